/*
 * Turns an image URL into a PNG file in the cache directory and reports the outcome as a
 * DownloadResult. A null or empty URL is routed to downloadIcon, which writes a bundled mipmap
 * resource once and reuses that file afterwards. Any other URL goes to downloadImageUrl, which
 * loads a bitmap through the image loader and re-encodes it. Both do their file work on
 * Dispatchers.IO and turn exceptions into DownloadError.
 */
package com.belvaren.zqzx.share.download

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import app.model2.DownloadResult
import app.util2.ActivityUtils
import app.util2.ByteEncoder
import crash.CacheDirs
import imageloader.ImageLoaders

import com.belvaren.zqzx.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 去下载图片，返回的图片放在缓存目录下；图片地址为空时使用应用图标
 */
suspend fun downloadImage(imageUrl: String?): DownloadResult {
    // An empty string is treated like null, so "" also yields the resource file.
    return if (imageUrl.isNullOrEmpty()) {
        downloadIcon()
    } else {
        downloadImageUrl(imageUrl)
    }
}

suspend fun downloadImageUrl(imageUrl: String): DownloadResult {
    return withContext(Dispatchers.IO) {
        val imagePath = CacheDirs.getCacheDir()
        var fos: FileOutputStream? = null
        // The file name is derived from the URL, and FileOutputStream truncates any existing file
        // with that name.
        val targetFile = File(imagePath, ByteEncoder.encode(imageUrl) + ".png")

        try {
            val imageLoader = ImageLoaders.withContext(ActivityUtils.getApp()).asBitmap()
            val futureTarget = imageLoader.load(imageUrl)
                    .submit()
            // get() blocks this IO thread until the loader finishes, and a load failure surfaces
            // here as an exception that becomes DownloadError.
            val futureResult = futureTarget.get()

            fos = FileOutputStream(targetFile)
            futureResult.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()

            // The request is cleared only after compress has finished reading the bitmap.
            ImageLoaders.withContext(ActivityUtils.getApp()).clear(futureTarget)

            DownloadResult.DownloadSuccess(targetFile)
        } catch (e: Exception) {
            closeQuietly(fos)
            DownloadResult.DownloadError(e)
        }
    }
}

suspend fun downloadIcon(): DownloadResult {
    return withContext(Dispatchers.IO) {
        var fos: FileOutputStream? = null
        try {
            val filePath = CacheDirs.getCacheDir()
            // The name comes from the resource id, so after the first successful write the
            // existence check returns the cached file at once.
            val targetFile = File(filePath, R.mipmap.a.toString() + ".png")
            if (targetFile.exists()) {
                DownloadResult.DownloadSuccess(targetFile)
            } else {
                val bitmap = BitmapFactory.decodeResource(ActivityUtils.getApp().resources, R.mipmap.a)
                fos = FileOutputStream(targetFile)
                try {
                    // A false return from compress is turned into an IOException, so the partial
                    // file is deleted below and the outer catch reports DownloadError.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        throw IOException("Icon could not be written")
                    }
                    fos.flush()
                    fos.close()
                } catch (e: Exception) {
                    closeQuietly(fos)
                    // Without this delete, the existence check would return a broken file as
                    // success on every later call.
                    targetFile.delete()
                    throw e
                }
                DownloadResult.DownloadSuccess(targetFile)
            }
        } catch (e: Exception) {
            closeQuietly(fos)
            DownloadResult.DownloadError(e)
        }
    }
}

/**
 * Close failures are only printed, so the caller's own result or error is the one returned.
 */
fun closeQuietly(fos: FileOutputStream?) {
    try {
        fos?.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
