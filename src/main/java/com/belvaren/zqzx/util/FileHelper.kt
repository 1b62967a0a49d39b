/*
 * Copies file content into content Uris through the app's ContentResolver, and uses this to save
 * images into the media store. saveImage sets the order: it gets a Uri from MediaStoreHelper,
 * copies the file with copyFileToUri (which delegates to copyStream), then marks the media
 * complete. insertImageUri separately inserts an empty image row, choosing external or internal
 * storage based on the mount state.
 */
package com.belvaren.zqzx.util

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object FileHelper {
    fun copyFileToUri(sourceFile: File, insertUri: Uri?) {
        if (insertUri == null) throw NullPointerException("insertUri is null")
        // Both checks throw before any stream is opened, so no cleanup is needed on these paths.
        if (!sourceFile.exists()) throw Exception("sourceFile is not found")

        val resolver: ContentResolver = app.util2.ActivityUtils
            .getApp().contentResolver
        var outputStream: OutputStream? = null
        var inputStream: InputStream? = null

        try {
            outputStream = resolver.openOutputStream(insertUri)
                ?: throw NullPointerException("insertUri openOutputStream not found")
            inputStream = FileInputStream(sourceFile)
            // 同步等待 IO 操作完成
            copyStream(outputStream, inputStream)
        } finally {
            // copyStream has already closed both streams; closing them again here only prints any
            // exception, so an error from the copy itself still propagates.
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun copyStream(os: OutputStream?, inputStream: InputStream?) {
        if (os == null || inputStream == null) {
            throw NullPointerException("os is null or inputStream is null")
        }
        try {
            // Copies in 4096-byte chunks until read returns -1: a 10000-byte file goes through as
            // 4096, 4096 and 1808 bytes. Each chunk is flushed, and both streams are closed even
            // if a write throws.
            val buffer = ByteArray(4096)
            var length: Int
            while ((inputStream.read(buffer).also { length = it }) != -1) {
                os.write(buffer, 0, length)
                os.flush()
            }
        } finally {
            try {
                os.close()
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Order matters: the Uri is created, filled, then marked complete, and if copyFileToUri
     * throws, markMediaComplete is skipped. The uri!! cannot fail on null, because copyFileToUri
     * already throws for a null Uri.
     */
    fun saveImage(
        sourceFile: File,
        imageName: String,
        mimeType: String = "image/*"
    ): Uri {
        // 生成 Uri
        val uri = MediaStoreHelper.createImageUri(
            app.util2.ActivityUtils.getApp(),
            fileName = imageName,
            mimeType = mimeType
        )

        // 将源文件内容拷贝到目标 Uri
        copyFileToUri(sourceFile, uri)

        // 标记媒体文件写入完成
        MediaStoreHelper.markMediaComplete(app.util2.ActivityUtils.getApp(), uri!!)

        return uri
    }

    fun insertImageUri(activity: Activity): Uri? {
        var imageUri: Uri?
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // Inserts a row with empty ContentValues; insert can return null, which is passed on
            // to the caller.
            imageUri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        } else {
            //当sd卡不存在的时候，使用内存来临时处理
            imageUri = activity.contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues())
        }

        return imageUri
    }
}
