/*
 * Drives the vConsole debugging overlay for an applet host. The companion decides whether the
 * overlay is available from the debug mode setting and the presence of console.js. A click on the
 * layout's button runs show. On first use, show creates the console web view, wires it to a JS
 * bridge and loads a page that pulls in console.js; the web view becomes visible only when its
 * first custom_event_initLogs event arrives through dispatchJsEvent. The bridge's hideVConsole
 * call reverses this, and updateLayout feeds tab bar, navigation bar and status bar heights to the
 * layout as insets on attachment, navigation style change and orientation change.
 */
package com.syvonix.lib.applet.page.view.vconsole

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.debug.DebugModeResolver
import com.syvonix.lib.applet.jsbridge.JSBridgeBase
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.getStatusBarHeightInPixel
import com.syvonix.lib.applet.modules.ext.parseToIntArray
import com.syvonix.lib.applet.modules.ext.screenOrientation
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.MoreMenuController
import com.syvonix.lib.applet.utils.AppResourceUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import org.json.JSONObject
import java.io.File
import kotlin.math.max

internal class VConsoleManager(private val host: Host) {

    companion object {
        private const val TAG = "VConsoleManager"

        fun isAvailable(context: Context, host: Host): Boolean {
            return DebugModeResolver.shouldEnableDebug(
                    context, host.finAppConfig, host.finAppInfo
            ) && hasConsoleJs(context, host.finAppInfo)
        }

        /**
         * Looks for console.js in the framework directory for the store name and framework
         * version, then falls back to the applet's assets.
         */
        private fun hasConsoleJs(context: Context, info: FinAppInfo): Boolean {
            var path = getFrameworkPath(context, info)
            path += "console.js"
            if (File(path).exists()) {
                return true
            }
            // check the file in assets
            return AppResourceUtils.isAssetsFileExists(info, context, "/script/console.js")
        }

        private fun getFrameworkPath(context: Context, info: FinAppInfo): String {
            return StorageUtil.getFrameworkDir(
                    context, info.finStoreConfig.storeName, info.frameworkVersion
            ).absolutePath + File.separator
        }
    }

