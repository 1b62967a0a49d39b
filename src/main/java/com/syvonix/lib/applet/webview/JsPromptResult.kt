package com.syvonix.lib.applet.webview

/** The answer to a JS prompt dialog: confirm with the entered text, or cancel. */
abstract class JsPromptResult : JsResult() {
    abstract fun confirm(result: String?)
}
