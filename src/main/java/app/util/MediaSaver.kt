/*
 * Creates the shared-storage target that a caller then writes media into. On Android Q and later,
 * each insert adds a MediaStore row under a public directory plus the folder, with IS_PENDING set
 * to 1. Below Q, the code builds a directory path and either records it in the DATA column or, for
 * downloads, returns a plain file Uri without inserting anything. After writing the bytes, the
 * caller must call finishPending with the returned Uri. On Q and later this clears the pending
 * flag; below Q it stores the size where possible and broadcasts a media scan.
 */
package app.util

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.util.os.OutputFilePath
import com.belvaren.zqzx.util.OutputFileHolder
import java.io.File

object MediaSaver {
    const val DEFAULT_FOLDER = "appmedia"

    /**
     * 普通文件
     */
    @JvmStatic
    fun insertDownload(
        context: Context,
        fileName: String,
        folder: String? = DEFAULT_FOLDER,
        path: OutputFilePath? = null
    ): Uri? {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "*/*")
        // MediaStore date columns hold seconds, so milliseconds are divided by 1000: 5250 ms
        // becomes 5.
        val time = System.currentTimeMillis() / 1000
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, time)
        contentValues.put(
            MediaStore.MediaColumns.DATE_MODIFIED,
            time
        )
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later, both null and empty folders place the file directly in Download.
            // Before Q, only a null folder skips the subfolder.
            val relativePath = if (folder.isNullOrEmpty()) {
                Environment.DIRECTORY_DOWNLOADS
            } else {
                Environment.DIRECTORY_DOWNLOADS + File.separator + folder
            }
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
            val uri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            // The holder receives a relative path such as "Download/appmedia/a.pdf", not an
            // absolute one.
            path?.path = relativePath + File.separator + fileName
            // Returns null if the resolver rejects the insert. Otherwise the row stays pending
            // until finishPending clears it.
            context.contentResolver.insert(uri, contentValues)
        } else {
            var directory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (folder != null) {
                directory = File(directory, folder)
            }
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val file = File(directory, fileName)
            path?.path = file.path
            // No MediaStore row exists on this path. Passing this file Uri to finishPending skips
            // the size update and only sends the scan broadcast.
            Uri.fromFile(file)
        }
    }

    /**
     * 保存图片
     */
    @JvmStatic
    fun insertImage(
        context: Context,
        fileName: String,
        folder: String? = DEFAULT_FOLDER,
        type: String = "image/*",
        taker: OutputFileHolder? = null
    ): Uri? {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, type)
        val time = System.currentTimeMillis() / 1000
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, time)
        contentValues.put(
            MediaStore.MediaColumns.DATE_MODIFIED,
            time
        )
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                if (folder.isNullOrEmpty()) Environment.DIRECTORY_PICTURES
                else Environment.DIRECTORY_PICTURES + File.separator + folder
            )
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            val directory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val saveFile = if (folder != null) File(directory, folder) else directory
            // Only this method gives up when the directory cannot be created. The other pre-Q
            // branches ignore the result of mkdirs.
            if (!saveFile.exists() && !saveFile.mkdirs()) {
                return null
            }
            var file = File(saveFile, fileName)
            val name = file.nameWithoutExtension
            val suffix = file.extension
            var index = 1
            // pick a free "name(n).ext" if the file is already present
            var image = findImageUri(context, file.absolutePath)
            // If "photo.jpg" is taken, the loop tries "photo(1).jpg", then "photo(2).jpg", and so
            // on until findImageUri returns null. A candidate counts as taken when it exists on
            // disk or is already listed in MediaStore.
            while (image != null) {
                file = File(saveFile, "$name($index).$suffix")
                index++
                image = findImageUri(context, file.absolutePath)
            }
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            Logger.log("save file: ${file.absolutePath}")
            // Before Q, MediaStore takes the absolute path in DATA and does not create the file.
            // The caller writes to that path.
            contentValues.put(MediaStore.Images.ImageColumns.DATA, file.absolutePath)
            // The holder receives the final, possibly renamed, file so the caller writes to the
            // same path that was recorded in DATA.
            taker?.file = file
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        return context.contentResolver.insert(uri, contentValues)
    }

    /**
     * 音频
     */
    fun insertAudio(
        context: Context,
        fileName: String,
        folder: String? = DEFAULT_FOLDER
    ): Uri? {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*")
        val time = System.currentTimeMillis() / 1000
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, time)
        contentValues.put(
            MediaStore.MediaColumns.DATE_MODIFIED,
            time
        )
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val relativePath = if (folder.isNullOrEmpty()) {
                Environment.DIRECTORY_MUSIC
            } else {
                Environment.DIRECTORY_MUSIC + File.separator + folder
            }
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
            uri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            // Before Q, audio files go under DCIM, while on Q and later they go under Music.
            var directory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            if (folder != null) {
                directory = File(directory, folder)
            }
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val file = File(directory, fileName)
            // This branch keeps the requested name with no collision check. A second insert with
            // the same name points at the same path.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            Logger.log("save file: ${file.absolutePath}")
            contentValues.put(MediaStore.Images.ImageColumns.DATA, file.absolutePath)
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        return context.contentResolver.insert(uri, contentValues)
    }

    /**
     * 视频
     */
    fun insertVideo(
        context: Context,
        fileName: String,
        folder: String? = DEFAULT_FOLDER
    ): Uri? {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/*")
        val time = System.currentTimeMillis() / 1000
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, time)
        contentValues.put(
            MediaStore.MediaColumns.DATE_MODIFIED,
            time
        )
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val relativePath = if (folder.isNullOrEmpty()) {
                Environment.DIRECTORY_DCIM
            } else {
                Environment.DIRECTORY_DCIM + File.separator + folder
            }
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
            uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            var directory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            if (folder != null) {
                directory = File(directory, folder)
            }
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val file = File(directory, fileName)
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            Logger.log("save file: ${file.absolutePath}")
            contentValues.put(MediaStore.Images.ImageColumns.DATA, file.absolutePath)
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        return context.contentResolver.insert(uri, contentValues)
    }

    @JvmStatic
    fun finishPending(context: Context, uri: Uri, file: File? = null) {
        val contentValues = ContentValues()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Size is written only for content Uris from the pre-Q image, audio and video inserts.
            // The file argument must be the one just written, because its current length is
            // stored.
            if (file != null && uri.scheme == ContentResolver.SCHEME_CONTENT) {
                contentValues.put(MediaStore.MediaColumns.SIZE, file.length())
                context.contentResolver.update(uri, contentValues, null, null)
            }
            // The scan broadcast is sent for both content and file Uris, so downloads saved before
            // Q also get indexed.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
            context.sendBroadcast(intent)
        } else {
            // Clearing IS_PENDING makes the item visible to other apps. Until then, only the
            // inserting app sees it.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            context.contentResolver.update(uri, contentValues, null, null)
        }
    }

    @Suppress("DEPRECATION")
    fun findImageUri(context: Context, path: String): Uri? {
        var imageUri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null
        }
        val file = File(path)
        // A readable file on disk short-circuits the query and yields a file Uri, not a content
        // Uri.
        if (file.canRead() && file.exists()) {
            Logger.log("query: path: $path exists")
            imageUri = Uri.fromFile(file)
        } else {
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA
            )
            // Matches rows whose DATA column equals the path exactly, passed as a bound argument.
            val selection = MediaStore.Images.Media.DATA + " == ?"
            val selectionArgs = arrayOf(path)
            context.contentResolver.query(uri, projection, selection, selectionArgs, null)
                ?.use {
                    // Only the first matching row is used. Its _ID is appended to the images
                    // collection Uri.
                    if (it.moveToNext()) {
                        val indexID = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                        val id = it.getLong(indexID)
                        imageUri = ContentUris.withAppendedId(uri, id)
                        Logger.log("query: path: $path exists uri: $imageUri")
                    }
                }
        }
        return imageUri
    }
}
