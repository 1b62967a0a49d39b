package com.syvonix.lib.applet.webview

import android.content.Context

/** The answer to a certificate error, whichever web engine asked: go on loading, or stop. */
interface SslErrorHandler {
    fun proceed()
    fun cancel()

    /** The context to show a question about the error in, where the engine has one. */
    fun getViewContext(): Context? = null
}
