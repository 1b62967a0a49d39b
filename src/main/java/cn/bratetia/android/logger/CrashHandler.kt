/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it notifies
 * registered listeners, gathers the app version and Build fields into a key/value map, and writes
 * that map plus the exception's cause chain to a timestamped file under the public Downloads
 * folder. A single instance is created through initInstance and fetched later with getInstance,
 * which throws until initInstance has run. Once the file stage is reached, the process is killed
 * after restartDelay milliseconds. When logging is skipped earlier, the previously installed
 * handler receives the crash instead.
 */
package cn.bratetia.android.logger

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import androidx.collection.ArrayMap
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The constructor is private so only initInstance builds it, and constructing it replaces the
 * default handler as a side effect.
 */
class CrashHandler private constructor(
    private val context: Context,
    private val restartDelay: Long,
    additionalInfo: ArrayMap<String, String>?
) : Thread.UncaughtExceptionHandler {

    /**
     * Captured before this instance replaces it, so crashes that cannot be logged still reach the
     * prior handler.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler

    //其他信息
    private val extraInfo = ArrayMap<String, String>()

    /**
     * Callbacks run in registration order at the start of uncaughtException, and addListener
     * accepts the same listener more than once.
     */
    private val listeners = mutableListOf<CrashListener>()

    interface CrashListener {
        fun onCrash(thread: Thread?, throwable: Throwable?)
    }

    /**
     * Rejects any Context that is not the Application itself, then swaps in this handler and seeds
     * extraInfo with the caller's pairs. Device entries written later under the same key overwrite
     * those pairs.
     */
    init {
        if (context !is Application) {
            throw IllegalArgumentException("context is must android.app.Application")
        }
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        additionalInfo?.entries?.forEach {
            extraInfo[it.key] = it.value
        }
        println("Crash Handler Initialized :${CrashHandler::class.simpleName} ")
    }

    /**
     * Runs only after a crash arrives, so the values reflect the moment of failure. Writes
     * versionName and versionCode, then each declared field of Build under its field name, with
     * null values turned into empty strings. A failure on one field is printed and the loop moves
     * on.
     */
    private fun collectDeviceInfo() {
        //android 设备信息
        try {
            val pm: PackageManager = context.packageManager
            val pi: PackageInfo? = pm.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                extraInfo["versionName"] = pi.versionName ?: ""
                // longVersionCode is available from API 28 (P), and older releases expose only the
                // int versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    extraInfo["versionCode"] = pi.longVersionCode.toString()
                } else {
                    extraInfo["versionCode"] = pi.versionCode.toString()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val fields: Array<Field> = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                val name = field.name
                // Passing null reads a static field, and a field that cannot be read this way
                // throws and is skipped by the catch.
                val value = field[null]
                extraInfo[name] = value?.toString() ?: ""
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Renders extraInfo as one "key=value" line per entry; for example, versionName 1.2 gives
     * "versionName=1.2\n". An empty map yields an empty string.
     */
    fun buildExtraInfo(): String {
        val buffer = StringBuffer()
        extraInfo.entries.forEach {
            buffer.append(it.key)
                .append("=")
                .append(it.value)
                .append("\n")
        }
        return buffer.toString()
    }

    fun addListener(listener: CrashListener) {
        listeners.add(listener)
    }

    /**
     * Removes every entry equal to the listener, so one that was added twice is dropped entirely.
     */
    fun removeListener(listener: CrashListener) {
        listeners.removeAll { it == listener }
    }

    /**
     * Returns without touching the process if storage is not mounted, either storage permission is
     * missing, or the Downloads directory is null. Once the file stage is entered, the finally
     * block kills the process even if writing threw IOException.
     */
    private fun dumpCrashLog(ex: Throwable) {
        if (!StorageUtils.isExternalStorageMounted()) {
            println("${TAG} ,dump, Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()")
            return
        }
        val read = StorageUtils.hasPermission(
            context,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val write = StorageUtils.hasPermission(
            context,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (!read || !write) {
            println("${TAG} ,dump, Manifest.permission.PERMISSION_DENIED")
            return
        }
        val rootDirName = StorageUtils.getAppDirName(context)
        val separator = File.separator
        StorageUtils.getDownloadDir()?.apply {
            // The target folder is Downloads/<getAppDirName result>, and mkdirs creates any
            // missing parents.
            val dir = File("$absolutePath$separator$rootDirName")
            println("${TAG} ,dump, ${dir.absolutePath}")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The name runs year.month.day.hour.minute.second.millis, so crashes within the same
            // second still get separate files.
            val formatFileName = SimpleDateFormat(
                "yyyy.MM.dd.HH.mm.ss.SSS", Locale.CHINESE
            ).format(Date(System.currentTimeMillis())) + ".log"
            val file =
                File(dir.absolutePath + separator + formatFileName)
            var pw: PrintWriter? = null
            try {
                if (!file.exists() && !file.isDirectory()) {
                    file.createNewFile()
                }
                // append=false truncates any existing file of the same name.
                pw = PrintWriter(FileWriter(file, false))
                pw.write(buildExtraInfo())
                // Walks from the thrown exception down through each cause until none is left.
                var cause: Throwable? = ex
                while (cause != null) {
                    cause.printStackTrace(pw)
                    cause = cause.cause
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                pw?.close()
                try {
                    // An interrupted or failed sleep is swallowed, so the kill below still
                    // happens.
                    Thread.sleep(restartDelay)
                } catch (ignored: Throwable) {
                }
                // Terminate the crashed process
                Process.killProcess(Process.myPid())
                System.exit(0)
            }
        }
    }

    /**
     * Order matters here: listeners run first, then device info is collected, then the dump
     * happens. A listener that throws an Exception is printed and does not stop the others.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        println("${CrashHandler::class.simpleName}, method.name-> uncaughtException} ")
        listeners
            .forEach {
                try {
                    it.onCrash(thread, throwable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        collectDeviceInfo()
        dumpCrashLog(throwable)
        // Reached only when the log could not be dumped; hand over to the original handler.
        defaultHandler.uncaughtException(thread, throwable)
    }

    companion object {

        private val TAG: String? = CrashHandler::class.simpleName

        /**
         * init only accepts an Application, so the stored context is the process-wide one.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var currentInstance: CrashHandler? = null

        @JvmStatic
        fun getInstance(): CrashHandler {
            return currentInstance
                ?: throw IllegalStateException("you must register ${CrashHandler::class.simpleName}")
        }

        /**
         * Uses double-checked creation: the unlocked read returns an existing instance quickly,
         * and the locked re-check lets only one of two racing callers build it. Arguments passed
         * to later calls are ignored once an instance exists.
         */
        @JvmStatic
        fun initInstance(
            context: Context,
            restartDelay: Long,
            additionalInfo: ArrayMap<String, String>?
        ): CrashHandler {
            currentInstance?.let {
                return it
            }
            return synchronized(this) {
                currentInstance ?: CrashHandler(
                    context,
                    restartDelay,
                    additionalInfo
                ).also { currentInstance = it }
            }
        }
    }
}
