/*
 * Hosts an offline web applet inside the home activity. It inflates a layout with a navigation
 * bar, places a FinHTMLWebLayout in the web container, and adds an AccessibilityView on top when
 * accessibility is enabled. It then loads a local entry file through an http(s) URL built from the
 * package config. bindListeners is what attaches the web layout and wires the capsule, the back
 * button and the insets, so the page loaded by loadContent is only on screen after it has run.
 * loadContent first styles the window, navigation bar and capsule from web.json. It then builds
 * the URL from packageExtConfig.json. The more menu is added on first show and is repositioned on
 * every orientation change.
 */
package com.syvonix.lib.applet.main.offline

import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApiManager
import com.syvonix.lib.applet.api.WebApis
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.client.capsuleHandler
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.modules.ext.snapshot
import com.syvonix.lib.applet.modules.ext.isHideLandscapeStatusBar
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.screenOrientation
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.CapsuleView
import com.syvonix.lib.applet.page.view.NavigationBar
import com.syvonix.lib.applet.page.view.moremenu.AbsMoreMenu
import com.syvonix.lib.applet.page.view.webview.FinHTMLWebLayout
import com.syvonix.lib.applet.sdk.api.CapsuleHandler
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.page.MoreMenuController
import com.syvonix.lib.applet.utils.AppResourceUtils
import com.syvonix.lib.applet.widget.AccessibilityView
import com.syvonix.lib.applet.widget.OrientationListenLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import java.io.File
import java.net.URL

import org.json.JSONObject

/**
 * 离线Web
 */
