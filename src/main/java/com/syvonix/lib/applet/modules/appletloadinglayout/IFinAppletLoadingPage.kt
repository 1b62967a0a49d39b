package com.syvonix.lib.applet.modules.appletloadinglayout

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.page.view.NavigationBar

/**
 * The page shown while an applet loads, and in its place when the load fails: a loading layout,
 * a failure layout (with the reload button R.id.btnFailReload) and the failure's navigation bar.
 * An app can name its own subclass (uiConfig.loadingLayoutCls); it is made with a Context.
 */
abstract class IFinAppletLoadingPage(context: Context) : FrameLayout(context) {

    abstract val loadingLayout: View

    abstract val failureLayout: View

    abstract val failedNavigationBar: NavigationBar

    /** Shows why the load failed. */
    abstract fun onLoadingFailure(title: String, message: String)

    /** The same, with the error code and the applet; by default only title and message are shown. */
    open fun onLoadingFailure(title: String, message: String, errCode: Int, appId: String?) {
    }
}
