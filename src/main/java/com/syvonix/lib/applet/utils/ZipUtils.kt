package com.syvonix.lib.applet.utils

import com.syvonix.lib.applet.modules.log.FLog
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Unzips applet, sub-package and framework archives. An entry is written under the name that
 * fileNameMap gives it, and only if it lies under one of whiteListPaths when that is given.
 * Archives are read with java.util.zip, which opens unencrypted archives only: the password is
 * accepted for the callers' sake, and an encrypted entry fails the unzip.
 */
object ZipUtils {

    private const val TAG = "ZipUtils"

    @JvmStatic
    @JvmOverloads
    fun unzip(
        sourceFilePath: String,
        targetDir: String,
        password: String? = null,
        fileNameMap: Map<String, String>? = null,
        whiteListPaths: List<String>? = null,
        callback: UnzipCallback? = null
    ): Boolean {
        val error = try {
            extract(File(sourceFilePath), File(targetDir), fileNameMap, whiteListPaths)
            null
        } catch (e: Exception) {
            FLog.e(TAG, "unzip $sourceFilePath failed", e)
            e.message ?: e.toString()
        }
        if (error == null) callback?.onSuccess() else callback?.onFailure(error)
        return error == null
    }

    @JvmStatic
    fun unzipFile(
        sourceFilePath: String,
        targetDir: String,
        password: String?,
        fileNameMap: Map<String, String>?,
        whiteListPaths: List<String>?,
        callback: UnzipCallback?
    ): Boolean = unzip(sourceFilePath, targetDir, password, fileNameMap, whiteListPaths, callback)

    /** The file an entry unzips to under destDir; an entry that would leave destDir throws. */
    @JvmStatic
    @Throws(IOException::class)
    fun resolveEntryFile(destDir: File, entry: ZipEntry): File = resolve(destDir, entry.name)

    private fun resolve(destDir: File, name: String): File {
        val file = File(destDir, name)
        val destPath = destDir.canonicalPath + File.separator
        if (!file.canonicalPath.startsWith(destPath) && file.canonicalPath != destDir.canonicalPath) {
            throw IOException("zip entry outside the target folder: $name")
        }
        return file
    }

    private fun extract(archive: File, destDir: File, fileNameMap: Map<String, String>?, whiteListPaths: List<String>?) {
        destDir.mkdirs()
        ZipFile(archive).use { zip ->
            for (entry in zip.entries()) {
                val name = fileNameMap?.get(entry.name) ?: entry.name
                if (whiteListPaths != null && whiteListPaths.none { name.startsWith(it.removePrefix("/")) }) continue
                val file = resolve(destDir, name)
                if (entry.isDirectory) {
                    file.mkdirs()
                    continue
                }
                file.parentFile?.mkdirs()
                zip.getInputStream(entry).use { input -> file.outputStream().use { input.copyTo(it) } }
            }
        }
    }
}
