/*
 * Answers getSuperviseInfo with data from SuperviseInfoBuilder, unless the app config turns the
 * call off. The built object is serialized with Gson and re-parsed into a JSONObject for the
 * callback.
 */
package com.syvonix.lib.applet.api.supervise

import android.annotation.SuppressLint
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.disabled
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.internal.supervise.SuperviseInfoBuilder
import org.json.JSONObject

internal class SuperviseApi(private val host: Host) : BaseApi(host.activity) {

    @SuppressLint("StaticFieldLeak")
    private fun sendSuperviseInfo(callback: ICallback) {
        // The config is checked first, so nothing is built or logged when the call is disabled.
        if (host.finAppConfig.isDisableGetSuperviseInfo) {
            disabled(callback, "getSuperviseInfo")
            return
        }

        val superviseInfo = SuperviseInfoBuilder(context).buildSuperviseInfo()
        FLog.d("SuperviseModule", "getSuperviseInfo:${superviseInfo}")
        // The Gson string round-trip turns the builder's object into the JSONObject that onSuccess
        // expects.
        callback.onSuccess(JSONObject(gSon.toJson(superviseInfo)))
    }

    override fun apis(): Array<String> = arrayOf("getSuperviseInfo")

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "getSuperviseInfo" -> {
                sendSuperviseInfo(callback)
            }
        }
    }
}
