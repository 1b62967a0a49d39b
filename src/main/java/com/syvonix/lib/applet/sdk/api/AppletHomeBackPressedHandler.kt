/*
 * Callback for the back arrow on the home page; unlike AppletBackPressedHandler it gets no page
 * info, and it returns false by default.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context

/**
 * 小程序在主页点击返回箭头回调
 */
open class AppletHomeBackPressedHandler {

    open fun onAppletHomeBackPressed(context: Context, appId: String): Boolean {
        return false
    }

}
