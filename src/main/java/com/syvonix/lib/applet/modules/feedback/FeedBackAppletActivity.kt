/*
 * Feedback entry screen with three options: malfunction, suggestion and complaint. onCreate
 * inflates the layout and then wires the views in initView. initView spreads window insets across
 * the root, the navigation bar and the scroll view. It reads the applet id from the launching
 * intent once, and each option starts its next activity with that id and a fixed type string.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.core.view.ViewCompat

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.main.startFeedBackSubmitActivity
import com.syvonix.lib.applet.main.startFeedBackTypeListActivity
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.page.view.NavigationBar
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class FeedBackAppletActivity : FeedBackBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initView, because every findViewById call there needs
        // these views to exist.
        setContentView(R.layout.fin_applet_activity_feedback_applet)
        initView()
    }

    private fun initView() {
        findViewById<NavigationBar>(R.id.navigationBar).apply {
            // Left and right insets go to the root, the top inset to the navigation bar and the
            // bottom inset to the scroll view. Each view keeps its current padding on the other
            // sides, so a repeated inset pass replaces values rather than adding to them.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                this@FeedBackAppletActivity.findViewById<LinearLayout>(R.id.root).setPadding(
                    insets.systemWindowInsetLeft,
                    this@FeedBackAppletActivity.findViewById<LinearLayout>(R.id.root).paddingTop,
                    insets.systemWindowInsetRight,
                    this@FeedBackAppletActivity.findViewById<LinearLayout>(R.id.root).paddingBottom
                )
                v.setPadding(v.paddingLeft, insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
                this@FeedBackAppletActivity.findViewById<ScrollView>(R.id.scrollView).setPadding(
                    this@FeedBackAppletActivity.findViewById<ScrollView>(R.id.scrollView).paddingLeft,
                    this@FeedBackAppletActivity.findViewById<ScrollView>(R.id.scrollView).paddingTop,
                    this@FeedBackAppletActivity.findViewById<ScrollView>(R.id.scrollView).paddingRight,
                    insets.systemWindowInsetBottom
                )
                // The insets are returned unconsumed, so other listeners still receive them.
                insets
            }
            setTitle(getString(R.string.fin_applet_more_menu_feedback_and_complaint))
        }
        // The id is read once here and captured by all three click handlers.
        val appId = emptyIfNull(getAppId(intent))
        findViewById<LinearLayout>(R.id.ll_function_error).apply {
            setOnClickListener {
                // Clicks are turned off before the activity starts, so a fast double tap cannot
                // open two screens. postDelayed on the same view turns them back on 500 ms later.
                isClickable = false
                this@FeedBackAppletActivity.startFeedBackTypeListActivity(appId, "dysfunction")
                postDelayed({
                    isClickable = true
                }, 500L)
                // The click is tracked after navigation has started, once for each accepted tap.
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }
        findViewById<LinearLayout>(R.id.ll_suggestion).apply {
            setOnClickListener {
                isClickable = false
                this@FeedBackAppletActivity.startFeedBackSubmitActivity(appId, "proSuggestion")
                postDelayed({
                    isClickable = true
                }, 500L)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }
        findViewById<LinearLayout>(R.id.ll_report).apply {
            setOnClickListener {
                isClickable = false
                this@FeedBackAppletActivity.startFeedBackTypeListActivity(appId, "complaint")
                postDelayed({
                    isClickable = true
                }, 500L)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
