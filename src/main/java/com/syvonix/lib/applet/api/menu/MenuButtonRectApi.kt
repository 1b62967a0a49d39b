/*
 * Synchronously answers getMenuButtonBoundingClientRect with the capsule button's rectangle in dp,
 * as a JSON string. It chooses MenuHandler's portrait or landscape computation from the current
 * screen orientation, and returns a failure result when the host has no capsule view.
 */
package com.syvonix.lib.applet.api.menu

import android.content.res.Configuration
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.modules.ext.screenOrientation
import org.json.JSONObject

class MenuButtonRectApi(private val host: AppHost) : SyncApi(host.activity) {

    private val menuHandler by lazy { MenuHandler(host) }

    override fun apis(): Array<String> {
        return arrayOf(
            "getMenuButtonBoundingClientRect"
        )
    }

    override fun invoke(event: String, param: JSONObject): String {
        val buttonContainer = host.capsuleView ?: return getFailureRes(
            event,
            "buttonContainer is null"
        ).toString()

        // The orientation is also passed on, so the handler can mirror the left edge when needed.
        val orientation = screenOrientation(host.activity)
        return if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            menuHandler.getPortraitRect(buttonContainer, orientation).toString()
        } else {
            menuHandler.getLandscapeRect(buttonContainer, orientation).toString()
        }
    }
}