    private val activity = host.activity
    private val vConsoleView = VConsoleLayout(host).apply {
        visibility = View.GONE
        if (host.isComponent) {
            // Components get no minimum bottom margin. The margin given when the button was added
            // is unchanged until later clamps or repositioning read this value.
            vConsoleBtnMarginBottom = 0
        }
        vConsoleBtn.setOnClickListener { view ->
            show()
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

    val view: View
        get() = vConsoleView

    private var navigationStyle: String = "default"

    /**
     * The current page's navigation bar, read once; later changes to its height are not picked up.
     */
    private val navigationBarHeight: Int by lazy {
        if (host is AppHost) {
            (host.currentPage as? MoreMenuController)?.navigationBar?.height ?: 0
        } else {
            0
        }
    }
    /**
     * Set by onAttached and never cleared. hideView and showIfEnabled toggle the layout without
     * touching it.
     */
    private var isVisible = false

    /**
     * Guards notifyShown so that only the first initLogs event reveals the web view.
     */
    private var initLogsReceived = false

    fun onAttached() {
        isVisible = true
        vConsoleView.visibility = View.VISIBLE
        // animated is true here, so setInsets also makes the button visible after layout.
        updateLayout(screenOrientation(activity), true)
    }

    fun setNavigationStyle(navigationStyle: String) {
        this.navigationStyle = navigationStyle
        // Animates only once attached, so a style set earlier just records the insets.
        updateLayout(screenOrientation(activity), isVisible)
    }

    /**
     * Hides the whole layout but keeps isVisible, so showIfEnabled can bring it back.
     */
    fun hideView() {
        vConsoleView.visibility = View.INVISIBLE
    }

    fun onOrientationChanged(orientation: Int) {
        updateLayout(orientation, false)
        // Except for games, updateLayout applies its insets in a posted task, so this
        // repositioning uses the bottom inset stored before the change.
        vConsoleView.updateBtnPosition()
    }

    /**
     * Returns true only when the event targeted this web view alone. For example, with parsed ids
     * [3, 5] and a web view id of 3, the event is delivered and false is returned because another
     * id remains.
     */
    fun dispatchJsEvent(event: String?, data: String?, viewIds: String?): Boolean {
        val webView = vConsoleView.vConsoleWebView ?: return false
        val ids = viewIds.parseToIntArray()
        if (!ids.contains(webView.viewId)) {
            return false
        }
        sendEventToWebView(event, data)
        // After the first show, this event is what makes the web view appear.
        if (event == "custom_event_initLogs") {
            if (!initLogsReceived) {
                initLogsReceived = true
                notifyShown()
            }
        }
        if (ids.size == 1) {
            return true
        }
        return false
    }

    private fun sendEventToWebView(event: String?, data: String?) {
        val webView = vConsoleView.vConsoleWebView ?: return
        webView.invoke(event, data)
    }

    fun showIfEnabled() {
        if (isVisible) {
            vConsoleView.visibility = View.VISIBLE
        }
    }

    // 用户点击显示
    private fun show() {
        FLog.i(TAG, "show")
        // The button hides at once. On first use, the web view appears only after dispatchJsEvent
        // sees initLogs.
        vConsoleView.vConsoleBtn.visibility = View.GONE
        if (vConsoleView.vConsoleWebView == null) {
            vConsoleView.createVConsoleWebView().apply {
                setJSBridge(host, jsBridge)
            }
            loadConsoleJs()
        } else {
            notifyShown()
        }
    }

    /**
     * Makes the web view visible and sends a show method call to it through onVConsoleEvent.
     */
    private fun notifyShown() {
        vConsoleView.vConsoleWebView?.visibility = View.VISIBLE
        // 通知 vConsole 执行 show 方法
        sendEventToWebView("onVConsoleEvent", JSONObject().apply {
            put("method", "show")
        }.toString())
    }

    private fun updateLayout(orientation: Int, animated: Boolean) {
        // Games get zero insets immediately, always with the animated pass.
        if (host.finAppInfo.isGame()) {
            vConsoleView.setInsets(0, 0, true)
            return
        }
        val page = host.currentPage()
        // Posted on the page so that tab bar sizes are measured first. With no current page, the
        // layout is left as it is.
        page?.post {
            if (host.isComponent) {
                vConsoleView.setInsets(0, 0, animated)
            } else {
                // A top tab bar's height becomes the top inset; otherwise the tab bar's height
                // becomes the bottom inset.
                val hasTabBar =
                        page is MoreMenuController && page.isTopTabBar()
                val tabBarHeight =
                        if (page is MoreMenuController) page.realTabBarHeight else 0
                val paddingTop =
                        if (hasTabBar) tabBarHeight else 0
                val paddingBottom =
                        if (hasTabBar) 0 else tabBarHeight

                when (navigationStyle) {
                    "default" -> {
                        vConsoleView.setInsets(paddingTop, paddingBottom, animated)
                    }
                    "custom" -> {
                        // With custom navigation and no top tab bar, the navigation bar height
                        // (read once) is added, plus the status bar height in portrait. Example in
                        // portrait with a bottom tab bar of 150, navigation bar 132 and status bar
                        // 72: top 204, bottom 150.
                        val padding = paddingTop +
                                if (hasTabBar) 0 else navigationBarHeight
                        val additionalPadding = if (orientation == Configuration.ORIENTATION_PORTRAIT &&
                                !hasTabBar) {
                            activity.getStatusBarHeightInPixel()
                        } else {
                            0
                        }
                        vConsoleView.setInsets(padding + additionalPadding,
                                paddingBottom, animated
                        )
                    }
                    else -> {
                        // For any other style, in portrait the top inset is at least the status
                        // bar height. With a top tab bar of 120 and status bar 72 this gives 120;
                        // with no top tab bar it gives 72.
                        var padding = paddingTop
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            val statusBarHeight = activity.getStatusBarHeightInPixel()
                            padding += if (hasTabBar) 0 else statusBarHeight
                            padding = max(padding, statusBarHeight)
                        }
                        vConsoleView.setInsets(padding, paddingBottom, animated)
                    }
                }
            }
        }
    }

    // 用户点击隐藏
    private fun hide() {
        FLog.i(TAG, "hide")
        vConsoleView.vConsoleBtn.visibility = View.VISIBLE
        vConsoleView.vConsoleWebView?.visibility = View.GONE
    }

    private fun loadConsoleJs() {
        FLog.d(TAG, "loadConsoleJs")
        // The framework directory is the base URL, so the page's relative console.js reference
        // resolves inside it.
        val baseUrl = "file://" + getFrameworkPath(activity, host.finAppInfo)
        val data = "<!DOCTYPE html><html><head><meta name=\"content-type\" " +
                "content=\"text/html; charset=utf-8\"><meta name=\"viewport\" " +
                "content=\"width=device-width, initial-scale=1.0, user-scalable=no, " +
                "viewport-fit=cover\"><script charset=\"utf-8\" src=\"console.js\" " +
                "type=\"text/javascript\"></script></head><body></body></html>"
        vConsoleView.vConsoleWebView?.loadDataWithBaseURL(
                baseUrl, data, "text/html", "utf-8", null
        )
    }

    private val jsBridge = object : JSBridgeBase() {
        override val bridgeTag: String
            get() = "VConsoleManager"

        override fun publish(event: String?, data: String?, viewIds: String?) {
            // Missing data, or the literal string undefined, is sent as an empty JSON object.
            val safeData = if (data == null || data == "undefined") "{}" else data
            vConsoleView.vConsoleWebView?.let {
                // Forwarded with the console web view's id; nothing is sent before that web view
                // exists.
                host.sendToServiceJSBridge(event, safeData, it.viewId)
            }
        }

        override fun invoke2(api: String?, param: String?, invokeCallbackId: String) {
            // Only hideVConsole is handled; other api names are ignored and invokeCallbackId is
            // not used.
            when (api) {
                "hideVConsole" -> hide()
            }
        }
    }
}
