/*
 * Provides helpers for the crash-log folder. It checks for mounted external storage and granted
 * permissions, resolves the public Downloads directory and a per-app folder name derived from the
 * package name, and walks that folder on a background thread deleting files chosen by their
 * modification date. CrashHandler uses the same directory and folder-name helpers, so both point
 * at the same place.
 */
package cn.bratetia.android.logger

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.text.TextUtils
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StorageUtils {

    /**
     * SimpleDateFormat is not thread-safe, so deleteExpiredFiles, which runs on whatever thread
     * calls it, including the cleanup thread, formats under a lock on this shared instance.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)

    fun isExternalStorageMounted() =
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * Throws for a null context or a blank permission rather than returning false. Otherwise it
     * compares the ContextCompat result with PERMISSION_GRANTED.
     */
    fun hasPermission(context: Context?, permission: String): Boolean {
        if (context == null) {
            throw IllegalStateException("context is null")
        }
        if (permission.isBlank()) {
            throw IllegalArgumentException("permission is blank")
        }
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * All checks run on the caller's thread: a null context throws, days below 1 returns, and a
     * missing permission or unmounted storage prints and returns. Only the directory walk runs on
     * the new thread, and the caller is not told when it finishes.
     */
    fun cleanLogsInBackground(@IntRange(from = 1) days: Int, context: Context?) {
        if (context == null) {
            throw IllegalStateException("context is null")
        }
        if (days < 1) {
            return
        }
        val read = hasPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val write = hasPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!read || !write) {
            println("Manifest.permission.PERMISSION_DENIED")
            return
        }
        if (!isExternalStorageMounted()) {
            println("Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()")
            return
        }
        val thread = Thread(Runnable {
            val rootDirName = getAppDirName(context)
            val separator = File.separator
            getDownloadDir()?.apply {
                val dir = File("$absolutePath$separator$rootDirName")
                println(dir.absolutePath)
                if (dir.exists()) {
                    deleteExpiredFiles(dir, days)
                }
            }
        })
        thread.start()
    }

    /**
     * Recurses into subdirectories. listFiles returns null when the path is not a directory or
     * cannot be read, and in that case the path itself is deleted.
     */
    fun deleteExpiredFiles(file: File, days: Int) {
        val listFiles = file.listFiles()
        if (listFiles == null) {
            file.delete()
            return
        }
        val listOf = listFiles.toList()
        listOf
            .forEach innerForEach@{
                if (it == null) {
                    return@innerForEach
                }
                if (it.isDirectory) {
                    deleteExpiredFiles(it, days)
                } else if (it.isFile) {
                    // Both timestamps are reduced to a yyyy-MM-dd string, so only the calendar day
                    // in the device's default time zone is compared.
                    val old = synchronized(dateFormat) { dateFormat.format(Date(it.lastModified())) }
                    val now = synchronized(dateFormat) { dateFormat.format(Date(System.currentTimeMillis())) }
                    if (TextUtils.equals(old, now)) {
                        it.delete()
                    }
                }
            }
    }

    fun getDownloadDir(): File? {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    }

    /**
     * Strips "com", "cn", dots, "thepaper" and "paper" in that order, case-insensitively and
     * anywhere in the name; for example, com.example.app becomes exampleapp. A null packageName
     * returns the fixed fallback instead.
     */
    fun getAppDirName(context: Context): String {
        val packageName = context.packageName ?: return "paper"
        return packageName
            .replace("com", "", true)
            .replace("cn", "", true)
            .replace(".", "", true)
            .replace("thepaper", "", true)
            .replace("paper", "", true)
    }
}
