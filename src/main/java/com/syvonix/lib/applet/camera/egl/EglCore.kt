/*
 * Creates an EGL display, an RGBA 8888 config and an OpenGL ES 2 context in the constructor,
 * throwing IllegalStateException if a step fails, and exposes them read-only to the code that
 * makes surfaces and draws; release() undoes the setup and resets each property to its empty EGL
 * value.
 */
package com.syvonix.lib.applet.camera.egl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt

/**
 * An EGL display and an OpenGL ES 2 context, sharing textures with sharedContext when one is
 * given. FLAG_RECORDABLE asks for a config whose surfaces a video encoder can read.
 */
class EglCore(sharedContext: EGLContext?, private val flags: Int) {
    var eglDisplay: EGLDisplay = EGL14.EGL_NO_DISPLAY
        private set
    var eglContext: EGLContext = EGL14.EGL_NO_CONTEXT
        private set
    var eglConfig: EGLConfig? = null
        private set

    init {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        check(eglDisplay != EGL14.EGL_NO_DISPLAY) { "unable to get EGL14 display" }
        val version = IntArray(2)
        // eglInitialize writes the major version into version[0] and the minor into version[1];
        // neither is read afterwards.
        check(EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) { "unable to initialize EGL14" }
        val attributes = mutableListOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT
        )
        if (flags and FLAG_RECORDABLE != 0) {
            attributes += listOf(EGLExt.EGL_RECORDABLE_ANDROID, 1)
        }
        // EGL_NONE ends the attribute list, so it must follow the optional recordable pair.
        attributes += EGL14.EGL_NONE
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        // At most one matching config is requested and the return value is not checked; a null
        // configs[0] is what signals that nothing matched.
        EGL14.eglChooseConfig(eglDisplay, attributes.toIntArray(), 0, configs, 0, 1, count, 0)
        eglConfig = configs[0] ?: throw IllegalStateException("no EGL config")
        eglContext = EGL14.eglCreateContext(
            eglDisplay, eglConfig, sharedContext ?: EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0
        )
        check(eglContext != EGL14.EGL_NO_CONTEXT) { "unable to create EGL context" }
    }

    fun release() {
        // Unbinds the context before destroying it; the reset to EGL_NO_DISPLAY below makes a
        // second release() skip every EGL call.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroyContext(eglDisplay, eglContext)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(eglDisplay)
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY
        eglContext = EGL14.EGL_NO_CONTEXT
        eglConfig = null
    }

    companion object {
        const val FLAG_RECORDABLE = 1
    }
}
