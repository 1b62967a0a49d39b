/*
 * Serves the request event by handing it to a lazily built RequestModuleHandler and choosing which
 * socket factory the request uses. When cellular is forced and no delegate handler is configured,
 * it sends the request normally over Wi-Fi, fails if cellular is not connected, or else waits for
 * a cellular Network and uses its socket factory. Destroying the API aborts all requests, and
 * cancelRequest aborts one by task id.
 */
package com.syvonix.lib.applet.api.download

import android.net.Network
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.forceCellularNetworkError
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.NetworkUtils
import org.json.JSONObject

class RequestApi(private val host: Host) : BaseApi(host.activity) {
    private val requestModuleHandler: RequestModuleHandler by lazy { RequestModuleHandler(host) }

    override fun apis(): Array<String> {
        return arrayOf(API_REQUEST)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            API_REQUEST -> {
                val forceCellularNetwork = param.optBoolean(KEY_FORCE_CELLULAR_NETWORK, false)
                // A configured delegate handler, or no forcing, sends the request with a null
                // socket factory.
                if (requestModuleHandler.getDelegateHandler(event, host.finAppConfig) != null || !forceCellularNetwork) {
                    requestModuleHandler.request(event, param, callback, null)
                } else {
                    if (NetworkUtils.isWifiConnected(context)) {
                        requestModuleHandler.request(event, param, callback, null)
                        return
                    }
                    if (!NetworkUtils.isCellularConnected(context)) {
                        callback.forceCellularNetworkError()
                        return
                    }
                    // The callback runs asynchronously, and a null Network means cellular could
                    // not be obtained.
                    NetworkUtils.requestCellularNetwork(context) { network: Network? ->
                        if (network == null) {
                            callback.forceCellularNetworkError()
                        } else {
                            // Sockets from this factory are bound to the cellular network.
                            requestModuleHandler.request(event, param, callback, network.socketFactory)
                        }
                    }
                }
            }
            else -> {
                callback.onFail()
            }
        }
    }

    override fun onDestroy() {
        requestModuleHandler.abortAll()
    }

    fun cancelRequest(taskId: String) {
        requestModuleHandler.abort(taskId)
    }

    companion object {
        private const val API_REQUEST = "request"
        private const val KEY_FORCE_CELLULAR_NETWORK = "forceCellularNetwork"
    }
}
