/*
 * Exposes one applet API, "setVisualEffectOnCapture", which hides or shows the host window's
 * content in screenshots and screen recordings by setting or clearing FLAG_SECURE. apis() lists
 * the event name, invoke routes it to setVisualEffect, and setVisualEffect checks the requested
 * value, then the host's screenshot settings, before it changes the window.
 */
package com.syvonix.lib.applet.screenshot

import android.view.WindowManager
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.client.FinAppConfigPriority
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

internal class VisualEffectApi(
    private val host: Host
) : BaseApi(host.activity) {

    override fun apis(): Array<String> {
        return arrayOf(
            "setVisualEffectOnCapture"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "setVisualEffectOnCapture" -> {
                setVisualEffect(event, param, callback)
            }
        }
    }

    private fun setVisualEffect(event: String, param: JSONObject, callback: ICallback) {
        val visualEffect = param.optString("visualEffect")
        // Only "none" and "hidden" are accepted, so a missing key is rejected too.
        if ("none" != visualEffect && "hidden" != visualEffect) {
            callback.onFail(apiFail(event, "invalid request data"))
            return
        }
        // The call goes ahead when the screenshot priority is APPLET_FILE, or else when the app
        // config enables screenshots; otherwise it fails before the window is touched.
        if (host.finAppConfig.screenShotPriority != FinAppConfigPriority.APPLET_FILE
            && !host.appConfig.enableScreenShot
        ) {
            callback.onFail(apiFail(event, "invalid request"))
            return
        }
        when (visualEffect) {
            "none" -> {
                // The chosen state is also recorded in enableScreenShotByApi, alongside the change
                // to the window flag.
                host.appConfig.enableScreenShotByApi = true
                host.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                callback.onSuccess(apiOk(event))
            }
            "hidden" -> {
                host.appConfig.enableScreenShotByApi = false
                host.activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                callback.onSuccess(apiOk(event))
            }
        }
    }
}
