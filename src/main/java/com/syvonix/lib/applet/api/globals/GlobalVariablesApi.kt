/*
 * Answers the synchronous getGlobalVariables call with the applet's launch options, which are
 * built from its start parameters and app config and returned as a JSON string.
 */
package com.syvonix.lib.applet.api.globals

import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.service.buildLaunchOptions
import org.json.JSONObject

class GlobalVariablesApi(private val host: Host) : SyncApi(host.activity) {

    override fun apis() = arrayOf("getGlobalVariables")

    override fun invoke(event: String?, param: JSONObject?): String? {
        // A null or different event returns null instead of a result.
        if (event == null || event != "getGlobalVariables") {
            return null
        }
        return buildGlobalVariables(event)
    }

    private fun buildGlobalVariables(event: String): String {
        val startParams = host.finAppInfo.startParams
        val launchOption = buildLaunchOptions(startParams, host.appConfig)
        // The standard success object from getSuccessRes gets _launchOption and dataType "String"
        // added before it is turned into text.
        return getSuccessRes(event).put(
            "_launchOption",
            launchOption
        ).put("dataType", "String").toString()
    }

}
