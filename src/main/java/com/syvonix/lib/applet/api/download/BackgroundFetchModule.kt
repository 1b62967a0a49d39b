/*
 * Exposes the three background-fetch calls to applets and forwards each one, with its event name,
 * parameters and callback, to a BackgroundFetchHandler built from the host's application and host.
 */
package com.syvonix.lib.applet.api.download

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog

import org.json.JSONObject

class BackgroundFetchModule(
    host: Host
) : BaseApi(host.activity) {

    companion object {
        private const val TAG = "BackgroundFetchModule"
    }

    /**
     * Built on the first call that reaches invoke, not when the module is created.
     */
    private val backgroundFetchHandler by lazy {
        BackgroundFetchHandler(host.activity.application, host)
    }

    override fun apis(): Array<String> {
        return arrayOf(
            "setBackgroundFetchToken",
            "getBackgroundFetchToken",
            "getBackgroundFetchData"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {

        FLog.d(
            TAG,
            "invoke: $event ; param: $param"
        )

        when (event) {
            "setBackgroundFetchToken" -> backgroundFetchHandler.setToken(event, param, callback)
            "getBackgroundFetchToken" -> backgroundFetchHandler.getToken(event, param, callback)
            "getBackgroundFetchData" -> backgroundFetchHandler.getFetchedData(event, param, callback)
            else -> {
                // An event not listed in apis() fails with no arguments, so the caller gets no
                // message.
                callback.onFail()
            }
        }
    }
}
