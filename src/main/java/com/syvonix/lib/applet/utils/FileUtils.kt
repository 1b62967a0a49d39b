/*
 * Wraps java.io and Android content APIs in static helpers that mostly report failure as false,
 * null or an empty string instead of throwing. Several names are aliases for one implementation:
 * getPath for getPathFromUri, delete for deleteFile and getFileHash for md5. Paths and uris meet
 * in a few places. getPathFromUri turns uris back into paths, and getMimeType reads a content
 * uri's type from the resolver and a path's type from its extension. copyToPublicDirectory
 * publishes a file through MediaStore or through the public folders, depending on the Android
 * version.
 */
package com.syvonix.lib.applet.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.syvonix.lib.applet.modules.provider.FinAppletFileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URLConnection
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Top-level form for Kotlin callers; it reaches the same FinAppletFileProvider call.
 */
fun getUriForFile(context: Context, file: File): Uri = FileUtils.getUriForFile(context, file)

/** File helpers of the runtime: copy, delete, hash, zip, mime types and content uris. */
object FileUtils {

    @JvmStatic
    fun zipFiles(zipFile: File, files: Array<File>): Boolean {
        zipFile.parentFile?.mkdirs()
        // Only regular files are added, each under its bare name. Folders are skipped, and two
        // files with the same name make putNextEntry throw. Errors propagate, so true comes back
        // only when every entry was written.
        ZipOutputStream(FileOutputStream(zipFile)).use { zos ->
            files.filter { it.isFile }.forEach { f ->
                zos.putNextEntry(ZipEntry(f.name))
                FileInputStream(f).use { it.copyTo(zos) }
                zos.closeEntry()
            }
        }
        return true
    }

    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri = FinAppletFileProvider.getUriForFile(context, file)

    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        uri ?: return null
        // A uri with no scheme, or with the file scheme, already holds the path.
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        return try {
            // Other uris ask the resolver for the DATA column. A missing column, an empty cursor
            // or any exception gives null.
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
                val index = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && c.moveToFirst()) c.getString(index) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getPath(context: Context, uri: Uri?): String? = getPathFromUri(context, uri)

    /** The extension with its dot (".png"), or "" when the name has none. */
    @JvmStatic
    fun getFileSuffix(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        // Only the last path segment is searched, so "a.b/c" gives "" and "x/y.tar.gz" gives
        // ".gz".
        val name = path.substringAfterLast('/')
        val index = name.lastIndexOf('.')
        return if (index >= 0) name.substring(index) else ""
    }

    @JvmStatic
    fun getSuffix(path: String): String = getFileSuffix(path)

    /** The extension without its dot, or "". */
    @JvmStatic
    fun getExtension(path: String?): String = getFileSuffix(path).removePrefix(".")

    @JvmStatic
    fun getExtension(context: Context, uri: Uri?): String? = getExtensionFromUri(context, uri)

    @JvmStatic
    fun getExtensionFromUri(context: Context, uri: Uri?): String? {
        uri ?: return null
        val mimeType = getMimeType(context, uri)
        // The mime type's extension comes first. Otherwise the extension in the uri text is used,
        // and an empty one becomes null.
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            ?: MimeTypeMap.getFileExtensionFromUrl(uri.toString()).takeIf { it.isNotEmpty() }
    }

    @JvmStatic
    fun getMimeType(context: Context, uri: Uri): String? {
        return if (uri.scheme == "content") {
            context.contentResolver.getType(uri)
        } else {
            // Non-content uris are judged by the extension of their path.
            getMimeType(uri.path ?: "")
        }
    }

    @JvmStatic
    fun getMimeType(path: String): String? {
        // The extension is lowercased, so "IMG.JPG" looks up "jpg". Unknown extensions fall back
        // to URLConnection's guess from the name.
        val ext = getExtension(path).lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            ?: URLConnection.guessContentTypeFromName(path)
    }

    @JvmStatic
    fun getFileType(path: String): String? = getMimeType(path)

