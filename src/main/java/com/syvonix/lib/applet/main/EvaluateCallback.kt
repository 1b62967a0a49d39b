/*
 * Adapts a WebView ValueCallback: whatever value arrives, the wrapped callback gets onSuccess with
 * an empty string instead.
 */
package com.syvonix.lib.applet.main

import android.webkit.ValueCallback
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback

internal class EvaluateCallback(private val callback: FinSimpleCallback<String>) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        callback.onSuccess("")
    }
}
