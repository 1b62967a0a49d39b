package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig
import org.json.JSONObject

/**
 * The host app's answers to the runtime: the gray-release configs of an applet, and the callback
 * shape its asynchronous handlers reply through.
 */
interface IAppletHandler {

    fun getGrayAppletVersionConfigs(appId: String): List<GrayAppletVersionConfig>?

    interface IAppletCallback {
        fun onSuccess(result: JSONObject?)

        fun onFailure()

        fun onCancel()
    }
}
