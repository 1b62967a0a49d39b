package com.syvonix.lib.applet.modules.webview

import android.os.Build
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView

/** Whether this device can show web pages: a WebView provider is installed and loads. */
class WebViewHelper {
    fun hasWebView(callback: ValueCallback<Boolean>) {
        val available = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WebView.getCurrentWebViewPackage() != null
            } else {
                CookieManager.getInstance() != null
            }
        } catch (e: Throwable) {
            false
        }
        callback.onReceiveValue(available)
    }
}
