/*
 * Builds the default loading page in code: a centred spinner with a loading label, a hidden
 * failure layout holding a title, a message and a reload label, and a hidden navigation bar.
 * onLoadingFailure only fills in the failure texts and does not change any visibility.
 */
package com.syvonix.lib.applet.modules.appletloadinglayout

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.view.NavigationBar

/** The runtime's own loading page: a spinner with "loading", or the failure's title, message and a reload button. */
class FinAppletDefaultLoadingPage(context: Context) : IFinAppletLoadingPage(context) {

    private val titleView = TextView(context).apply {
        textSize = 17f
        gravity = Gravity.CENTER
    }

    private val messageView = TextView(context).apply { gravity = Gravity.CENTER }

    override val loadingLayout: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(ProgressBar(context))
        addView(TextView(context).apply { setText(R.string.fin_applet_loading) })
    }

    override val failedNavigationBar: NavigationBar = NavigationBar(context).apply { visibility = View.GONE }

    override val failureLayout: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        visibility = View.GONE
        addView(titleView)
        addView(messageView)
        addView(TextView(context).apply {
            // The reload label is given the id btnFailReload so that it can be looked up by that
            // id.
            id = R.id.btnFailReload
            gravity = Gravity.CENTER
            setText(R.string.I4)
        })
    }

    /**
     * Field initializers run before this block, so all three views exist when they are added here.
     * The navigation bar is added last, spanning the full width at its own height.
     */
    init {
        addView(loadingLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(failureLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(failedNavigationBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Only the texts change here. Showing the failure layout and hiding the loading layout are
     * left to the caller.
     */
    override fun onLoadingFailure(title: String, message: String) {
        titleView.text = title
        messageView.text = message
    }
}
