/*
 * Configuration hooks for each applet: by default no WebView cookies are supplied, and
 * getJSSDKConfig returns without calling its callback.
 */
package com.syvonix.lib.applet.sdk.api

import org.json.JSONObject

open class AppletConfigHandler {

    open fun getWebViewCookie(appId: String): Map<String, String>? {
        return null
    }

    open fun getJSSDKConfig(json: JSONObject, callback: IAppletHandler.IAppletCallback) {
        return
    }
}
