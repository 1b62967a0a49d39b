/*
 * Forwards four navigation events and any activity results to an AppletNavigateModuleHandler built
 * for the same host.
 */
package com.syvonix.lib.applet.api.applet

import android.content.Intent
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

class NavigationApi(host: Host) : BaseApi(host.activity) {

    /**
     * The handler is built only when an event or activity result first needs it.
     */
    private val navigateHandlerLazy = lazy { AppletNavigateModuleHandler(host) }

    private val appletNavigateModuleHandler by navigateHandlerLazy

    override fun apis(): Array<String> =
            arrayOf("navigateToMiniProgram", "navigateBackMiniProgram", "goToMiniProgram", "exitMiniProgram")

    override operator fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "navigateToMiniProgram" -> appletNavigateModuleHandler.navigateToMiniProgram(param, callback)
            "navigateBackMiniProgram" -> appletNavigateModuleHandler.navigateBackMiniProgram(param, callback)
            "goToMiniProgram" -> appletNavigateModuleHandler.navigateToApp(param, callback)
            "exitMiniProgram" -> appletNavigateModuleHandler.closeMiniProgram(callback)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        // Every activity result is forwarded, which creates the handler if no navigation event has
        // created it yet.
        appletNavigateModuleHandler.handleActivityResult(requestCode, resultCode, data, callback)
    }

}
