/*
 * Decides whether an applet runs in debug mode. The host config's debug mode wins outright when it
 * enables or forbids debugging; otherwise the per-applet flag saved through AppletDebugStore
 * decides.
 */
package com.syvonix.lib.applet.debug

import android.content.Context
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo

object DebugModeResolver {
    /**
     * @return true if debug mode is enabled for the [appInfo]
     */
    @JvmStatic
    fun shouldEnableDebug(context: Context, finAppConfig: FinAppConfig, appInfo: FinAppInfo): Boolean {
        when (finAppConfig.appletDebugMode) {
            FinAppConfig.AppletDebugMode.appletDebugModeEnable -> return true
            FinAppConfig.AppletDebugMode.appletDebugModeForbidden -> return false
            // In this mode an applet whose appType is "release" is never debugged, while other app
            // types fall back to the stored per-applet flag.
            FinAppConfig.AppletDebugMode.appletDebugModeForbiddenRelease -> {
                // important! never open debug in release mode.
                if (appInfo.appType == "release") {
                    return false
                }
                return isDebugEnabledForApp(context, appInfo.appId)
            }
            else -> return isDebugEnabledForApp(context, appInfo.appId)
        }
    }

    /**
     * A null appId has no stored record to look up, so it counts as disabled.
     */
    private fun isDebugEnabledForApp(context: Context, appId: String?): Boolean {
        if (appId != null) {
            return AppletDebugStore(context, appId).isDebugEnabled()
        } else {
            return false
        }
    }
}
