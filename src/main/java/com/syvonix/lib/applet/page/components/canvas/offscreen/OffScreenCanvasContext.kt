/*
 * Gives OffScreenCanvas a 2D context that reuses Canvas2DContext drawing but declines export to a
 * file.
 */
package com.syvonix.lib.applet.page.components.canvas.offscreen

import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext

import java.io.File

class OffScreenCanvasContext(offscreenCanvas: OffScreenCanvas) : Canvas2DContext(offscreenCanvas) {

    companion object {
        private const val TAG = "OffScreenCanvasContext"
    }

    override fun canvasToTempFilePath(
        tempDir: File,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        destWidth: Int,
        destHeight: Int,
        fileType: String,
        quality: Float,
        onSuccess: (File) -> Unit,
        onFail: (Throwable) -> Unit
    ) {
        // Failure is reported synchronously through onFail. onSuccess is never called and nothing
        // is written to tempDir.
        onFail(UnsupportedOperationException("Offscreen canvas do not support this function."))
    }
}
