/*
 * Builds the condition list sent for gray (staged) version selection of an applet. Device fields
 * sit in one shared ordered map; each request refreshes the network type, turns the map into
 * configs, then appends configs from grayVersionHandler when it overrides the method, otherwise
 * from appletHandler. collectDeviceInfo must run first for model and system version to be
 * included.
 */
package com.syvonix.lib.applet.gray

import android.os.Build
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.modules.common.NetworkUtils
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig
import com.syvonix.lib.applet.utils.CapsuleSupport

object GrayVersionManager {

    /**
     * Shared across calls and keeps insertion order, so device entries always lead the list.
     */
    private val deviceInfo = linkedMapOf<String, Any>()

    private fun addNetType() {
        val netType = NetworkUtils.getNetworkType(FinAppClient.application!!)
        // A null or unknown type leaves any earlier netType entry in place.
        if (netType == null || netType == "unknown") return
        deviceInfo["netType"] = netType
    }

    fun collectDeviceInfo() {
        deviceInfo["phoneModels"] = Build.MODEL
        deviceInfo["aSysVer"] = Build.VERSION.RELEASE
        deviceInfo["aRunTimeVer"] = "2.54.1"

        addNetType()
    }

    fun getGrayVersionConfigs(appId: String): MutableList<GrayAppletVersionConfig> {
        addNetType()
        val grayAppletVersionConfigs = deviceInfo.map { (key, value) -> GrayAppletVersionConfig(key, value) }.toMutableList()
        val grayVersionHandler = FinAppClient.grayVersionHandler
        val hasMethod = CapsuleSupport.isOverridden(grayVersionHandler, "getGrayAppletVersionConfigs")
        // The custom handler is used only when set and overriding the method; a null list from
        // either source adds nothing.
        if (grayVersionHandler != null && hasMethod) {
            grayAppletVersionConfigs.addAll(grayVersionHandler.getGrayAppletVersionConfigs(appId)
                    ?: emptyList()
            )
        } else {
            grayAppletVersionConfigs.addAll(FinAppClient.appletHandler.getGrayAppletVersionConfigs(appId)
                    ?: emptyList()
            )
        }
        FLog.d("GrayVersionManager", "grayAppletVersionConfigs : $grayAppletVersionConfigs")
        return grayAppletVersionConfigs
    }
}
