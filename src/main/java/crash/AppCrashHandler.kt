/*
 * Process-wide uncaught exception handler that writes a crash report to a log file and then kills
 * the process. For each crash, uncaughtException calls saveCrashLog, which trims old logs, writes
 * a header from buildCrashLog and the stack traces, then waits restartDelayMillis and exits.
 * install must be called once to register it, and later calls are ignored.
 */
package crash

import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import app.activity.AppActivityManager
import app.util.ChannelUtil
import app.user.UserManager
import app.util2.ActivityUtils
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess

object AppCrashHandler : Thread.UncaughtExceptionHandler {
    const val TAG = "AppCrashHandler"

    /**
     * Trimming runs before the new file is written, so up to 21 logs can exist: 25 old files lose
     * the 5 oldest, leaving 20 plus the new one.
     */
    const val MAX_CRASH_FILES = 20

    @Volatile
    var installed = false

    /** 捕获后延迟若干毫秒再杀掉进程. */
    var restartDelayMillis = 50L

    @JvmStatic
    fun install(delayMills: Long) {
        // Double-checked locking: the volatile flag skips the lock once set, and the second check
        // stops two racing callers from both registering.
        if (installed) return
        synchronized(this) {
            if (installed) return
            restartDelayMillis = delayMills
            Thread.setDefaultUncaughtExceptionHandler(this)
            installed = true
        }
    }

    fun saveCrashLog(thread: Thread, throwable: Throwable) {
        val cacheDir = CacheDirs.getCrashDir()

        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Log.e("AppCrashHandler", "crash cache dir unavailable")
            return
        }

        trimOldLogs(cacheDir)

        val crashTime = System.currentTimeMillis()

        // Millisecond-precision names; two crashes in the same millisecond share one file, and the
        // writer overwrites it.
        val fileTime = SimpleDateFormat(FILE_TIME_FORMAT, Locale.CHINESE).format(Date(crashTime))
        val file = File(cacheDir, "$fileTime.log")

        if (!file.exists() && !file.createNewFile()) {
            Log.e("AppCrashHandler", "create crash file failed: ${file.absolutePath}")
            return
        }

        // Each cause is then printed again as its own full trace, in addition to the Caused by
        // sections printStackTrace already writes.
        PrintWriter(FileWriter(file, false)).use { printer ->
            printer.println(buildCrashLog(thread, throwable, crashTime))
            throwable.printStackTrace(printer)

            var cause = throwable.cause
            while (cause != null) {
                cause.printStackTrace(printer)
                cause = cause.cause
            }
            printer.flush()
        }

        Log.e("AppCrashHandler", "crash saved: ${file.absolutePath}")
    }

    fun buildCrashLog(
            thread: Thread,
            throwable: Throwable,
            crashTime: Long
    ): String = buildString {
        // Header order: time, package, device, thread, top activity, exception class and message.
        appendLine("========== crash log ==========")
        appendLine("crashTime: ${formatTime(crashTime)}")
        appendLine("crashTimeMillis: $crashTime")

        appendPackageInfo(this)
        appendDeviceInfo(this)

        appendLine("thread: ${thread.name} (id=${thread.id})")
        appendTopActivity(this)

        appendLine("exception: ${throwable.javaClass.name}")
        // A null message becomes an empty value, not the text null.
        appendLine("message: ${throwable.message ?: ""}")

        appendLine("===============================")
        appendLine()
    }

    /**
     * Only NameNotFoundException is caught here; other failures reach uncaughtException's catch
     * and the log is not written.
     */
    fun appendPackageInfo(builder: StringBuilder) {
        try {
            val app = ActivityUtils.getApp()
            val packageInfo = app.packageManager.getPackageInfo(app.packageName, 0)

            builder.appendLine("packageName: ${app.packageName}")
            builder.appendLine("versionName: ${packageInfo.versionName ?: ""}")

            // longVersionCode exists from API 28; older devices use the deprecated int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder.appendLine("versionCode: ${packageInfo.longVersionCode}")
            } else {
                @Suppress("DEPRECATION")
                builder.appendLine("versionCode: ${packageInfo.versionCode}")
            }

            val channel = ChannelUtil.channel2
            // The channel line is written only when the value is non-empty.
            if (!TextUtils.isEmpty(channel)) {
                builder.appendLine("channel: $channel")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("AppCrashHandler", "appendPackageInfo: $e")
        }
    }

    fun appendDeviceInfo(builder: StringBuilder) {
        builder.appendLine("brand: ${Build.BRAND}")
        builder.appendLine("manufacturer: ${Build.MANUFACTURER}")
        builder.appendLine("model: ${Build.MODEL}")
        builder.appendLine("device: ${Build.DEVICE}")
        builder.appendLine("product: ${Build.PRODUCT}")
        builder.appendLine("hardware: ${Build.HARDWARE}")
        builder.appendLine("board: ${Build.BOARD}")
        builder.appendLine("display: ${Build.DISPLAY}")
        builder.appendLine("androidVersion: ${Build.VERSION.RELEASE}")
        builder.appendLine("sdkInt: ${Build.VERSION.SDK_INT}")
        builder.appendLine("abi: ${Build.SUPPORTED_ABIS.joinToString()}")

        val metrics = ActivityUtils.getApp().resources.displayMetrics
        builder.appendLine("screen: ${metrics.widthPixels}x${metrics.heightPixels}, density=${metrics.density}")

        val userId = UserManager.getUserId2()
        // The user id line is likewise skipped when empty.
        if (!TextUtils.isEmpty(userId)) {
            builder.appendLine("userId: $userId")
        }
    }

    fun appendTopActivity(builder: StringBuilder) {
        val activity = AppActivityManager.getCurrentActivity()
        // No line is written when there is no current activity.
        if (activity != null) {
            builder.appendLine("topActivity: ${activity.javaClass.name}")
        }
    }

    fun formatTime(timeMillis: Long): String {
        // Uses the device locale, while file names use a fixed locale; both patterns are numeric.
        return SimpleDateFormat(DISPLAY_TIME_FORMAT, Locale.getDefault()).format(Date(timeMillis))
    }

    fun trimOldLogs(cacheDir: File) {
        // listFiles returns null when the directory cannot be read, and trimming is then skipped.
        val files = cacheDir.listFiles { _, name -> name.endsWith(".log") } ?: return
        if (files.size <= MAX_CRASH_FILES) return

        // Oldest first, so take removes the oldest surplus files; a failed delete is only logged.
        files.sortWith(CrashFileComparator())

        files.take(files.size - MAX_CRASH_FILES).forEach { file ->
            if (!file.delete()) {
                Log.w("AppCrashHandler", "delete old crash file failed: ${file.name}")
            }
        }
    }

    /**
     * 按修改时间正序排序：最旧的日志在前，最新的日志在后.
     */
    private class CrashFileComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            // Compares lastModified values as Long, avoiding the overflow of subtracting them.
            return compareValues(o1.lastModified(), o2.lastModified())
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Save failures are caught so the process is still killed.
        try {
            saveCrashLog(thread, throwable)
        } catch (e: Exception) {
            Log.e("AppCrashHandler", "uncaughtException :$e")
        }

        try {
            Thread.sleep(restartDelayMillis)
        } catch (e: InterruptedException) {
            // Restores the interrupt flag; the process is killed either way.
            Thread.currentThread().interrupt()
        }

        // killProcess ends the process; exitProcess is the fallback if it returns.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * File-name pattern uses dots only, so the name has no separators that are unsafe in paths.
     */
    const val FILE_TIME_FORMAT = "yyyy.MM.dd.HH.mm.ss.SSS"
    const val DISPLAY_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"
}
