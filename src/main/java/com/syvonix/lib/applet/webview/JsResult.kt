package com.syvonix.lib.applet.webview

/** The answer to a JS alert, confirm or beforeunload dialog, whichever web engine asked. */
abstract class JsResult {
    abstract fun cancel()
    abstract fun confirm()
}
