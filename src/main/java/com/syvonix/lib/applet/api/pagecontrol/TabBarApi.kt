/*
 * Routes tab bar events to the top page, which is treated as a MoreMenuController. Before any
 * event runs, the page must exist, must not use a custom tab bar and must report itself as a tab
 * bar page; otherwise the callback fails with a reason. Index-based events share withIndex, which
 * checks the "index" parameter and reports success only after the action runs. Visibility and
 * style changes report success without any check.
 */
package com.syvonix.lib.applet.api.pagecontrol

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.MoreMenuController
import org.json.JSONObject

/**
 * TabBar相关接口
 */
internal class TabBarApi(private val host: Host) : BaseApi(host.activity) {

    companion object {
        private const val API_SET_TAB_BAR_BADGE = "setTabBarBadge"
        private const val API_REMOVE_TAB_BAR_BADGE = "removeTabBarBadge"
        private const val API_SHOW_TAB_BAR_RED_DOT = "showTabBarRedDot"
        private const val API_HIDE_TAB_BAR_RED_DOT = "hideTabBarRedDot"
        private const val API_SHOW_TAB_BAR = "showTabBar"
        private const val API_HIDE_TAB_BAR = "hideTabBar"
        private const val API_SET_TAB_BAR_STYLE = "setTabBarStyle"
        private const val API_SET_TAB_BAR_ITEM = "setTabBarItem"
    }

    override fun apis(): Array<String> {
        return arrayOf(
            API_SET_TAB_BAR_BADGE,
            API_REMOVE_TAB_BAR_BADGE,
            API_SHOW_TAB_BAR_RED_DOT,
            API_HIDE_TAB_BAR_RED_DOT,
            API_SHOW_TAB_BAR,
            API_HIDE_TAB_BAR,
            API_SET_TAB_BAR_STYLE,
            API_SET_TAB_BAR_ITEM
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        val pageBase = host.pageManager()?.topPage()
        // A null top page leaves the controller null, and the first check turns that into "not
        // TabBar page".
        val controller = if (pageBase == null) {
            null
        } else {
            pageBase as MoreMenuController
        }
        if (controller == null) {
            callback.fail("not TabBar page")
        } else if (controller.appConfig.isCustomTabBar) {
            callback.fail("custom TabBar")
        } else if (controller.isTabBarPage()) {
            when (event) {
                API_SET_TAB_BAR_BADGE -> controller.setBadge(param, callback)
                API_REMOVE_TAB_BAR_BADGE -> controller.removeBadge(param, callback)
                API_SHOW_TAB_BAR_RED_DOT -> controller.setRedDot(param, callback, true)
                API_HIDE_TAB_BAR_RED_DOT -> controller.setRedDot(param, callback, false)
                API_SHOW_TAB_BAR -> controller.setBarVisible(param, callback, true)
                API_HIDE_TAB_BAR -> controller.setBarVisible(param, callback, false)
                API_SET_TAB_BAR_STYLE -> controller.setStyle(param, callback)
                API_SET_TAB_BAR_ITEM -> controller.setItem(param, callback)
            }
        } else {
            callback.fail("not TabBar page")
        }
    }

    /**
     * An index of -1 fails, and an index of 2 runs the action and then succeeds. No upper bound is
     * checked here, and getInt throws a JSONException for a non-numeric index.
     */
    private inline fun ICallback.withIndex(param: JSONObject, action: (Int) -> Unit) {
        if (param.has("index")) {
            val index = param.getInt("index")
            if (index < 0) {
                onFail()
            } else {
                action(index)
                onSuccess(null)
            }
        } else {
            onFail()
        }
    }

    private fun MoreMenuController.setRedDot(
        param: JSONObject,
        callback: ICallback,
        visible: Boolean
    ) {
        callback.withIndex(param) {
            setTabBarRedDot(it, visible)
        }
    }

    private fun MoreMenuController.setBarVisible(
        param: JSONObject,
        callback: ICallback,
        visible: Boolean
    ) {
        // "animation" defaults to false when it is absent.
        setTabBarVisible(
            visible,
            param.optBoolean("animation")
        )
        callback.onSuccess(null)
    }

    private fun MoreMenuController.removeBadge(
        param: JSONObject,
        callback: ICallback
    ) {
        callback.withIndex(param) {
            // Removal is expressed by passing null text to setTabBarBadge.
            setTabBarBadge(it, null)
        }
    }

    private fun MoreMenuController.setBadge(
        param: JSONObject,
        callback: ICallback
    ) {
        callback.withIndex(param) {
            // optString yields an empty string when "text" is missing.
            val text = param.optString("text")
            setTabBarBadge(it, text)
        }
    }

    private fun MoreMenuController.setStyle(
        param: JSONObject,
        callback: ICallback
    ) {
        // Missing style keys become empty strings and are passed on unchecked.
        val color = param.optString("color")
        val selectedColor = param.optString("selectedColor")
        val backgroundColor = param.optString("backgroundColor")
        val borderStyle = param.optString("borderStyle")
        setTabBarStyle(
            color,
            selectedColor,
            backgroundColor,
            borderStyle
        )
        callback.onSuccess(null)
    }

    private fun MoreMenuController.setItem(
        param: JSONObject,
        callback: ICallback
    ) {
        callback.withIndex(param) {
            // text is null only when the key is absent, which keeps absence distinct from an empty
            // string. The icon paths fall back to empty strings.
            val text = if (param.has("text")) {
                param.optString("text")
            } else {
                null
            }
            val iconPath = param.optString("iconPath")
            val selectedIconPath = param.optString("selectedIconPath")
            setTabBarItem(it, text, iconPath, selectedIconPath)
        }
    }
}
