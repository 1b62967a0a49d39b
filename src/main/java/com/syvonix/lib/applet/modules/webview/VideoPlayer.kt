package com.syvonix.lib.applet.modules.webview

import android.webkit.CookieManager
import android.webkit.ValueCallback

/** The web views' cookie store as the main process clears it for an applet process. */
class VideoPlayer {

    /** Removes every cookie; the callback hears whether any were removed. */
    fun removeAllCookies(callback: ValueCallback<Boolean>?) {
        CookieManager.getInstance().removeAllCookies(callback)
    }
}
