/*
 * Customization points for an applet's capsule buttons: extra items in the more menu, clicks on
 * those items, and presses of the close and more buttons. The close and more hooks receive small
 * handler objects that wrap the host, so an override can still run the built-in action, which
 * closes the applet or toggles the default menu. Both button hooks have empty default bodies.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import android.graphics.Bitmap
import com.syvonix.lib.applet.page.MoreMenuController
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuItem

open class CapsuleHandler {

    open fun getRegisteredMoreMenuItems(
        context: Context,
        appId: String
    ): List<MoreMenuItem>? {
        return null
    }

    /**
     * The click result goes through the supplied callback; the default body is empty and never
     * calls it.
     */
    open fun onRegisteredMoreMenuItemClicked(
        context: Context,
        appId: String,
        path: String,
        menuItemId: String,
        title: String?,
        icon: Bitmap?,
        callback: IAppletHandler.IAppletCallback
    ) {
    }


    class CloseButtonClickHandler(private val appHost: AppHost) {

        fun closeApplet() {
            appHost.closeApplet()
        }
    }

    class MoreButtonClickHandler(private val host: Host) {

        fun changeDefaultMoreMenuVisibility() {
            val appInfo = host.getFinAppInfo()
            // Offline web has its own menu; other applets toggle their current page's menu (a game
            // has no such page, so nothing happens).
            when {
                // A host that is not an AppHost does nothing in this branch.
                appInfo.isOfflineWeb -> {
                    (host as? AppHost)?.offlineWeb?.show()
                }
                else -> {
                    host.getMenuHandler()?.let {
                        (it as? MoreMenuController)?.toggleMoreMenu()
                    }
                }
            }
        }
    }

    /**
     * The default body never calls handler.closeApplet, so by default nothing happens here when
     * close is pressed.
     */
    open fun onCloseButtonClick(
        context: Context,
        appId: String,
        handler: CloseButtonClickHandler
    ) {

    }

    open fun onMoreButtonClick(
        context: Context,
        appId: String,
        handler: MoreButtonClickHandler
    ) {

    }

}
