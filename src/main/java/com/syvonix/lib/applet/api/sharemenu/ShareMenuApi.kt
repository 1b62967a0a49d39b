/*
 * Turns the show and hide share-menu events into a single forward-menu visibility flag. Each
 * handler first builds a list of requested menu names from the optional "menus" array, keeping
 * only the two known names, then decides whether to change visibility and always reports success.
 * Visibility is applied through the game runtime or through the current page, depending on the
 * applet type.
 */
package com.syvonix.lib.applet.api.sharemenu

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isEmpty
import org.json.JSONObject

internal class ShareMenuApi(private val host: Host) : BaseApi(host.activity) {

    override fun apis(): Array<String> {
        return arrayOf(
            "showShareMenu",
            "hideShareMenu"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Unknown events match neither branch, so their callback is never invoked.
        when (event) {
            "showShareMenu" -> showShareMenu(param, callback)
            "hideShareMenu" -> hideShareMenu(param, callback)
        }
    }

    private fun showShareMenu(param: JSONObject, callback: ICallback) {
        // With no parameters or no "menus" array, the default is shareAppMessage alone.
        val menus = arrayListOf(SHARE_APP_MESSAGE)
        if (!param.isEmpty()) {
            val menusArr = param.optJSONArray("menus")
            if (menusArr != null) {
                val size = menusArr.length()
                if (size > 0) {
                    // A non-empty array replaces the default, so ["foo"] leaves the list empty and
                    // nothing is shown, yet success is still reported.
                    menus.clear()
                    for (i in 0 until size) {
                        val menu = menusArr.optString(i)
                        when (menu) {
                            SHARE_APP_MESSAGE, SHARE_TIMELINE -> {
                                menus.add(menu)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
        if (menus.contains(SHARE_APP_MESSAGE) || menus.contains(SHARE_TIMELINE)) {
            setForwardMenuVisible(true)
        }

        callback.onSuccess(null)
    }

    private fun hideShareMenu(param: JSONObject, callback: ICallback) {
        // The hide default covers both menus, and a list that filters down to nothing is refilled
        // with both below.
        val menus = arrayListOf(SHARE_APP_MESSAGE, SHARE_TIMELINE)
        if (!param.isEmpty()) {
            val menusArr = param.optJSONArray("menus")
            if (menusArr != null) {
                val size = menusArr.length()
                if (size > 0) {
                    menus.clear()
                    for (i in 0 until size) {
                        val menu = menusArr.optString(i)
                        when (menu) {
                            SHARE_APP_MESSAGE, SHARE_TIMELINE -> {
                                menus.add(menu)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
        // For example, ["foo"] filters to empty, gets both names back, and so hides the menu.
        if (!(menus.contains(SHARE_APP_MESSAGE) || menus.contains(SHARE_TIMELINE))) {
            menus.add(SHARE_APP_MESSAGE)
            menus.add(SHARE_TIMELINE)
        }
        // Only shareAppMessage drives hiding, so a request for ["shareTimeline"] alone changes
        // nothing.
        if (menus.contains(SHARE_APP_MESSAGE)) {
            setForwardMenuVisible(false)
        }
        callback.onSuccess(null)
    }

    private fun setForwardMenuVisible(visible: Boolean) {
        // Games update the runtime found for the host activity, which must be a
        // FinAppHomeActivity. Other applets set the flag on the current page's core, and a missing
        // page or core is skipped silently.
        if (host.finAppInfo.isGame) {
            AppRuntime.findByActivity(host.activity as FinAppHomeActivity)?.run {
                updateShowForwardMenu(visible)
            }
        } else {
            host.getCurrentPage()?.run {
                pageCore?.showForwardMenuByAppletApi = visible
            }
        }
    }

    companion object {
        private const val SHARE_APP_MESSAGE = "shareAppMessage"
        private const val SHARE_TIMELINE = "shareTimeline"
    }
}
