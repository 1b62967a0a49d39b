/*
 * Static hint screen shown in the feedback flow. It inflates its layout, then sets the title and
 * applies window insets.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import android.widget.LinearLayout

import androidx.core.view.ViewCompat

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.view.NavigationBar

class FeedBackCombineHintActivity : FeedBackBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated before initView so that findViewById can find the navigation bar
        // and the root.
        setContentView(R.layout.fin_applet_activity_feedback_combine_hint)
        initView()
    }

    private fun initView() {
        findViewById<NavigationBar>(R.id.navigationBar).apply {
            // The root takes the left and right insets and the navigation bar takes the top inset.
            // Each keeps its padding on the other sides, and the insets are returned unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                this@FeedBackCombineHintActivity.findViewById<LinearLayout>(R.id.root).setPadding(
                    insets.systemWindowInsetLeft,
                    this@FeedBackCombineHintActivity.findViewById<LinearLayout>(R.id.root).paddingTop,
                    insets.systemWindowInsetRight,
                    this@FeedBackCombineHintActivity.findViewById<LinearLayout>(R.id.root).paddingBottom
                )
                v.setPadding(v.paddingLeft, insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
                insets
            }
            setTitle(getString(R.string.fin_applet_fdbk_report_combine_hint_title))
        }
    }
}
