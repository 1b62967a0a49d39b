/*
 * Adapts a WebView ValueCallback to a FinSimpleCallback: whatever value arrives, including null,
 * the callback gets onSuccess with an empty string.
 */
package com.syvonix.lib.applet.main.host

import android.webkit.ValueCallback
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback

class EmptyStringValueCallback<T>(
    private val callback: FinSimpleCallback<String>
) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        callback.onSuccess("")
    }
}
