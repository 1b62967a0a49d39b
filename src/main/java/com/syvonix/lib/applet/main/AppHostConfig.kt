package com.syvonix.lib.applet.main

import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.page.MoreMenuController

/**
 * The applet's page frame in its host's content layout, and the height of the navigation bar that
 * its top page shows (the system info and the debug console read it).
 */
class AppHostConfig(private val appHost: AppHost) {

    private val view: FrameLayout by lazy { FrameLayout(appHost.activity) }

    fun getView(): View = view

    /** The top page's navigation bar height in px; 0 while no page shows one. */
    fun navigationBarHeight(): Int =
        (appHost.getCurrentPage() as? MoreMenuController)?.navigationBar?.takeIf { it.visibility == View.VISIBLE }?.height ?: 0

    /** The same height in dp, as the system info reports it. */
    fun getNavigationBarHeight(): Float = navigationBarHeight() / appHost.activity.resources.displayMetrics.density
}
