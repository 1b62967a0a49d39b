/*
 * Exposes navigation, toast, loading, navigation-bar, refresh, background and orientation events
 * to the applet. Most of these events are forwarded asynchronously to the JS bridge host. The set
 * of accepted names depends on whether the host is a component. The only synchronous event,
 * getWebViewUrlSync, posts its work to the main thread and blocks the caller on a latch until the
 * current page's web-view URL has been read.
 */
package com.syvonix.lib.applet.api.pagecontrol

import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.jsbridge.JsBridgeHost
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.container.WebViewContainer
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.justAs
import com.syvonix.lib.applet.utils.MainHandler
import org.json.JSONObject
import java.util.concurrent.CountDownLatch

/**
 * 页面相关接口
 */
internal class PageApi(
    private val host: Host,
    private val jsEventListener: JsBridgeHost
) : SyncApi(host.activity) {

    companion object {
        private const val API_SWITCH_TAB = "switchTab"
        private const val API_NAVIGATE_TO = "navigateTo"
        private const val API_REDIRECT_TO = "redirectTo"
        private const val API_RE_LAUNCH = "reLaunch"
        private const val API_NAVIGATE_BACK = "navigateBack"
        private const val API_SHOW_TOAST = "showToast"
        private const val API_HIDE_TOAST = "hideToast"
        private const val API_SHOW_LOADING = "showLoading"
        private const val API_HIDE_LOADING = "hideLoading"
        private const val API_SET_NAVIGATION_BAR_BACKGROUND_COLOR = "setNavigationBarColor"
        private const val API_SET_NAVIGATION_BAR_TITLE = "setNavigationBarTitle"
        private const val API_SHOW_NAVIGATION_BAR_LOADING = "showNavigationBarLoading"
        private const val API_HIDE_NAVIGATION_BAR_LOADING = "hideNavigationBarLoading"
        private const val API_START_PULL_DOWN_REFRESH = "startPullDownRefresh"
        private const val API_STOP_PULL_DOWN_REFRESH = "stopPullDownRefresh"
        private const val API_SET_BACKGROUND_TEXT_STYLE = "setBackgroundTextStyle"
        private const val API_SET_BACKGROUND_COLOR = "setBackgroundColor"
        private const val API_HIDE_HOME_BUTTON = "hideHomeButton"
        private const val API_SET_PAGE_ORIENTATION = "setPageOrientation"
        private const val API_GET_WEB_VIEW_URL_SYNC = "getWebViewUrlSync"
    }


    /**
     * Builds the JSON response string for getWebViewUrlSync. Each of the posted block's three
     * paths counts the latch down exactly once. The await makes the block's write to res visible
     * to this thread before res is returned.
     */
    private fun getWebViewUrl(event: String): String {
        val cdl = CountDownLatch(1)
        var res = ""
        MainHandler.getHandler().post {
            // Page state is read inside the main-thread block, not on the calling thread.
            val page = host.currentPage()
            if (page == null) {
                res = getFailureRes(event, "page error")
                cdl.countDown()
                return@post
            }
            val pageCore = page.pageCore
            if (!pageCore.isWebViewPage()) {
                res = getFailureRes(event, "not web-view page")
                cdl.countDown()
                return@post
            }
            // A web-view page with no URL still succeeds, with an empty string as its data.
            val url = pageCore.htmlWebViewUrl ?: ""
            res = getSuccessRes(event).put("data", url).toString()
            cdl.countDown()
        }
        // If the waiting thread is interrupted, the exception's message becomes the failure result
        // and replaces the default.
        try {
            cdl.await()
        } catch (t: Throwable) {
            res = getFailureRes(event, t.localizedMessage)
        }
        return res
    }

    override fun apis(): Array<String> {
        // Component hosts get 15 events. All other hosts also get the five routing events
        // switchTab, navigateTo, redirectTo, reLaunch and navigateBack, for 20 in total.
        return if (host.isComponent) {
            arrayOf(
                API_SHOW_TOAST,
                API_HIDE_TOAST,
                API_SHOW_LOADING,
                API_HIDE_LOADING,
                API_SET_NAVIGATION_BAR_TITLE,
                API_SET_NAVIGATION_BAR_BACKGROUND_COLOR,
                API_SHOW_NAVIGATION_BAR_LOADING,
                API_HIDE_NAVIGATION_BAR_LOADING,
                API_START_PULL_DOWN_REFRESH,
                API_STOP_PULL_DOWN_REFRESH,
                API_SET_BACKGROUND_TEXT_STYLE,
                API_SET_BACKGROUND_COLOR,
                API_HIDE_HOME_BUTTON,
                API_SET_PAGE_ORIENTATION,
                API_GET_WEB_VIEW_URL_SYNC
            )
        } else {
            arrayOf(
                API_SWITCH_TAB,
                API_NAVIGATE_TO,
                API_REDIRECT_TO,
                API_RE_LAUNCH,
                API_NAVIGATE_BACK,
                API_SHOW_TOAST,
                API_HIDE_TOAST,
                API_SHOW_LOADING,
                API_HIDE_LOADING,
                API_SET_NAVIGATION_BAR_TITLE,
                API_SET_NAVIGATION_BAR_BACKGROUND_COLOR,
                API_SHOW_NAVIGATION_BAR_LOADING,
                API_HIDE_NAVIGATION_BAR_LOADING,
                API_START_PULL_DOWN_REFRESH,
                API_STOP_PULL_DOWN_REFRESH,
                API_SET_BACKGROUND_TEXT_STYLE,
                API_SET_BACKGROUND_COLOR,
                API_HIDE_HOME_BUTTON,
                API_SET_PAGE_ORIENTATION,
                API_GET_WEB_VIEW_URL_SYNC
            )
        }
    }

    /**
     * Asynchronous events go to the JS bridge host. For games, a WebViewContainer container may
     * claim the event first; success is then returned and the bridge never sees it.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // The container check applies only to game apps. If the container is not a
        // WebViewContainer, or if handleToastCall does not return true, the event falls through to
        // the bridge.
        if (host.finAppInfo.isGame()) {
            if ((AppRuntime.get(context.justAs<FinAppHomeActivity>()).getContainer()
                    as? WebViewContainer)?.handleToastCall(event, param.toString()) == true
            ) {
                callback.onSuccess(apiOk(event))
                return
            }
        }
        // The parameters are passed as their JSON string form, together with the caller's
        // callback.
        jsEventListener.handleEvent(event, param.toString(), callback)
    }

    /**
     * Only getWebViewUrlSync is answered synchronously; every other event returns null.
     */
    override fun invoke(event: String, param: JSONObject): String? {
        when (event) {
            API_GET_WEB_VIEW_URL_SYNC -> return getWebViewUrl(event)
        }
        return null
    }
}
