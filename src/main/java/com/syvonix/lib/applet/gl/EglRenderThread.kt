/*
 * Runs a HandlerThread that owns an EGL display, a window surface and a context bound to the given
 * Surface. The context can share objects with sharedContext. start launches the thread and queues
 * EGL setup, and later work reaches the thread through runOnGlThread. stop quits the looper. The
 * thread's run then calls onRelease before tearing EGL down, so subclasses free GL objects while
 * the context is still current.
 */
package com.syvonix.lib.applet.gl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Surface

open class EglRenderThread(
    private val surface: Surface,
    private val sharedContext: EGLContext? = null
) {
    private val glThread: HandlerThread by lazy {
        object : HandlerThread("GL-${this@EglRenderThread.hashCode()}") {
            /**
             * super.run() returns only after the looper quits. The cleanup therefore runs on this
             * same thread, where the context was made current.
             */
            override fun run() {
                super.run()
                onRelease()
                releaseEgl()
            }
        }
    }
    /**
     * Building the handler reads glThread.looper, which is only available once the thread has
     * started. Because runOnGlThread checks started first, the handler is first touched after
     * start.
     */
    private val glHandler: Handler by lazy { Handler(glThread.looper) }
    private val eglDisplay: EGLDisplay by lazy(EglDisplayProvider)
    private var eglSurface: EGLSurface? = null
    var eglContext: EGLContext? = null
        private set

    @Volatile
    private var needsSwap = false

    private val swapRunnable = object : Runnable {
        override fun run() {
            needsSwap = false
            EGL14.eglSwapBuffers(eglDisplay, eglSurface)
        }
    }

    @Volatile
    private var started = false
    val isStarted get() = started

    private fun initEgl() {
        val version = intArrayOf(0, 0)
        // eglInitialize writes the major version into index 0 and the minor version into index 1.
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1)
        val attribList = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE, 0, EGL14.EGL_NONE
        )
        // Only one matching config is requested, and configs[0] is used for both the surface and
        // the context.
        val configs = arrayOfNulls<EGLConfig>(1).apply {
            EGL14.eglChooseConfig(eglDisplay, attribList, 0, this, 0, 1, IntArray(1), 0)
        }
        eglSurface = EGL14.eglCreateWindowSurface(
            eglDisplay, configs[0],
            surface, intArrayOf(EGL14.EGL_NONE), 0
        )
        // The client version 2 attribute matches the ES2 renderable bit chosen above. When
        // sharedContext is non-null, textures created in it are usable in this context.
        eglContext = EGL14.eglCreateContext(
            eglDisplay, configs[0],
            sharedContext ?: EGL14.EGL_NO_CONTEXT, intArrayOf(
                EGL14.EGL_CONTEXT_CLIENT_VERSION,
                2, EGL14.EGL_NONE
            ), 0
        )
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
    }

    private fun releaseEgl() {
        EGL14.eglDestroySurface(eglDisplay, eglSurface)
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroyContext(eglDisplay, eglContext)
        EGL14.eglTerminate(eglDisplay)
    }

    open fun onRelease() {

    }

    /**
     * quit discards messages still queued. started turns false, so queued or new tasks are
     * skipped.
     */
    open fun stop() {
        glThread.quit()
        started = false
    }

    open fun start() {
        glThread.start()
        // initEgl is the first message on the queue. Every task posted later therefore runs with
        // the context current.
        glHandler.post(::initEgl)
        started = true
    }

    /**
     * started is checked both when posting and when running, so a task queued before stop does not
     * run after it.
     */
    fun runOnGlThread(task: EglRenderThread.() -> Unit) {
        if (!started) return
        glHandler.post {
            if (!isStarted) return@post
            task()
        }
    }

    fun swapBuffers() {
        // Throws IllegalStateException when called from any thread other than the GL thread.
        check(Looper.myLooper() == glThread.looper) { "Must call in Thread ${glThread.name}" }
        if (!started) return
        EGL14.eglSwapBuffers(eglDisplay, eglSurface)
    }

}

private object EglDisplayProvider : Function0<EGLDisplay> {
    override fun invoke(): EGLDisplay {
        return EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
    }
}
