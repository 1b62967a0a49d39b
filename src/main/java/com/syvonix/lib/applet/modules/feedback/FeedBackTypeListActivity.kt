/*
 * Shows the feedback subtypes for one feedback category and opens the submit screen for the one
 * the user picks. onCreate sets the layout before initView, because initView relies on the
 * view-lookup extension properties. initView pads the views for window insets and picks the title
 * and item list from the QUESTION_TYPE intent extra. It then registers a TypeAdapter whose click
 * passes the app id, the category and the chosen type's name to startFeedBackSubmitActivity.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.main.startFeedBackSubmitActivity
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.widget.adapter.ActivityAdapter

/**
 * Each access looks the view up again with findViewById, so these properties only work after
 * setContentView.
 */
private val FeedBackTypeListActivity.rv_question_types: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_question_types)
private val FeedBackTypeListActivity.navigationBar: com.syvonix.lib.applet.page.view.NavigationBar get() = findViewById(R.id.navigationBar)
private val FeedBackTypeListActivity.root: android.widget.LinearLayout get() = findViewById(R.id.root)

class FeedBackTypeListActivity : FeedBackBaseActivity() {

    private val adapter = ActivityAdapter()

    private fun initView() {
        // The insets are split across views: the root takes left and right, the navigation bar
        // takes the top, and the list takes the bottom. Each view keeps its other padding.
        ViewCompat.setOnApplyWindowInsetsListener(
            navigationBar
        ) { _, compat ->
            this.root.setPadding(
                compat.systemWindowInsetLeft,
                this.root.paddingTop,
                compat.systemWindowInsetRight,
                this.root.paddingBottom
            )
            navigationBar.setPadding(
                navigationBar.paddingLeft,
                compat.systemWindowInsetTop,
                navigationBar.paddingRight,
                navigationBar.paddingBottom
            )
            rv_question_types.setPadding(
                rv_question_types.paddingLeft,
                rv_question_types.paddingTop,
                rv_question_types.paddingRight,
                compat.systemWindowInsetBottom
            )
            compat
        }
        // A missing extra becomes an empty string. That value falls through to the
        // complaint-and-report title and the suggestion list.
        val questionType = intent.getStringExtra("QUESTION_TYPE") ?: ""
        val appId = emptyIfNull(getAppId(intent))
        when (questionType) {
            "dysfunction" -> {
                navigationBar.setTitle(getString(R.string.fin_applet_fdbk_abnormal_function))
            }
            "proSuggestion" -> {
                navigationBar.setTitle(getString(R.string.fin_applet_fdbk_product_suggestions))
            }
            else -> {
                navigationBar.setTitle(getString(R.string.fin_applet_fdbk_complaint_and_report))
            }
        }
        rv_question_types.layoutManager = LinearLayoutManager(this)
        adapter.register(QuestionType::class.java, TypeAdapter(this) {
            startFeedBackSubmitActivity(appId, questionType, it.name)
        })
        // Only "dysfunction" gets the malfunction list; "proSuggestion" and any other value,
        // including empty, show the suggestion list.
        adapter.setItems(if (questionType == "dysfunction") dysfunctionTypes else suggestionTypes)
        rv_question_types.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initView, whose view properties look up views in this layout.
        setContentView(R.layout.fin_applet_activity_feedback_type_list)
        initView()
    }

    companion object {
        /**
         * The rows appear in the order of these lists.
         */
        private val dysfunctionTypes = listOf(
            QuestionType.CANT_OPEN_APP,
            QuestionType.APP_FALL_BACK,
            QuestionType.APP_STUCK,
            QuestionType.WB_SCREE,
            QuestionType.CRASH,
            QuestionType.SURFACE_MIS,
            QuestionType.SURFACE_LOAD_SLOW,
            QuestionType.OTHER
        )

        private val suggestionTypes = listOf(
            QuestionType.PORNOGRAPHIC,
            QuestionType.ERR_GUIDE,
            QuestionType.HARASS,
            QuestionType.FAKE,
            QuestionType.SMEAR_CAMPAIGN,
            QuestionType.INCONSISTEN_SVR,
            QuestionType.ILLEGAL_CRIME,
            QuestionType.TORT,
            QuestionType.DISINFORMATION,
            QuestionType.COLL_PRI_INFO,
            QuestionType.REPORT_OTHER
        )

    }

}
