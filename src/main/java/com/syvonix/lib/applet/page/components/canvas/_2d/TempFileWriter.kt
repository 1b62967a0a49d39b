/*
 * Crops a region of a bitmap, scales it to the destination size, and compresses it as PNG or JPEG
 * into a new timestamped file in tempDir, returning that file. All three bitmaps, including the
 * input canvasBmp, are recycled afterwards, so callers must not use canvasBmp again after invoking
 * this.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Bitmap
import com.syvonix.lib.applet.modules.ext.createDirectoryIfMissing
import com.syvonix.lib.applet.utils.TaskContext
import java.io.File
import java.io.FileOutputStream

internal class TempFileWriter(
    private val canvasBmp: Bitmap,
    private val xInPx: Int,
    private val yInPx: Int,
    private val widthInPx: Int,
    private val heightInPx: Int,
    private val destWidthInPx: Int,
    private val destHeightInPx: Int,
    private val tempDir: File,
    private val fileType: String,
    private val isPng: IsPngCheck,
    private val qualityInt: Int
) : (TaskContext) -> File {

    override fun invoke(taskContext: TaskContext): File {
        // Clamps the region to the bitmap edge: for width 100, x 80 and requested width 50, the
        // result is 20.
        val finalWidth = Math.min(widthInPx, canvasBmp.width - xInPx)
        val finalHeight = Math.min(heightInPx, canvasBmp.height - yInPx)
        val cropedBmp = Bitmap.createBitmap(canvasBmp, xInPx, yInPx, finalWidth, finalHeight, null, true)
        val scaledBmp = Bitmap.createScaledBitmap(cropedBmp, destWidthInPx, destHeightInPx, true)
        tempDir.createDirectoryIfMissing()
        val file = File(tempDir, "tmp_${System.currentTimeMillis()}.$fileType")
        val compressFormat = if (isPng()) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val outputStream = FileOutputStream(file)
        try {
            // For PNG, Android ignores the quality value because that format is lossless.
            scaledBmp.compress(compressFormat, qualityInt, outputStream)
            outputStream.flush()
        } finally {
            outputStream.close()
            // Recycling sits in finally, so the bitmaps are released even when compressing or
            // writing throws.
            canvasBmp.recycle()
            cropedBmp.recycle()
            scaledBmp.recycle()
        }
        return file
    }
}
