/*
 * Handles "setWindowSize" by converting the requested width and height with dp2pixels against the
 * activity. It passes the results to the AppletHost content-size callback.
 */
package com.syvonix.lib.applet.api.pagecontrol

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.AppletHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.dp2pixels
import org.json.JSONObject

class WindowSizeApi(private val host: Host) : BaseApi(host.activity) {

    override fun apis(): Array<String> {
        return arrayOf(
            "setWindowSize"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "setWindowSize" -> {
                // Missing keys default to 0, so {"width":300} sends a height of 0 through
                // dp2pixels.
                val width = param.optInt("width", 0).dp2pixels(host.activity)
                val height = param.optInt("height", 0).dp2pixels(host.activity)
                (host as? AppletHost)?.callback?.onContentSizeChanged(width, height)
                // Success is reported even when the host is not an AppletHost or has no callback,
                // in which case the size goes nowhere.
                callback.onSuccess(null)
            }
        }
    }

    companion object Holder
}
