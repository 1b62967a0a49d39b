package com.syvonix.lib.applet.camera.egl

import android.opengl.EGL14
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.view.Surface

/** An EGL window surface over an Android Surface, drawn with the context of eglCore. */
class WindowSurface(private val eglCore: EglCore, private var surface: Surface?, private val releaseSurface: Boolean) {
    private var eglSurface: EGLSurface = EGL14.eglCreateWindowSurface(
        eglCore.eglDisplay, eglCore.eglConfig, surface, intArrayOf(EGL14.EGL_NONE), 0
    )

    fun makeCurrent() {
        EGL14.eglMakeCurrent(eglCore.eglDisplay, eglSurface, eglSurface, eglCore.eglContext)
    }

    fun swapBuffers(): Boolean = EGL14.eglSwapBuffers(eglCore.eglDisplay, eglSurface)

    /** Timestamp of the next frame, in nanoseconds, for a video encoder reading the surface. */
    fun setPresentationTime(nsecs: Long) {
        EGLExt.eglPresentationTimeANDROID(eglCore.eglDisplay, eglSurface, nsecs)
    }

    fun release() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface)
            eglSurface = EGL14.EGL_NO_SURFACE
        }
        if (releaseSurface) {
            surface?.release()
        }
        surface = null
    }
}
