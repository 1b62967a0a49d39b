/*
 * Serializes the host's store configuration to JSON with the shared Gson instance, then parses it
 * back into a JSONObject and returns it through the callback. Every failure ends in onFail.
 */
package com.syvonix.lib.applet.api.finstore

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import org.json.JSONObject

internal class FinstoreConfigApi(private val host: Host) : BaseApi(host.activity) {
    override fun apis(): Array<String> {
        return arrayOf(
            "getFinstoreConfig"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Other event names are ignored, and their callback is never called.
        when (event) {
            "getFinstoreConfig" -> fetchFinstoreConfig(callback)
            else -> Unit
        }
    }

    private fun fetchFinstoreConfig(callback: ICallback) {
        try {
            val c = gSon.toJson(host.getFinStoreConfig())
            // An empty serialized string is reported as failure and never parsed.
            if (c.isEmpty())
                callback.onFail()
            else {
                val json = JSONObject(c)
                callback.onSuccess(json)
            }
        } catch (t: Exception) {
            t.printStackTrace()
            callback.onFail()
        }
    }
}
