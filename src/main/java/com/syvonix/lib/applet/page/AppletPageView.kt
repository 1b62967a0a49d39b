/*
 * Builds one applet page as a view: it inflates the page layout, styles a navigation bar from the
 * app config for this page path, and places a PageCore across the whole web area. The base class's
 * layout fields are assigned here, so the base class works on the views inflated by this layout.
 * Title changes go through the base class and are then copied onto the navigation bar.
 */
package com.syvonix.lib.applet.page

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.view.NavigationBar
import com.syvonix.lib.applet.service.AppServiceView

@SuppressLint("ViewConstructor")
internal class AppletPageView(activity: FragmentActivity, host: Host, pagePath: String, webApisManager: WebApisManager,
                                     appService: AppServiceView, openType: String) : PageBase(activity, host, pagePath, webApisManager, appService) {
    private val navigationBar: NavigationBar

    init {
        // Inflating into this view must come first, so the findViewById lookups below can find
        // their children.
        View.inflate(getContext(), R.layout.fin_applet_component_page, this)
        pageLayout = findViewById(R.id.pageLayout) as ViewGroup
        webLayout = findViewById(R.id.webLayout) as ViewGroup
        // Turning off clipping lets content inside the web area draw beyond its bounds and
        // padding.
        webLayout.clipChildren = false
        webLayout.clipToPadding = false
        coverLayout = findViewById(R.id.coverLayout) as ViewGroup
        // The bar above the page: the page's title in the app config's colours, and back as the device's back.
        navigationBar = findViewById(R.id.navigationBar)
        MoreMenuController.applyNavigationBarStyle(host.finAppConfig, navigationBar, MoreMenuController.getStatusBarFrontColor(appConfig, pagePath))
        navigationBar.setBackgroundColor(MoreMenuController.getNavigationBarBackgroundColor(appConfig, pagePath))
        navigationBar.setOnLeftButtonClickListener { activity.onBackPressed() }
        navigationBar.setAdaptToCapsule(true)
        // The PageCore is built only after the layouts and bar exist, and it fills the web area.
        pageCore= PageCore(activity,host,appService,webApisManager,this,path = pagePath,openType = openType,pageBase = this,coverImageLayout = null)
        webLayout.addView(pageCore ,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(pageLayout)
        // Gestures stay off for this page.
        setEnableGesture(false)
    }

    override fun applyPageConfig(url: String, openType: String) {
        // The bar gets its title before the base class applies the rest of the page config.
        navigationBar.setTitle(getNavigationTitle(url))
        super.applyPageConfig(url, openType)
    }

    override fun setNavigationTitle(title: String?) {
        super.setNavigationTitle(title)
        // The bar's title is read from the page path, not from the title argument.
        navigationBar.setTitle(getNavigationTitle(pagePath))
    }

    override fun onHide() {
        super.onHide()
        // The page view is attached again with the "hide" state after the base class has hidden
        // it.
        attachPageView("hide")
    }
}
