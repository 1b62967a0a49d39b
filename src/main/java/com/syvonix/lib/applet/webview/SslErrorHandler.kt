package com.syvonix.lib.applet.webview

/** The answer to a certificate error, whichever web engine asked: go on loading, or stop. */
interface SslErrorHandler {
    fun proceed()
    fun cancel()
}
