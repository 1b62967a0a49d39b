/*
 * Hook that gets the activity, applet info, URL, home-page flag and page path when the system
 * WebView's URL route changes; the default returns false.
 */
package com.syvonix.lib.applet.sdk.api

import android.app.Activity
import com.syvonix.lib.applet.client.FinAppInfo

/**
 * 系统webview页面路由回调，url，与小程序页面路由的url区分。
 */
open class AppletWebViewURLRouterHandler {

    open fun onWebViewURLRouterChangeEvent(
        activity: Activity,
        appInfo: FinAppInfo,
        url: String,
        isHomePage: Boolean,
        pagePath: String
    ): Boolean {
        return false
    }

}
