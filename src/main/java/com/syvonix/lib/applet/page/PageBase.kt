/*
 * Hosts one mini-program page by wrapping a PageCore, which owns the page web view, an optional
 * HTML web view layout and a pull-to-refresh layout; lifecycle, routing, web view events,
 * scrolling and snapshots are forwarded to it. A load goes through loadUrl, which records the
 * path, applies that path's background colour and refresh-header text style from AppConfig, and
 * only then asks PageCore to load. PageCore reports back through onPageCoreCommand: HTML web view
 * insertion or removal hides or shows the host's vConsole view, and pull-down refresh toggles are
 * filtered by web view id. pageCore, pageLayout, webLayout and coverLayout are lateinit, so they
 * must be assigned before any method that reads them runs.
 */
package com.syvonix.lib.applet.page

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.snapshot
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.refreshlayout.DefaultRefreshHeader
import com.syvonix.lib.applet.page.view.vconsole.VConsoleManager
import com.syvonix.lib.applet.page.view.webview.FinWebView
import com.syvonix.lib.applet.service.AppServiceView
import com.syvonix.lib.applet.utils.ColorUtil
import com.syvonix.lib.applet.widget.layout.ContainerLayout
import org.json.JSONException
import org.json.JSONObject

/**
 * 小程序页面
 */
