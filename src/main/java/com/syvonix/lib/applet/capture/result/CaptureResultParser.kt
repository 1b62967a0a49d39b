/*
 * Turns a capture result Intent into a Photo record, or null when neither path extra is set. It
 * prefers a non-empty video path over the image path and probes the file with
 * MediaMetadataRetriever. If that throws, it reads only the image bounds instead. It then renames
 * the file to a timestamped name in the same folder and hashes the renamed file.
 */
package com.syvonix.lib.applet.capture.result

import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import com.syvonix.lib.applet.externallib.easyphotos.easyphotos.models.album.entity.Photo
import com.syvonix.lib.applet.media.camera.capture.result.util.FileHasher
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object CaptureResultParser {

    @JvmStatic
    fun parse(intent: Intent?): Photo? {
        val videopath = intent?.getStringExtra("extraResultCaptureVideoPath")
        val imagePath = intent?.getStringExtra("extraResultCaptureImagePath")

        // An empty video path falls through to the image path, and a null image path then makes
        // the whole result null.
        return (if (videopath.isNullOrEmpty()) imagePath else videopath)?.let {
            val file = File(it)

            var mimeType = ""
            var width = 0
            var height = 0
            var isVideo = false

            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(file.absolutePath)

                mimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) ?: ""
                width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt().withDefaultZero()
                height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt().withDefaultZero()

                // Reached only when no step above threw; a non-numeric width string also throws
                // and sends control to the bitmap branch.
                isVideo = true
            } catch (e: Exception) {
                e.printStackTrace()
                val bitmapOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(file.absolutePath, bitmapOptions)
                mimeType = bitmapOptions.outMimeType ?: ""
                width = bitmapOptions.outWidth
                height = bitmapOptions.outHeight
            } finally {
                mediaMetadataRetriever.release()
            }

            val date = SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.getDefault()).format(Date())
            val name = file.name
            val separator = name.indexOf(".")
            // Keeps everything from the first dot, so "clip.tmp.mp4" gives ".tmp.mp4".
            val suffix = name.substring(separator)
            val draft = if (isVideo) StringBuilder("VIDEO_%s").append(suffix) else StringBuilder("IMG_%s").append(suffix)
            val newName = String.format(draft.toString(), date)

            val newFile = File(file.parentFile, newName)
            // Renames only when the target name is free; if that or the rename fails, the original
            // file is kept.
            val replacedFile = if (!newFile.exists() && file.renameTo(newFile)) newFile else file

            val hash = FileHasher.hash(replacedFile.absolutePath)

            // lastModified is in milliseconds, so dividing by 1000 gives seconds.
            Photo(replacedFile.name, replacedFile.absolutePath, replacedFile.lastModified() / 1000, width, height, replacedFile.length(), hash, mimeType)
        }
    }
}
