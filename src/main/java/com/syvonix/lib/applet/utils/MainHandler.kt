package com.syvonix.lib.applet.utils

import android.os.Handler
import android.os.Looper

/**
 * The one Handler on the main looper that the runtime posts its UI work to.
 */
object MainHandler {
    @JvmStatic
    @get:JvmName("handlerValue")
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getHandler(): Handler = handler

    @JvmStatic
    val mHandler: Handler
        get() = handler

    /** True once a main looper exists to post to. */
    @JvmStatic
    val isReady: Boolean
        get() = Looper.getMainLooper() != null

    @JvmStatic
    fun handler(): Handler = handler

    @JvmStatic
    fun get(): Handler = handler

    @JvmStatic
    fun getInstance(): Handler = handler

    @JvmStatic
    fun post(runnable: Runnable): Boolean = handler.post(runnable)

    @JvmStatic
    fun post(block: () -> Unit): Boolean = handler.post(block)

    /** Runs block at once when already on the main thread, else posts it. */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    @JvmStatic
    fun runOnMain(block: () -> Unit) = runOnUiThread(block)
}
