/*
 * Callback for the applet back arrow that receives page details; the default returns false.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context

/**
 * 小程序点击返回箭头回调
 */
open class AppletBackPressedHandler {
    open fun onAppletBackPressed(context: Context, appId: String, info: AppletBackPressedInfo): Boolean {
        return false
    }
}
