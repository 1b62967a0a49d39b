package app.util2

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

/** File helpers: existence, size, create, delete, copy, read, write, unzip, and files for Uris. */
object FileUtils {

    /** Asked before a copy starts; false skips the copy. */
    interface Condition {
        fun check(): Boolean
    }

    @JvmStatic
    fun isFileExists(file: File?): Boolean = file != null && file.exists()

    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** True for an existing, non-empty file. */
    @JvmStatic
    fun isFileValid(file: File?): Boolean = file != null && file.isFile && file.length() > 0

    @JvmStatic
    fun getFileSize(file: File?): Long = if (file == null || !file.exists()) 0 else sizeOf(file)

    @JvmStatic
    fun getFileSize(path: String?): Long = if (path.isNullOrEmpty()) 0 else getFileSize(File(path))

    @JvmStatic
    fun getFileLength(path: String?): Long = getFileSize(path)

    /** Makes the file and its parent folders; true if it exists afterwards. */
    @JvmStatic
    fun createFile(file: File?): Boolean {
        if (file == null) return false
        if (file.exists()) return file.isFile
        file.parentFile?.mkdirs()
        return try {
            file.createNewFile()
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun deleteFile(file: File?): Boolean = file != null && (!file.exists() || file.delete())

    @JvmStatic
    fun deleteFile(path: String?): Boolean = !path.isNullOrEmpty() && deleteFile(File(path))

    @JvmStatic
    fun deleteDir(dir: File?): Boolean = deleteRecursive(dir)

    @JvmStatic
    fun deleteDir(path: String?): Boolean = !path.isNullOrEmpty() && deleteRecursive(File(path))

    @JvmStatic
    fun deleteRecursive(file: File?): Boolean = file != null && (!file.exists() || file.deleteRecursively())

    @JvmStatic
    fun copyFile(src: String?, dest: String?, condition: Condition?): Boolean {
        if (src.isNullOrEmpty() || dest.isNullOrEmpty() || !isFileExists(src)) return false
        if (condition != null && !condition.check()) return false
        return try {
            File(src).copyTo(File(dest), overwrite = true)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** The file's text, or null when it cannot be read. */
    @JvmStatic
    fun readFile(path: String?): String? = try {
        if (path.isNullOrEmpty()) null else File(path).readText()
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun writeFileFromStream(file: File?, input: InputStream?): Boolean {
        if (file == null || input == null || !createFile(file)) return false
        return try {
            input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Copies the stream into the content Uri (closing both); false when either is missing or the copy fails. */
    @JvmStatic
    fun copyStreamToUri(input: InputStream?, uri: Uri?): Boolean {
        if (input == null || uri == null) return false
        return try {
            input.use { stream ->
                val out = ActivityUtils.getApp().contentResolver.openOutputStream(uri) ?: return false
                out.use { stream.copyTo(it) }
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A new entry named fileName in the shared media store for the folder path dir (its last name
     * becomes the relative path under Movies); null when the store refuses it.
     */
    @JvmStatic
    fun createMediaUri(context: Context, fileName: String?, dir: String?): Uri? {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        val mimeType = fileName?.substringAfterLast('.', "")?.let {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase())
        }
        if (mimeType != null) values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val folder = dir?.let { File(it).name }?.takeIf { it.isNotEmpty() && it != Environment.DIRECTORY_MOVIES }
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                if (folder == null) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_MOVIES + File.separator + folder
            )
        }
        return try {
            context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            null
        }
    }

    /** Unpacks the zip into the folder; entries that would leave the folder are skipped. */
    @JvmStatic
    fun unzipFile(zip: File?, dir: File?): Boolean {
        if (zip == null || dir == null || !zip.exists()) return false
        return try {
            val root = dir.canonicalPath + File.separator
            ZipInputStream(zip.inputStream()).use { input ->
                var entry = input.nextEntry
                while (entry != null) {
                    val target = File(dir, entry.name)
                    if (target.canonicalPath.startsWith(root)) {
                        if (entry.isDirectory) {
                            target.mkdirs()
                        } else {
                            target.parentFile?.mkdirs()
                            target.outputStream().use { input.copyTo(it) }
                        }
                    }
                    entry = input.nextEntry
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /** A file for the Uri: the path itself for file Uris, else a copy in the cache folder. */
    @JvmStatic
    fun getFileFromUri(context: Context, uri: Uri?): File? {
        if (uri == null) return null
        if (uri.scheme == null || uri.scheme == "file") return uri.path?.let { File(it) }
        return try {
            var name = "uri_" + System.currentTimeMillis()
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) name = File(it.getString(0)).name
            }
            val file = File(context.cacheDir, name)
            val copied = context.contentResolver.openInputStream(uri)?.let { writeFileFromStream(file, it) } ?: false
            if (copied) file else null
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun uriToFile(context: Context, uri: Uri?): File? = getFileFromUri(context, uri)

    /** The file's MD5 as lower-case hex, or null when it can't be read. */
    @JvmStatic
    fun getFileMd5(path: String?): String? = try {
        path?.let { File(it).inputStream().use { input -> com.belvaren.zqzx.util.MD5Utils.toLowerHex(com.belvaren.zqzx.util.MD5Utils.md5Stream(input)) } }
    } catch (e: Exception) {
        null
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0 else file.length()
}
