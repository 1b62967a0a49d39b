/*
 * Runs posted work on a single HandlerThread named Rendering. Subclasses can override hooks that
 * fire when its looper is ready and after it is told to stop.
 */
package com.syvonix.lib.applet.render.thread

import android.os.Handler
import android.os.HandlerThread

/**
 * 渲染控制器
 */
open class RenderThread: RenderScheduler {
    private val thread: HandlerThread = object: HandlerThread("Rendering") {
        override fun onLooperPrepared() {
            super.onLooperPrepared()
            onThreadReady()
        }
    }
    /**
     * Created on the first post or cancel. start must come first, because HandlerThread hands out
     * a looper only once its thread is alive.
     */
    private val handlerLazy = lazy {
        Handler(thread.looper)
    }
    private val handler: Handler by handlerLazy

    var started = false
        private set

    open fun onThreadReady() {
    }

    open fun onThreadStopped() {
    }

    /**
     * 启动渲染线程
     */
    open fun start() {
        thread.start()
        started = true
    }

    /**
     * 结束渲染线程
     */
    open fun stop() {
        thread.quit()
        started = false
        onThreadStopped()
    }

    open fun isRenderThread(): Boolean {
        return Thread.currentThread() == thread
    }

    open fun post(r: Runnable) {
        handler.post(r)
    }

    open fun cancel(r: Runnable) {
        handler.removeCallbacks(r)
    }

    /**
     * Runs r right away when already on the render thread; otherwise it is queued.
     */
    open fun runOnRenderThread(r: Runnable) {
        if (isRenderThread()) {
            r.run()
        } else {
            post(r)
        }
    }

    companion object
}
