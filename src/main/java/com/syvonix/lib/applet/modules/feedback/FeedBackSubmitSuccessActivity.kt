/*
 * Confirmation screen after a feedback submission. It applies side and top insets the same way as
 * the other feedback screens. It then reads the QUESTION_TYPE extra and picks the title and detail
 * text. The value "complaint" selects the complaint-received texts, and any other value selects
 * the generic submitted texts.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.view.NavigationBar

class FeedBackSubmitSuccessActivity : FeedBackBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_feedback_submit_success)
        initView()
    }

    private fun initView() {
        findViewById<NavigationBar>(R.id.navigationBar).apply {
            // Left and right insets pad the root and the top inset pads the navigation bar, with
            // the other padding kept as it is.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                this@FeedBackSubmitSuccessActivity.findViewById<LinearLayout>(R.id.root).setPadding(
                    insets.systemWindowInsetLeft,
                    this@FeedBackSubmitSuccessActivity.findViewById<LinearLayout>(R.id.root).paddingTop,
                    insets.systemWindowInsetRight,
                    this@FeedBackSubmitSuccessActivity.findViewById<LinearLayout>(R.id.root).paddingBottom
                )
                v.setPadding(v.paddingLeft, insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
                insets
            }
            setTitle(getString(R.string.fin_applet_more_menu_feedback_and_complaint))
        }

        // If the extra is absent, it becomes an empty string, which takes the else branch.
        val questionType = intent.getStringExtra("QUESTION_TYPE") ?: ""
        // Only an exact, case-sensitive match picks the complaint texts. For example, "complaint"
        // shows the complaint-successful strings, while "proSuggestion" or "dysfunction" shows the
        // has-been-submitted strings.
        if (questionType == "complaint") {
            findViewById<TextView>(R.id.tv_submit_success_title).text =getString(R.string.fin_applet_fdbk_report_complaint_successful)
            findViewById<TextView>(R.id.tv_submit_success_desc).text =getString(R.string.fin_applet_fdbk_report_complaint_successful_detail)
        } else {
            findViewById<TextView>(R.id.tv_submit_success_title).text =getString(R.string.fin_applet_fdbk_report_has_been_submitted)
            findViewById<TextView>(R.id.tv_submit_success_desc).text =getString(R.string.fin_applet_fdbk_report_has_been_submitted_detail)
        }
    }
}