class OfflineWebManager(
    private val appHost: AppHost,
    private val apisManager: ApiManager,
) : OrientationListenLayout.OnOrientationChangedListener {
    private val activity: FinAppHomeActivity = appHost.activity

    /**
     * This is the same config object that initConfig fills from web.json inside loadContent, so
     * getters called after that step read the web config.
     */
    private val appConfig: AppConfig = appHost.getAppConfig()

    /**
     * Cached on first read, so later config changes do not update it; both onReceivedTitle and
     * applyNavBarConfig use the cached value.
     */
    private val title by lazy {
        appConfig.getNavigationBarTitleText(null)
    }

    /**
     * Inflated against the root layout without attaching it, so the root supplies the layout
     * params while adding the view is left to the caller. The left button starts hidden until
     * updateLeftButton finds history to go back to.
     */
    internal val container: ViewGroup by lazy {
        activity.layoutInflater.inflate(R.layout.fin_applet_offline_web, appHost.getRootLayout(), false).apply {
            val navigationBar = this.findViewById<NavigationBar>(R.id.navigationBar)
            navigationBar.setAdaptToCapsule(true)
            navigationBar.setLeftButtonVisible(false)
        } as ViewGroup
    }

    private val navigationBar: NavigationBar by lazy {
        container.findViewById<NavigationBar>(R.id.navigationBar)
    }

    /**
     * The callback keeps the back button in step with the web history. It shows the page's own
     * title only when the config title is empty.
     */
    internal val webLayout: FinHTMLWebLayout by lazy {
        FinHTMLWebLayout(
            appHost,
            WebApis(appHost.activity, appHost.getAppletLauncher(), appHost.appConfig),
            null,
            null,
            object : FinHTMLWebLayout.Callback {
                override fun onNavigationStateChanged() {
                    updateLeftButton()
                }

                override fun onReceivedTitle(title: String) {
                    // The qualified this is needed because the callback parameter title shadows
                    // the property.
                    if (this@OfflineWebManager.title.isEmpty()) {
                        navigationBar.setTitle(title)
                    }
                }

            })
    }

    /**
     * Looked up in the activity's layout, not in container.
     */
    private val capsuleView: CapsuleView by lazy {
        activity.findViewById<CapsuleView>(R.id.capsuleView)
    }

    private val moreMenu: AbsMoreMenu by lazy { AbsMoreMenu.create(appHost) }

    /**
     * Set only by bindListeners when accessibility is enabled; both key-event methods check it
     * before use.
     */
    private var accessibilityView: AccessibilityView? = null

    /**
     * Stops showMoreMenu from adding the menu twice, and lets adjustMoreMenuLayout skip the menu
     * before it has RelativeLayout params.
     */
    private var menuAdded = false

    /**
     * Makes the success transition and the cold_start event happen only on the first loadContent
     * that finds packageExtConfig.json; later reloads skip them.
     */
    private var coldStarted = false
    /**
     * The full URL last passed to loadUrl; it stays null while packageExtConfig.json is missing.
     */
    var loadedUrl: String? = null
        private set

    var pagePath: String? = null
    var pageQuery: String? = null
    /**
     * Holds construction time until setStartTime replaces it.
     */
    var startTime: Long = System.currentTimeMillis()
        private set

    /** The page id the page's events name, which the host's page info reports. */
    private var pageId: String? = null

    /**
     * Null until setLastPath records an id.
     */
    fun getPageId(): String? = pageId

    /** The page tracker's calls (the event report API): title path, last page id, start time. */
    fun setCurrentTitle(path: String) {
        pagePath = path
    }

    fun setLastPath(id: String) {
        pageId = id
    }

    /**
     * Java callers see this method as updateStartTime.
     */
    @JvmName("updateStartTime")
    fun setStartTime(time: Long) {
        startTime = time
    }
    /**
     * Scheme plus authority put in front of every loaded path. It keeps its current value when
     * originUrl is empty, malformed or not http(s).
     */
    var urlPrefix: String = "https://offline-web.example"
        private set

    fun show() {
        showMoreMenu()
        moreMenu.show()
    }

    /**
     * Reading webLayout here creates the layout if it does not exist yet, only to destroy its
     * WebView.
     */
    fun destroyWebView() {
        webLayout.getWebView().destroy()
    }

    fun consumeKeyEvent(event: KeyEvent?): Boolean {
        // Returns true only when accessibility is enabled, the view exists and it consumes the
        // event; otherwise false, so the caller handles the key.
        if (appHost.getFinAppInfo().isEnableAccessibility() == true && accessibilityView != null) {
            return accessibilityView!!.handleKeyEvent(event)
        }

        return false
    }

    fun handleKeyEvent(event: KeyEvent?) {
        // Does nothing when no accessibility view was created.
        accessibilityView?.forwardKeyEvent(webLayout.getWebView(), event)
    }

    fun captureScreenshot(saveFile: Boolean): Bitmap? {
        return webLayout.getWebView().snapshot(saveFile)
    }

    fun bindListeners() {

        /**
         * 更多按钮
         */
        capsuleView.setOnMoreButtonClickListener(View.OnClickListener { view ->
            val capsuleHandler = FinAppProcessClient.capsuleHandler
            // A capsule handler registered on the process client takes precedence; the built-in
            // more menu opens only when none is set.
            if (capsuleHandler != null) {
                capsuleHandler.onMoreButtonClick(
                    activity,
                    appHost.getAppId(),
                    CapsuleHandler.MoreButtonClickHandler(appHost)
                )
            } else {
                show()
            }
            // The click is tracked after either branch has run.
            CdpAutoTrackHelper.trackViewOnClick(view)
        })

        /**
         * 返回
         */
        navigationBar.setOnLeftButtonClickListener(View.OnClickListener { view ->
            webLayout.goBack()
            // Navigates back in web history; updateLeftButton keeps the button visible only while
            // canGoBack is true.
            CdpAutoTrackHelper.trackViewOnClick(view)
        })

        ViewCompat.setOnApplyWindowInsetsListener(
            navigationBar,
            object : OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(
                    view: View,
                    insets: WindowInsetsCompat
                ): WindowInsetsCompat {
                    // Gives 0 when isHideLandscapeStatusBar says so, otherwise the top system
                    // inset. For example, a 72px inset gives a 72px top padding, and the other
                    // paddings are left as they are.
                    val statusHeight =
                        if (isHideLandscapeStatusBar(activity, appHost.getFinAppConfig().uiConfig)) 0 else insets.systemWindowInsetTop
                    view.setPadding(
                        view.paddingLeft,
                        statusHeight,
                        view.paddingRight,
                        view.paddingBottom
                    )
                    // Returned unconsumed so other views still receive the insets.
                    return insets
                }
            })
        // Makes the listener run for the current insets instead of waiting for the next change.
        ViewCompat.requestApplyInsets(navigationBar)
        container.findViewById<OrientationListenLayout>(R.id.webContainer)
            .apply {
                setOnOrientationChangedListener(this@OfflineWebManager)
                // Both -1 values are MATCH_PARENT, so the web layout fills the container.
                addView(webLayout, -1, -1)
            }
        if (appHost.getFinAppInfo().isEnableAccessibility() == true) {
            accessibilityView = AccessibilityView(activity)
            container.findViewById<OrientationListenLayout>(R.id.webContainer)
                .addView(accessibilityView, -1, -1)
            // Added after the web layout and brought to front so it sits above the web view.
            accessibilityView?.bringToFront()
        }
    }

    fun loadContent() {
        val appRootPath = appConfig.getMiniAppSourcePath(activity)
        // When the flag is set, fresh copies of web.json and packageExtConfig.json are extracted
        // before they are read.
        val isUpdatedVersion = FtpkgFiles.isFlagSet(appHost.getAppId())
        if (isUpdatedVersion) {
            AppResourceUtils.extractFile(appHost, "web.json")
        }
        var hasWebConfig = false
        // Without web.json the navigation style, colors and title are not applied, but the window
        // and capsule are still styled.
        File("$appRootPath/web.json").apply {
            if (exists()) {
                val config = readText()
                appConfig.initConfig(activity, appHost, config)
                hasWebConfig = true
            }
        }
        // Computed after initConfig so it reflects web.json when present.
        val statusBarFrontColor = MoreMenuController.getStatusBarFrontColor(appConfig, null)
        applyWindowConfig(statusBarFrontColor)
        if (hasWebConfig) {
            applyNavigationStyle()
            applyNavBarConfig(statusBarFrontColor)
        }
        applyCapsuleConfig(statusBarFrontColor)
        if (isUpdatedVersion) {
            AppResourceUtils.extractFile(appHost, "packageExtConfig.json")
        }
        val configFile = File("$appRootPath/packageExtConfig.json")
        if (configFile.exists()) {
            // This local JSON object shadows the appConfig property for the rest of the block.
            val appConfig = JSONObject(configFile.readText())
            val miniprogramRoot = appConfig.optString("miniprogramRoot")
            val entryFile = appConfig.optString("entryFile")
            // The launch params from the start params come first, with the file's queryParams
            // passed to orDefault as the fallback.
            var queryParams = appHost.getFinAppInfo().startParams?.launchParams.orDefault {
                appConfig.optString("queryParams")
            }
            // Only the absolute path of this File is used, as the path part of the URL.
            var url = File(appRootPath + "/" + miniprogramRoot, entryFile)
            try {
                val originUrl = appConfig.optString("originUrl", "https://offline-web.example")
                if (originUrl.isNotEmpty()) {
                    val urlObj = URL(originUrl)
                    val protocol = urlObj.protocol
                    if ("https" == protocol || "http" == protocol) {
                        val authority = urlObj.authority
                        urlPrefix = "$protocol://$authority"
                    } else {
                        FLog.e("OfflineWebManager", "originUrl protocol is not http/https")
                    }
                }
            } catch (e: Exception) {
                FLog.e("OfflineWebManager", "originUrl format error", e)
            }
            FLog.d("OfflineWebManager", "loadContent miniprogramRoot:${miniprogramRoot} entryFile:${entryFile} queryParams:${queryParams} originUrl:${urlPrefix}")
            var path = urlPrefix + "/finofflineweb" + url.absolutePath
            if (queryParams.isNotEmpty()) {
                path += "?$queryParams"
            }
            webLayout.getWebView().loadUrl(path)
            loadedUrl = path
            if (!coldStarted) {
                FLog.d("OfflineWebManager", "transitionToSuccessState, cold start")
                coldStarted = true
                appHost.transitionToSuccessState()
                appHost.getAppletLauncher().stateMachine.sendPageEvent("cold_start", "", null)
            }
        } else {
            // Nothing is loaded and the host is not moved to its success state.
            FLog.e("OfflineWebManager", "loadContent config file not exists")
        }
    }

    /**
     * Re-applies only the window style; the navigation bar and capsule keep their current look.
     */
    fun refreshConfig() {
        val frontColor = MoreMenuController.getStatusBarFrontColor(appConfig, null)
        applyWindowConfig(frontColor)
    }

    override fun onOrientationChanged(orientation: Int) {
        adjustMoreMenuLayout(orientation)
    }

    /**
     * Fullscreen and custom styles hide the bar but keep the capsule. Any style other than these
     * and "default" hides both the bar and the capsule.
     */
    private fun applyNavigationStyle() {
        val fullScreen = appConfig.getWindowFullscreen()
        val navStyle = appConfig.getWindowNavigationStyle()
        // 自定义样式
        if (fullScreen || "custom" == navStyle || "customV2" == navStyle) {
            navigationBar.setNavigationStyle(navStyle)
            navigationBar.visibility = View.GONE
        } else if ("default" == navStyle) { //原生导航栏样式
            navigationBar.setNavigationStyle("default")
            navigationBar.visibility = View.VISIBLE
        } else {
            navigationBar.setNavigationStyle("hide")
            navigationBar.visibility = View.GONE
            capsuleView.visibility = View.GONE
        }
    }

    private fun updateLeftButton() {
        val leftButtonVisible = webLayout.canGoBack()
        if (leftButtonVisible) {
            navigationBar.setLeftButtonVisible(true)
        } else {
            navigationBar.setLeftButtonVisible(false)
        }
    }

    private fun showMoreMenu() {
        if (menuAdded) {
            return
        }
        // Set before adding, so a repeated call returns early.
        menuAdded = true
        container.addView(
            moreMenu,
            RelativeLayout.LayoutParams(-1, -1).apply {
                // -1 is RelativeLayout.TRUE, which pins the menu to the parent's bottom.
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
            }
        )
        moreMenu.setMoreMenuListener(MoreMenuListener())
        // Applies the current orientation at once, because the listener only reports later
        // changes.
        adjustMoreMenuLayout(screenOrientation(activity))
    }

    private fun applyNavBarConfig(statusBarFrontColor: Int) {
        MoreMenuController.applyNavigationBarStyle(
            appHost.getFinAppConfig(), navigationBar, statusBarFrontColor
        )
        navigationBar.setBackgroundColor(MoreMenuController.getNavigationBarBackgroundColor(appConfig, null))
        // Uses the cached title, falling back to nothing from the page unless it is empty.
        navigationBar.setTitle(title)
    }

    private fun applyWindowConfig(statusBarFrontColor: Int) {
        val navStyle = appConfig.getWindowNavigationStyle()
        val fullScreen = appConfig.getWindowFullscreen()
        MoreMenuController.applyWindowStyle(
            appHost, navStyle, fullScreen, statusBarFrontColor
        )
    }

    /**
     * Orientation value 1, or float mode, also aligns the menu's top with the web container.
     * Otherwise the rule is removed and only the bottom alignment remains.
     */
    private fun adjustMoreMenuLayout(orientation: Int) {
        if (!menuAdded) {
            return
        }
        moreMenu.updateOrientation(orientation)
        // The cast holds because the menu is added with RelativeLayout params; the menuAdded check
        // keeps earlier calls from reaching it.
        val params = moreMenu.layoutParams as RelativeLayout.LayoutParams
        val isFloatMode = appHost.getFinAppConfig().isFloatMode()
        if (orientation == 1 || isFloatMode) {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.webContainer)
        } else {
            params.removeRule(RelativeLayout.ALIGN_TOP)
        }
        moreMenu.layoutParams = params
    }

    private fun applyCapsuleConfig(statusBarFrontColor: Int) {
        MoreMenuController.applyCapsuleStyle(capsuleView, statusBarFrontColor)
        // The more button is shown unless the config hides it, and the close button likewise.
        capsuleView.setButtonVisibility(
            !appConfig.isHideNavigationBarMoreButton(null),
            !appConfig.isHideNavigationBarCloseButton(null)
        )
        navigationBar.bindCapsuleView(capsuleView, null)
    }

    /**
     * Reports fixed values, 0 and empty strings, not the manager's pageId or pagePath.
     */
    internal class MoreMenuListener : AbsMoreMenu.Listener {
        override fun getPageId(): Int {
            return 0
        }

        override fun getPagePath(): String {
            return ""
        }

        override fun getPageUrl(): String {
            return ""
        }

    }
}
