/*
 * Reserves MediaStore entries for images, videos, audio and downloads so callers can write data
 * into them, then finalizes those entries. Each create method branches on SDK level: from Android
 * 10 (Q) it inserts a row with RELATIVE_PATH and IS_PENDING set to 1, and the caller writes
 * through the returned content Uri. Below Q, the image, video and audio methods build an absolute
 * file under a public directory and insert a row whose DATA column points at that path, while the
 * download method returns a plain file Uri without inserting any row. After writing, callers pass
 * the same Uri to markMediaComplete, which clears IS_PENDING on Q and later, or updates the size
 * and requests a media scan on older versions. The object keeps no mutable state; only the two
 * folder name values are shared.
 */
package com.belvaren.zqzx.util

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
import java.io.File

/**
 * MediaStore 写文件辅助类。
 *
 * 工作原理简述：
 * 1. 使用 [ContentValues] 指定待保存文件的元信息（文件名、MIME、存储路径等）
 * 2. 通过 [ContentResolver.insert] 向 MediaStore 申请一个占位 [Uri]
 * 3. 客户端往 [Uri] 里写入数据（例如保存 Bitmap）
 * 4. 调用 [markMediaComplete] 通知 MediaStore 文件准备完毕、允许系统索引
 */
object MediaStoreHelper {

    /**
     * Top-level directory name for images: on Q and later it begins RELATIVE_PATH, and below Q it
     * is resolved to an absolute public directory.
     */
    val picturesDirName: String = Environment.DIRECTORY_PICTURES
    /**
     * Default subfolder used by every create method when no folder argument is given. On Q and
     * later, an explicit null or empty string puts the file directly in the top-level directory;
     * below Q, only null skips the subfolder.
     */
    val defaultFolder: String = "示例资讯"

    /**
     * 在 MediaStore 中为一个图片文件占位，返回用于读写该文件的 [Uri]。
     *
     * @param context 用于访问 [ContentResolver] 的上下文
     * @param fileName 需要保存的文件名（含扩展名）
     * @param folder 希望写入的子目录名
     * @param mimeType 文件 MIME 类型，用于告诉 MediaStore 如何索引该文件
     * @param outputFileHolder Android 10 以下用于接收实际写入的文件
     * @return 成功时返回占位 [Uri]，失败时返回 `null`
     */
    fun createImageUri(
        context: Context,
        fileName: String,
        folder: String? = defaultFolder,
        mimeType: String = "image/*",
        outputFileHolder: OutputFileHolder? = null
    ): Uri? {
        // True on Android 10 (API 29) and later, where the entry is described by RELATIVE_PATH and
        // IS_PENDING instead of a raw file path.
        val async = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // MediaStore date columns hold seconds, so milliseconds are divided by 1000; for
            // example, 12345 ms becomes 12.
            val now = System.currentTimeMillis() / 1000
            put(MediaStore.MediaColumns.DATE_ADDED, now)
            put(MediaStore.MediaColumns.DATE_MODIFIED, now)
        }