    @JvmStatic
    fun isGif(path: String): Boolean {
        return try {
            FileInputStream(path).use { ins ->
                val head = ByteArray(3)
                // True only when three bytes are read and they spell the GIF signature. Short
                // files, missing files and read errors all give false.
                ins.read(head) == 3 && String(head) == "GIF"
            }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun getBytes(file: File): ByteArray = file.readBytes()

    @JvmStatic
    fun copyFile(ins: InputStream?, destPath: String): Boolean {
        ins ?: return false
        return try {
            // This overload closes the stream, while writeStreamToFile and copyStreamToFile leave
            // closing to the caller.
            ins.use { writeStreamToFile(it, destPath) }
        } catch (e: Exception) {
            false
        }
    }

    /** Copies a file, or a folder with all it holds, to destPath. */
    @JvmStatic
    fun copyFile(srcPath: String, destPath: String): Boolean {
        return try {
            val src = File(srcPath)
            if (!src.exists()) return false
            // Existing targets are overwritten. A missing source gives false, and any copy error
            // is caught and returned as false.
            if (src.isDirectory) src.copyRecursively(File(destPath), true) else {
                src.copyTo(File(destPath), true)
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun copyStreamToFile(ins: InputStream, path: String): Boolean = writeStreamToFile(ins, path)

    @JvmStatic
    fun writeStreamToFile(ins: InputStream, path: String): Boolean {
        return try {
            val file = File(path)
            // Parent folders are created first, and any failure returns false.
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { ins.copyTo(it) }
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun getFileSize(path: String?): Long = if (path == null) 0L else File(path).let { if (it.isFile) it.length() else 0L }

    @JvmStatic
    fun isFileExists(path: String?): Boolean = path != null && File(path).exists()

    @JvmStatic
    fun saveBitmap(file: File, bitmap: Bitmap?, format: Bitmap.CompressFormat, quality: Int): Boolean {
        bitmap ?: return false
        return try {
            file.parentFile?.mkdirs()
            // The result is compress's own success flag.
            FileOutputStream(file).use { bitmap.compress(format, quality, it) }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        path ?: return false
        val file = File(path)
        // A path that does not exist counts as deleted, and a folder is deleted together with
        // everything it holds.
        return !file.exists() || file.deleteRecursively()
    }

    @JvmStatic
    fun delete(path: String?): Boolean = deleteFile(path)

    fun delete(file: File?): Boolean = deleteFile(file?.absolutePath)

    @JvmStatic
    fun readFileText(file: File): String? = try {
        // Null for folders, missing files and read errors; readFileAsString turns that null into
        // "".
        if (file.isFile) file.readText() else null
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun readFileAsString(file: File): String = readFileText(file) ?: ""

    // The path is joined as it is, with no escaping, unlike getFileUrl, which builds the url
    // through Uri.fromFile.
    @JvmStatic
    fun toFileUri(path: String): String = "file://$path"

    @JvmStatic
    fun getFileUrl(dir: File?): String = Uri.fromFile(dir).toString()

    @JvmStatic
    fun getFileUrl(path: String): String = getFileUrl(File(path))

    /** The package file name of an applet: "<appId>.ftpkg" for ftpkg packages, else "<appId>.zip". */
    @JvmStatic
    fun getArchiveFileName(appId: String, isFtpkg: Boolean): String =
        if (isFtpkg) getFtpkgFileName(appId, true) else "$appId.zip"

    @JvmStatic
    fun getFtpkgFileName(appId: String, withSuffix: Boolean): String =
        if (withSuffix) "$appId.ftpkg" else appId

    @JvmStatic
    fun md5(file: File): String = digest(file, "MD5")

    @JvmStatic
    fun sha256(file: File): String = digest(file, "SHA-256")

    @JvmStatic
    fun getFileMd5(file: File): String = md5(file)

    @JvmStatic
    fun getFileSha256(file: File): String = sha256(file)

    // The generic hash is MD5.
    @JvmStatic
    fun getFileHash(file: File): String = md5(file)

    private fun digest(file: File, algorithm: String): String {
        // Anything that is not a file hashes to an empty string rather than throwing.
        if (!file.isFile) return ""
        val md = MessageDigest.getInstance(algorithm)
        FileInputStream(file).use { ins ->
            val buffer = ByteArray(8192)
            // The file is read in 8 KB pieces, so a large file is never held whole in memory.
            while (true) {
                val n = ins.read(buffer)
                if (n < 0) break
                md.update(buffer, 0, n)
            }
        }
        // Each byte becomes two lowercase hex digits, so MD5 yields 32 characters and SHA-256
        // yields 64.
        return md.digest().joinToString("") { "%02x".format(it) }
    }

    /** Copies a content or file uri into dir as fileName; returns the new file's path, or "" on failure. */
    @JvmStatic
    fun saveToDir(source: Any?, dir: String, fileName: String, mimeType: String?): String {
        val target = File(dir, fileName)
        // A String source is treated as a file path, and File and String sources may also be
        // folders. An InputStream is written but not closed, and any other source type gives "".
        val ok = when (source) {
            is File -> copyFile(source.absolutePath, target.absolutePath)
            is String -> copyFile(source, target.absolutePath)
            is InputStream -> writeStreamToFile(source, target.absolutePath)
            else -> false
        }
        return if (ok) target.absolutePath else ""
    }

    /** Copies a file into the shared media folder (Pictures or Movies by its mime type); returns its uri. */
    @JvmStatic
    fun copyToPublicDirectory(context: Context, sourceFile: File, targetDir: String, targetName: String, mimeType: String?): Uri? {
        // Only mime types starting with "video", such as "video/mp4", go to the video collection
        // or Movies. Null and every other type go to images or Pictures.
        val isVideo = mimeType?.startsWith("video") == true
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, targetName)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    // From Android 10 on, MediaStore places the file under targetDir as a relative
                    // path, and a content uri is returned.
                    put(MediaStore.MediaColumns.RELATIVE_PATH, targetDir)
                }
                val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val uri = context.contentResolver.insert(collection, values) ?: return null
                try {
                    context.contentResolver.openOutputStream(uri)?.use { out -> FileInputStream(sourceFile).use { it.copyTo(out) } }
                } catch (e: Exception) {
                    // A row whose copy failed is deleted, so no empty entry stays in the media
                    // store.
                    context.contentResolver.delete(uri, null, null)
                    return null
                }
                uri
            } else {
                @Suppress("DEPRECATION")
                val dir = File(Environment.getExternalStoragePublicDirectory(
                    if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES), "")
                // Before Android 10, targetDir is not used: the file lands directly in the public
                // Movies or Pictures folder, and a file uri is returned.
                val target = File(dir, targetName)
                if (copyFile(sourceFile.absolutePath, target.absolutePath)) Uri.fromFile(target) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, null, null, null, null)?.use { c ->
            val index = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // Null when the resolver returns no cursor, when the display name column is missing or
            // when the cursor is empty.
            if (index >= 0 && c.moveToFirst()) c.getString(index) else null
        }
}
