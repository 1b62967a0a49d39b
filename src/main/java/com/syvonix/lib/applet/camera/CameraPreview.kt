package com.syvonix.lib.applet.camera

import android.view.Surface
import com.syvonix.lib.applet.utils.CanvasSize

/** Where a camera shows its preview: the surface, its size, and the size of the frames taken from it. */
interface CameraPreview {
    fun getSize(): CanvasSize

    fun getOutputSize(): CanvasSize

    fun getSurface(): Surface

    fun setOutputSize(width: Int, height: Int)
}