        val newUri: Uri = if (async) {
            // 写入到 Pictures 目录下的指定子目录
            contentValues.apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    if (folder.isNullOrEmpty()) picturesDirName
                    else picturesDirName + File.separator + folder
                )
                // Keeps the row pending so it stays hidden from other apps until markMediaComplete
                // sets the flag back to 0.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            // Targets the image collection on the primary external volume; the insert at the end
            // returns null if the provider rejects the values.
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            // SDK < 29 仍然需要落到有效的文件路径，交给 MediaStore 索引
            @Suppress("DEPRECATION")
            val rootDir = Environment.getExternalStoragePublicDirectory(picturesDirName)
            // Only null skips the subfolder here, unlike the isNullOrEmpty check in the Q branch.
            val folderFile = if (folder == null) rootDir else File(rootDir, folder)
            if (!folderFile.exists()) {
                if (!folderFile.mkdirs()) {
                    // Returns null when the directory can't be created, which gives callers the
                    // same failure signal as a failed insert.
                    return null
                }
            }
            // The name is split into base and extension so a counter can be placed between them
            // when renaming.
            var file = File(folderFile, fileName)
            val displayName = file.nameWithoutExtension
            val suffix = file.extension
            //根据 path查询本文件是否存在
            var uri = findImageUriByPath(context, file.absolutePath)
            var count = 1
            // Probes names until neither a file nor a MediaStore row matches. For example, if
            // photo.jpg is taken, it tries photo(1).jpg, then photo(2).jpg; count increments after
            // each use.
            while (uri != null) {
                file = File(folderFile, "${displayName}(${count++}).${suffix}")
                uri = findImageUriByPath(context, file.absolutePath)
            }
            contentValues.apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                Logger.log("save file: ${file.absolutePath}")
                // Below Q, the DATA column binds the row to the absolute path chosen above.
                put(MediaStore.MediaColumns.DATA, file.absolutePath)
            }
            // Hands the final, possibly renamed, file back to the caller, which can write to it
            // and later pass it as sourceFile to markMediaComplete.
            outputFileHolder?.file = file
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        return context.contentResolver.insert(newUri, contentValues)
    }

    /**
     * Checks the filesystem first and returns a file Uri if the file is readable, otherwise
     * queries MediaStore for a row whose DATA equals path and builds a content Uri from its _ID.
     * Returns null when neither matches, and always returns null on Q and later.
     */
    fun findImageUriByPath(context: Context, path: String): Uri? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return null
        val file = File(path)
        if (file.canRead() && file.exists()) {
            Logger.log("query: path: $path exists")
            return Uri.fromFile(file)
        }
        val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // use closes the cursor even on the early return; a null cursor is handled by the safe
        // call below.
        context.contentResolver.query(
            contentUri,
            arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA),
            MediaStore.MediaColumns.DATA + " == ?",
            arrayOf(path),
            null
        ).use {
            // Only the first matching row is used.
            if (it?.moveToNext() == true) {
                val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                val uri = ContentUris.withAppendedId(contentUri, id)
                Logger.log("query: path: $path exists uri: $uri")
                return uri
            }
        }
        return null
    }

    /**
     * Android 10(SDK29) 以下直接写入文件路径，其余版本通过 MediaStore 占位
     */
    fun createVideoUri(
        context: Context,
        fileName: String,
        folder: String? = defaultFolder
    ): Uri? {
        val async = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.MIME_TYPE, "video/*")
            val now = System.currentTimeMillis() / 1000
            put(MediaStore.MediaColumns.DATE_ADDED, now)
            put(MediaStore.MediaColumns.DATE_MODIFIED, now)
        }
        val newUri: Uri
        if (async) {
            contentValues.apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    if (folder.isNullOrEmpty()) Environment.DIRECTORY_DCIM
                    else Environment.DIRECTORY_DCIM + File.separator + folder
                )
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            newUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            @Suppress("DEPRECATION")
            val destDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            )
            val destFile = if (folder == null) {
                File(destDirectory, fileName)
            } else {
                File(
                    File(destDirectory, folder),
                    fileName
                )
            }
            // Creates the parent directory when neither the file nor its parent exists.
            if (!destFile.exists() && !destFile.parentFile.exists()) {
                destFile.parentFile.mkdirs()
            }
            // Unlike createImageUri, no uniqueness probing is done; fileName is used exactly as
            // given.
            contentValues.apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                Logger.log("save file: ${destFile.absolutePath}")
                put(MediaStore.MediaColumns.DATA, destFile.absolutePath)
            }
            newUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        return context.contentResolver.insert(newUri, contentValues)
    }


    /**
     * Android 10(SDK29) 以下直接写入文件路径，其余版本通过 MediaStore 占位
     */
    fun createAudioUri(
        context: Context,
        fileName: String,
        folder: String? = defaultFolder
    ): Uri? {
        val async = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/*")
            val now = System.currentTimeMillis() / 1000
            put(MediaStore.MediaColumns.DATE_ADDED, now)
            put(MediaStore.MediaColumns.DATE_MODIFIED, now)
        }
        val newUri: Uri
        if (async) {
            contentValues.apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    if (folder.isNullOrEmpty()) Environment.DIRECTORY_MUSIC
                    else Environment.DIRECTORY_MUSIC + File.separator + folder
                )
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

            newUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            @Suppress("DEPRECATION")
            val destDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            )
            val destFile = if (folder == null) {
                File(destDirectory, fileName)
            } else {
                File(
                    File(destDirectory, folder),
                    fileName
                )
            }
            if (!destFile.exists() && !destFile.parentFile.exists()) {
                destFile.parentFile.mkdirs()
            }
            contentValues.apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                Logger.log("save file: ${destFile.absolutePath}")
                put(MediaStore.MediaColumns.DATA, destFile.absolutePath)
            }

            newUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        return context.contentResolver.insert(newUri, contentValues)
    }

    /**
     * 标记 [uri] 对应的媒体文件为“处理完成”状态，使系统媒体库可以扫描到它
     */
    fun markMediaComplete(
        context: Context,
        uri: Uri,
        sourceFile: File? = null
    ) {
        val contentValues = ContentValues()
        // Below Q there is no pending flag, so completion means recording the size and asking the
        // scanner to index the file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // API 29 以下更新文件大小并通知媒体扫描
            sourceFile?.let { file ->
                contentValues.put(MediaStore.Images.ImageColumns.SIZE, file.length())
                context.contentResolver.update(uri, contentValues, null, null)
            }
            // The scan intent is given a file Uri where one can be resolved, via toScanUri.
            context.sendBroadcast(
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toScanUri(context, uri))
            )
        } else {
            // 解除 IS_PENDING 占位
            contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
            // Clearing IS_PENDING publishes the entry; until this runs, the file reserved by a
            // create method stays pending.
            context.contentResolver.update(uri, contentValues, null, null)
        }
    }

    /**
     * Turns a content Uri into a file Uri by reading its DATA path. Non-content Uris, such as the
     * file Uri from createDownloadUri below Q, pass through unchanged, and the original Uri is
     * returned when no row or path is found.
     */
    private fun toScanUri(context: Context, uri: Uri): Uri {
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return uri
        context.contentResolver.query(
            uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null
        ).use {
            // Only the first row is read, since a single item Uri is expected.
            if (it?.moveToFirst() == true) {
                val path = it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                if (path != null) return Uri.fromFile(File(path))
            }
        }
        return uri
    }

    /**
     * @param fileName 文件名
     * @param folder   想要保存的文件夹名称
     */
    fun createDownloadUri(
        context: Context,
        fileName: String,
        folder: String? = defaultFolder
    ): Uri? {
        val async = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        val contentValues = ContentValues().apply {
            // A wildcard MIME type, since downloads may be any kind of file.
            put(MediaStore.MediaColumns.MIME_TYPE, "*/*")
            val now = System.currentTimeMillis() / 1000
            put(MediaStore.MediaColumns.DATE_ADDED, now)
            put(MediaStore.MediaColumns.DATE_MODIFIED, now)
        }

        val newUri: Uri = if (async) {
            // 写入到 Download 目录下的指定子目录
            contentValues.apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    if (folder.isNullOrEmpty()) {
                        Environment.DIRECTORY_DOWNLOADS
                    } else {
                        Environment.DIRECTORY_DOWNLOADS + File.separator + folder
                    }
                )
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            // The Downloads collection on the primary external volume, used only on Q and later.
            MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            @Suppress("DEPRECATION")
            val downloadDirectory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val folderFile = if (folder == null) {
                downloadDirectory
            } else {
                File(downloadDirectory, folder)
            }
            if (!folderFile.exists()) {
                // Creates the target folder if it is missing, so the caller can open the file path
                // directly.
                folderFile.mkdirs()
            }
            // Below Q, this returns a file Uri directly without a MediaStore row, so the final
            // insert runs only on Q and later.
            return Uri.fromFile(File(folderFile, fileName))
        }
        return context.contentResolver.insert(newUri, contentValues)
    }
}