internal abstract class PageBase(
    context: Context,
    @JvmField
    val host: Host,
    pagePath: String,
    @JvmField
    protected val webApisManager: WebApisManager,
    @JvmField
    val appService: AppServiceView
) :
    ContainerLayout(context), PageCore.Listener, ViewLifecycleListener {

    internal var referrer: PageReferrerInfo? = null

    @JvmField
    val appConfig: AppConfig = host.appConfig

    @JvmField
    var pagePath: String = pagePath

    @JvmField
    val finAppConfig: FinAppConfig = host.finAppConfig

    lateinit var pageCore: PageCore

    /**
     * Set to true by onShow and to false by onHide, so it tracks whether the page UI is currently
     * visible.
     */
    @JvmField
    protected var resumed: Boolean = false

    lateinit var webLayout: ViewGroup
    lateinit var pageLayout: ViewGroup
    lateinit var coverLayout: ViewGroup
    /**
     * Read once in init, so a later change in vConsole availability does not affect this page.
     */
    @JvmField
    protected val vConsoleEnabled: Boolean
    var isKeepPage: Boolean = false
    var hideCloseBtnTemp: Boolean? = null
    var hideMoreMenuBtnTemp: Boolean? = null
    @JvmField
    protected var navigationTitle: String? = null

    val htmlWebViewUrl: String?
        get() = pageCore.htmlWebViewUrl

    val pageViewUserAgent: String?
        get() = pageCore.currentPageUserAgent

    /**
     * Comes from getViewIdOf, which gives 0 when the page web view is null; runForWebViewIds
     * compares request ids against this value.
     */
    val webViewId: Int
        get() = getViewIdOf(pageCore.pageWebView)

    init {
        this.vConsoleEnabled = VConsoleManager.isAvailable(context, host)
        with(ViewLifecycleListener) { setupViewAttachLifecycleListener() }
    }

    val isHtmlLayoutVisible: Boolean
        get() = pageCore.htmlWebLayout.isDisplayed()

    val isPageCoreReady: Boolean
        get() = pageCore.isReady()

    val isPageCoreRunning: Boolean
        get() = pageCore.isRunning()

    open fun isPageCoreActive(): Boolean {
        return pageCore.isActive()
    }

    val isHtmlLayoutLoaded: Boolean
        get() = pageCore.htmlWebLayout.isLoaded()

    val isPageCoreStarted: Boolean
        get() = pageCore.isStarted()

    /**
     * Only disables pull-down refresh; nothing else in PageCore is reset.
     */
    private fun resetPageCore() {
        this.pageCore.disablePullDownRefresh()
    }

    /**
     * Goes through runForWebViewIds, so it acts when params name no ids, cannot be parsed, or
     * include this page's web view id.
     */
    private fun disablePullDown(params: String?) {
        runForWebViewIds(params) {
            this.resetPageCore()
        }
    }

    private fun enablePullDown(params: String?) {
        runForWebViewIds(params) {
            pageCore.enablePullDownRefresh()
        }
    }

    /**
     * Does anything only when the vConsole view is not already in pageLayout. It first syncs
     * visibility with the HTML web view state, then removes the view from its old parent, since a
     * view with a parent cannot be added elsewhere. Calling it again while attached is a no-op, so
     * a new navigationStyle is not applied.
     */
    fun attachPageView(navigationStyle: String?) {
        if (vConsoleEnabled) {
            val vConsoleManager = host.getVConsoleManager()
            val vConsoleView = vConsoleManager.view
            val viewGroup = vConsoleView.parent
            if (viewGroup !== pageLayout) {
                updateVConsole(vConsoleManager)
                if (viewGroup != null) {
                    (viewGroup as ViewGroup).removeView(vConsoleView)
                }
                if (navigationStyle != null) {
                    vConsoleManager.setNavigationStyle(navigationStyle)
                }
                val layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )
                // Component hosts get a full-size vConsole with no rule, so it is not placed below
                // the navigation bar.
                if (!host.isComponent) {
                    // vConsole 显示在 navigation 下方
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.navigationBar)
                }
                pageLayout.addView(vConsoleView, layoutParams)
            }
        }
    }

    /**
     * 小程序页面onPause
     */
    fun onPause() {
        pageCore.onPause()
    }

    /**
     * Dispatches at most once, and only if this page's web view id is in webViewIds; null or empty
     * arrays do nothing. Example: ids [3, 7] on a page whose id is 7 dispatch once; on id 4
     * nothing happens.
     */
    fun dispatchWebViewEvent(event: String, data: String, webViewIds: IntArray?) {
        if (webViewIds == null || webViewIds.isEmpty()) {
            return
        }
        val thisWebViewId = pageCore.pageWebView.viewId
        for (preWebViewId in webViewIds) {
            if (preWebViewId == thisWebViewId) {
                pageCore.dispatchWebViewEvent(event, data)
                return
            }
        }
    }

    /**
     * An empty url is logged but otherwise ignored, leaving pagePath unchanged.
     */
    fun loadUrl(url: String, openType: String) {
        FLog.d(TAG, "loadUrl($url, $openType) view@$webViewId")
        if (TextUtils.isEmpty(url)) {
            return
        }
        this.pagePath = url
        applyPageConfig(url, openType)
    }

    /**
     * Background colour and text style are applied before loadPage, so the page is styled for the
     * new url before it loads.
     */
    open fun applyPageConfig(url: String, openType: String) {
        setBackground(appConfig.getBackgroundColor(context, url))
        val textStyle = appConfig.getBackgroundTextStyle(context, url)
        setBackgroundTextStyle(textStyle)
        pageCore.loadPage(openType)
    }

    open fun setNavigationTitle(title: String?) {
        this.navigationTitle = title
    }

    /**
     * A title set through setNavigationTitle takes precedence over the configured title for url.
     */
    fun getNavigationTitle(url: String?): String {
        return this.navigationTitle ?: appConfig.getNavigationBarTitleText(url)
    }

    fun updateVConsole(vConsoleManager: VConsoleManager) {
        // While the HTML web view is shown the vConsole is hidden; otherwise it appears only if it
        // is enabled.
        if (pageCore.isHtmlWebViewShown()) {
            vConsoleManager.hideView()
        } else {
            vConsoleManager.showIfEnabled()
        }
    }

    open fun navigateTo(url: String) {
        FLog.d(TAG, "Page route onNavigateTo view@$webViewId, url:$url")
        loadUrl(url, "navigateTo")
    }

    open fun redirectTo(url: String) {
        FLog.d(TAG, "Page route onRedirectTo view@$webViewId, url:$url")
        loadUrl(url, "redirectTo")
    }

    /**
     * Nothing is sent when no route listener is set. openType is assigned before dispatch so the
     * event carries "dismissPip".
     */
    fun onDismissPip() {
        FLog.d(TAG, "Page route onDismissPip view@$webViewId")
        if (pageCore.onAppRouteEvent != null) {
            pageCore.openType = "dismissPip"
            this.pageCore.dispatchAppRouteEvent()
        }
    }

    /**
     * Same pattern as onDismissPip, with openType "navigateBack".
     */
    open fun onNavigateBack() {
        FLog.d(TAG, "Page route onNavigateBack view@$webViewId")
        if (pageCore.onAppRouteEvent != null) {
            pageCore.openType = "navigateBack"
            this.pageCore.dispatchAppRouteEvent()
        }
    }

    /**
     * 页面 UI 可见
     */
    open fun onShow() {
        resumed = true
        pageCore.onShow()
    }

    /**
     * 页面 UI 不可见
     */
    open fun onHide() {
        resumed = false
        this.pageCore.onHide()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FLog.d(TAG, "view@$webViewId onAttachedToWindow")
    }

    /**
     * Hides the soft keyboard using this view's window token when the page is detached for
     * destruction.
     */
    override fun onDetachedFromWindowByDestroy() {
        FLog.d(TAG, "view@$webViewId onDetachedFromWindowByDestroy")
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * The result reflects only whether the config enables refresh for the current pagePath. It is
     * still true when no refresh starts because PageCore is disabled or a refresh is already
     * running.
     */
    fun startPullDownRefresh(): Boolean {
        if (appConfig.isEnablePullDownRefresh(pagePath)) {
            val finRefreshLayout = pageCore.finRefreshLayout
            if (pageCore.isEnabled && !finRefreshLayout.isRefreshing) {
                finRefreshLayout.startRefresh(true)
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Always returns true, whether or not a refresh was running.
     */
    fun stopPullDownRefresh(): Boolean {
        val finRefreshLayout = pageCore.finRefreshLayout
        if (finRefreshLayout.isRefreshing) {
            finRefreshLayout.stopRefresh()
        }
        return true
    }

    @Suppress("SameParameterValue")
    fun setBackground(argb: Int) {
        // Any exception is logged and swallowed. The refresh header is coloured only when it is a
        // View, so the header area matches the page background.
        try {
            pageCore.setBackgroundColor(argb)
            pageCore.finRefreshLayout.header.let {
                if (it is View) {
                    (it as View).setBackgroundColor(argb)
                }
            }
        } catch (e: Exception) {
            FLog.e(TAG, null, e)
        }
    }

    /**
     * Text colour is parsed from textStyle. The spinner colours depend on an exact, case-sensitive
     * match with "#99ffffff"; any other string, including "#99FFFFFF", gets the second pair.
     */
    fun setBackgroundTextStyle(textStyle: String) {
        pageCore.finRefreshLayout.header.let {
            if (it is DefaultRefreshHeader) {
                it.textView.setTextColor(ColorUtil.parseColor(textStyle))
                it.chrysanthemumView.let { cv ->
                    if (TextUtils.equals(textStyle, "#99ffffff")) {
                        cv.setColors(
                            Color.parseColor("#1affffff"),
                            Color.parseColor("#99ffffff")
                        )
                    } else {
                        cv.setColors(
                            Color.parseColor("#1a888888"),
                            Color.parseColor("#cc888888")
                        )
                    }
                }

            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden cover takes no layout space.
     */
    fun setCoverVisibility(show: Boolean) {
        if (show) {
            coverLayout.visibility = View.VISIBLE
        } else {
            coverLayout.visibility = View.GONE
        }
    }

    /**
     * Always returns true; the result does not depend on PageCore's handling.
     */
    fun notifyPageCore(keepWebView: Boolean, viewIds: String?): Boolean {
        this.pageCore.onNotify(keepWebView, viewIds)
        return true
    }

    /**
     * Always returns true, like notifyPageCore.
     */
    fun notifyEvent(event: String, webViewParam: String?): Boolean {
        this.pageCore.onEvent(event, webViewParam)
        return true
    }

    override fun onPageCoreEvent(pageCore: PageCore, event: String?, data: String?, webViewIds: String?) {

    }

    /**
     * HTML web view insert and remove only change the vConsole when its view sits in this page's
     * pageLayout. The refresh commands are filtered by the ids in params. Unknown commands are
     * ignored.
     */
    override fun onPageCoreCommand(pageCore: PageCore, command: String?, params: String?, webViewIds: String?) {
        if (ACTION_INSERT_HTML_WEB_VIEW == command) {
            if (vConsoleEnabled) {
                val vConsoleManager = host.getVConsoleManager()
                val vConsoleView = vConsoleManager.view
                val viewGroup = vConsoleView.parent
                if (viewGroup === pageLayout) {
                    vConsoleManager.hideView()
                }
            }
        } else if (ACTION_REMOVE_HTML_WEB_VIEW == command) {
            if (vConsoleEnabled) {
                val vConsoleManager = host.getVConsoleManager()
                val vConsoleView = vConsoleManager.view
                val viewGroup = vConsoleView.parent
                if (viewGroup === pageLayout) {
                    vConsoleManager.showIfEnabled()
                }
            }
        } else if (ACTION_ENABLE_PULL_DOWN_REFRESH == command) {
            enablePullDown(params)
        } else if (ACTION_DISABLE_PULL_DOWN_REFRESH == command) {
            disablePullDown(params)
        }
    }

    /**
     * Uses the same id filter as dispatchWebViewEvent but calls PageCore.onWebViewEvent.
     */
    open fun onWebViewEvent(event: String, data: String, webViewIds: IntArray?) {
        if (webViewIds == null || webViewIds.isEmpty()) {
            return
        }
        val id = pageCore.pageWebView.viewId
        for (preId in webViewIds) {
            if (preId == id) {
                pageCore.onWebViewEvent(event, data)
                return
            }
        }
    }

    /**
     * Runs the action for every page when params are empty, the JSON is malformed, or "webviewIds"
     * is missing or empty. Otherwise it runs once per entry equal to this page's id; entries that
     * are not ints become -1. Example: {"webviewIds":[2,5,5]} runs twice on a page with id 5 and
     * never on a page with id 4.
     */
    private fun runForWebViewIds(params: String?, runnable: () -> Unit) {
        if (TextUtils.isEmpty(params)) {
            runnable()
            return
        }
        try {
            // The !! cannot fail here, because TextUtils.isEmpty returned false, which rules out
            // null.
            val paramsJson = JSONObject(params!!)
            val webViewIds = paramsJson.optJSONArray("webviewIds")
            if (webViewIds == null) {
                runnable()
                return
            }
            val size = webViewIds.length()
            if (size < 1) {
                runnable()
                return
            }
            for (idIdx in 0 until size) {
                val preId = webViewIds.optInt(idIdx, -1)
                if (preId == webViewId) {
                    runnable()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            runnable()
        }
    }

    /**
     * Returns 0 for a null web view, so such a page matches only requests that list id 0.
     */
    private fun getViewIdOf(webView: FinWebView?): Int {
        return webView?.viewId ?: 0
    }

    fun captureSnapshot(hideNavigationAndCustom: Boolean): Bitmap? {
        // Captures whichever web view the user currently sees: the HTML web view when shown,
        // otherwise the page web view.
        val webView = if (pageCore.isHtmlWebViewShown()) {
            pageCore.htmlWebLayout.webView
        } else {
            pageCore.pageWebView
        }
        return webView.snapshot(hideNavigationAndCustom)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pageCore.htmlWebLayout.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Ignored unless the vConsole view is currently attached to this page's pageLayout.
     */
    open fun onVConsoleChanged(orientation: Int) {
        if (vConsoleEnabled) {
            val vConsoleManager = host.getVConsoleManager()
            val vConsoleView = vConsoleManager.view
            val viewGroup = vConsoleView.parent
            if (viewGroup === pageLayout) {
                vConsoleManager.onOrientationChanged(orientation)
            }
        }
    }

    fun scrollTo(scrollTop: Int, duration: Int, scrollId: String) {
        // Animates scrollY of the inner view to scrollTop over duration milliseconds.
        ObjectAnimator.ofInt(pageCore.pageWebView.innerView, "scrollY", scrollTop)
            .setDuration(duration.toLong()).start()
        // Called right after the animation starts, not when it finishes, so PageCore is told
        // before the scroll completes.
        pageCore.onScrollTo(scrollId)
    }

    /**
     * The command constants are matched exactly against the command strings PageCore passes to
     * onPageCoreCommand.
     */
    companion object {
        private const val TAG = "Page"
        private const val ACTION_INSERT_HTML_WEB_VIEW = "insertHTMLWebView"
        private const val ACTION_REMOVE_HTML_WEB_VIEW = "removeHTMLWebView"
        private const val ACTION_ENABLE_PULL_DOWN_REFRESH = "enablePullDownRefresh"
        private const val ACTION_DISABLE_PULL_DOWN_REFRESH = "disablePullDownRefresh"
    }
}
