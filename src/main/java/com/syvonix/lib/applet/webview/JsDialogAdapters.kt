/*
 * Wraps the platform WebView's JavaScript dialog results in this package's own JsResult and
 * JsPromptResult types. Each override forwards cancel or confirm to the captured platform object
 * when it is called, so the wrapper keeps no state of its own.
 */
package com.syvonix.lib.applet.webview

internal fun android.webkit.JsResult.toJsResult(): JsResult {
    val jsResult = this
    return object : JsResult() {
        override fun cancel() {
            jsResult.cancel()
        }

        override fun confirm() {
            jsResult.confirm()
        }
    }
}

internal fun android.webkit.JsPromptResult.toJsPromptResult(): JsPromptResult {
    val jsPromptResult = this
    return object : JsPromptResult() {
        override fun cancel() {
            jsPromptResult.cancel()
        }

        override fun confirm(result: String?) {
            jsPromptResult.confirm(result)
        }

        override fun confirm() {
            jsPromptResult.confirm()
        }
    }
}
