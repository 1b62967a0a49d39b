package com.syvonix.lib.applet.page

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.view.CapsuleView
import com.syvonix.lib.applet.page.view.NavigationBar
import com.syvonix.lib.applet.page.view.TabBar
import com.syvonix.lib.applet.page.view.moremenu.AbsMoreMenu
import com.syvonix.lib.applet.service.AppServiceView
import org.json.JSONObject

/**
 * A page of an applet as it shows in the applet's screen: the navigation bar with the page's
 * title, the page itself, the applet's tab bar when the page is one of its tabs (at the top or the
 * bottom), and the more menu. It also keeps the page's leave alert and gives way to a full-screen
 * video.
 */
@SuppressLint("ViewConstructor")
internal open class MoreMenuController(
    activity: FragmentActivity,
    host: Host,
    pagePath: String,
    webApisManager: WebApisManager,
    appService: AppServiceView,
    openType: String
) : PageBase(activity, host, pagePath, webApisManager, appService) {

    val navigationBar: NavigationBar = NavigationBar(activity)

    private val tabBar: TabBar? = (host as? AppHost)?.takeIf {
        runCatching { it.tabBar }.isSuccess && it.tabBar.isTabBarPage(pagePath)
    }?.tabBar

    private val moreMenu: AbsMoreMenu by lazy {
        AbsMoreMenu.create(host).also {
            it.setMoreMenuListener(object : AbsMoreMenu.Listener {
                override fun getPageId(): Int = webViewId
                override fun getPagePath(): String = this@MoreMenuController.pagePath
                override fun getPageUrl(): String = this@MoreMenuController.pagePath
            })
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /** The message of the dialog shown before the page is left; null when no alert is set. */
    var alertBeforeUnloadMessage: String? = null
        private set

    private var fullScreen = false

    private var tabBarHidden = false

    init {
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        pageLayout = FrameLayout(activity)
        webLayout = FrameLayout(activity).apply {
            clipChildren = false
            clipToPadding = false
        }
        coverLayout = FrameLayout(activity)
        column.addView(navigationBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        pageLayout.addView(webLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pageLayout.addView(coverLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        column.addView(pageLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        pageCore = PageCore(activity, host, appService, webApisManager, this, path = pagePath, openType = openType, pageBase = this, coverImageLayout = null)
        webLayout.addView(pageCore, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setContentView(column)
        setEnableGesture(false)
        applyNavigationBarStyle(host.finAppConfig, navigationBar, getStatusBarFrontColor(appConfig, pagePath))
        navigationBar.setBackgroundColor(getNavigationBarBackgroundColor(appConfig, pagePath))
        navigationBar.setOnLeftButtonClickListener { activity.onBackPressed() }
        refreshTitle()
        refreshPageLayout()
    }

    override fun onShow() {
        super.onShow()
        attachTabBar()
    }

    /** The applet has one tab bar: a tab page takes it from the page that showed it before. */
    private fun attachTabBar() {
        val bar = tabBar ?: return
        val column = navigationBar.parent as? LinearLayout ?: return
        if (bar.parent !== column) {
            (bar.parent as? ViewGroup)?.removeView(bar)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            if (bar.isTop) column.addView(bar, 1, params) else column.addView(bar, params)
        }
        bar.select(pagePath)
        bar.onTabClickListener = TabBar.OnTabClickListener { index, path, text ->
            pageCore.publishEvent(
                "onTabItemTap",
                JSONObject().put("index", index).put("pagePath", path).put("text", text).toString()
            )
        }
        bar.visibility = if (fullScreen || tabBarHidden) View.GONE else View.VISIBLE
    }

    fun refreshTitle() {
        navigationBar.setTitle(getNavigationTitle(pagePath))
    }

    // ---- layout

    fun isNavigationBarShown(): Boolean = navigationBar.visibility == View.VISIBLE

    /** The navigation bar shows unless the page draws its own ("custom") or hides it, or a video is full screen. */
    fun refreshPageLayout() {
        val style = appConfig.getWindowNavigationStyle()
        val shown = !fullScreen && !appConfig.getWindowFullscreen() && style != "custom" && style != "customV2" && style != "hide"
        navigationBar.setNavigationStyle(style)
        navigationBar.visibility = if (shown) View.VISIBLE else View.GONE
        tabBar?.takeIf { it.parent != null }?.visibility = if (fullScreen || tabBarHidden) View.GONE else View.VISIBLE
        requestLayout()
    }

    /** A video going full screen in the page takes the whole page; [videoComplete] tells it ended. */
    fun applyFullscreenLayout(fullScreen: Boolean, videoComplete: Boolean) {
        this.fullScreen = fullScreen
        refreshPageLayout()
    }

    fun exitEmbeddedFullscreen() {
        fullScreen = false
        refreshPageLayout()
    }

    // ---- tab bar

    fun isTabBarPage(): Boolean = tabBar != null

    fun isTopTabBar(): Boolean = appConfig.isTopTabBar()

    /** The height the tab bar takes on this page, 0 when it shows none. */
    val realTabBarHeight: Int
        get() = tabBar?.takeIf { it.parent != null && it.visibility == View.VISIBLE }?.height ?: 0

    fun getTabBarHeight(): Int = realTabBarHeight

    fun setTabBarRedDot(index: Int, visible: Boolean) {
        tabBar?.setRedDot(index, visible)
    }

    fun setTabBarBadge(index: Int, text: String?) {
        tabBar?.setBadge(index, text)
    }

    fun setTabBarVisible(visible: Boolean, animation: Boolean) {
        val bar = tabBar ?: return
        tabBarHidden = !visible
        bar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTabBarStyle(color: String, selectedColor: String, backgroundColor: String, borderStyle: String) {
        tabBar?.setStyle(color, selectedColor, backgroundColor, borderStyle)
    }

    fun setTabBarItem(index: Int, text: String?, iconPath: String, selectedIconPath: String) {
        tabBar?.setItem(index, text)
    }

    // ---- more menu

    fun showMoreMenu() {
        moreMenu.show()
    }

    fun dismissMenu() {
        moreMenu.dismiss()
    }

    fun toggleMoreMenu() {
        if (moreMenu.isShowing()) moreMenu.dismiss() else moreMenu.show()
    }

    fun resetMenu() {
        moreMenu.dismiss()
    }

    fun refreshMenu() {
        moreMenu.updateOrientation(resources.configuration.orientation)
    }

    // ---- leave alert

    fun enableAlertBeforeUnload(message: String) {
        alertBeforeUnloadMessage = message
    }

    fun disableAlertBeforeUnload() {
        alertBeforeUnloadMessage = null
    }

    companion object {

        /** The colour of the bar's title and buttons: navigationBarTextStyle "white" or black. */
        @JvmStatic
        fun getStatusBarFrontColor(appConfig: AppConfig, path: String?): Int =
            if (appConfig.getNavigationBarTextStyle(path) == "white") Color.WHITE else Color.BLACK

        @JvmStatic
        fun getNavigationBarBackgroundColor(appConfig: AppConfig, path: String?): Int =
            appConfig.getNavigationBarBackgroundColor(path)

        @JvmStatic
        fun applyNavigationBarStyle(finAppConfig: FinAppConfig, navigationBar: NavigationBar, frontColor: Int) {
            navigationBar.setFrontColor(frontColor)
        }

        @JvmStatic
        fun applyCapsuleStyle(capsuleView: CapsuleView, frontColor: Int) {
            capsuleView.setFrontColor(frontColor)
        }

        /**
         * The window of the applet's screen: full screen hides the status bar; otherwise its icons
         * are dark on a light bar when the front colour is black.
         */
        @JvmStatic
        fun applyWindowStyle(host: Host, navigationStyle: String, fullScreen: Boolean, frontColor: Int) {
            val window = host.activity.window
            if (fullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decor = window.decorView
                val flags = decor.systemUiVisibility
                decor.systemUiVisibility = if (frontColor == Color.BLACK) {
                    flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }
}
