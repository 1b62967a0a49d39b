/*
 * Shows a subject's header: title, cover image and a summary that collapses to a set number of
 * lines with a button to expand it. The constructor finds the views once and wires clicks on both
 * the button and the summary text to toggleSummary(). bindData() fills the views and registers a
 * pre-draw listener. Once the summary has been laid out and its line count is known, that listener
 * hides or shows the button and caps the lines. The collapsed line limit sits in the companion
 * object, so all holders share it.
 */
package com.belvaren.zqzx.ui.post.subject.detail.adapter.header.holder

import android.text.TextUtils
import android.view.BetterOnPreDrawListener
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsDetailBody
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import app.imageloader.ImageRequest
import app.throttle.Throttle

class SubjectDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun getRes() = R.layout.item_subject_detail_header


        /**
         * This is a single value for every holder, and a change through setMaxLines applies to
         * later layouts and toggles of all of them.
         */
        private var maxCollapsedLines = 4

        fun getMaxLines() = maxCollapsedLines

        fun setMaxLines(value: Int) {
            maxCollapsedLines = value
        }

        /**
         * Takes a limit of 4. A 6-line summary gets maxLines 4 and shows the button. A 3-line
         * summary leaves maxLines alone and hides the button. An empty summary also hides the
         * button.
         */
        private fun updateSummaryLayout(holder: SubjectDetailViewHolder, body: NewsDetailBody): Boolean {
            val textView = holder.summaryText!!
            val expandButton = holder.expandButton!!
            val lines = textView.lineCount
            val hasEnoughLines = lines <= maxCollapsedLines
            if (hasEnoughLines || body.summary.isNullOrEmpty()) {
            } else {
                textView.maxLines = maxCollapsedLines
            }
            expandButton.isVisible = !hasEnoughLines && !body.summary.isNullOrEmpty()
            return true
        }

        private fun onExpandClick(holder: SubjectDetailViewHolder, v: View) {
            holder.toggleSummary(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        private fun onSummaryClick(holder: SubjectDetailViewHolder, view: View) {
            holder.toggleSummary(view)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        private fun onSummaryToggle(holder: SubjectDetailViewHolder, view: View) {
            holder.toggleSummary(view)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Stays null until bindData(), and toggleSummary() ignores clicks until then.
     */
    var body: NewsDetailBody? = null

    var titleText: TextView? = null
    var coverImage: ImageView? = null
    var expandButton: View? = null
    var summaryText: TextView? = null
    var footerView: View? = null
    var dividerView: View? = null

    init {
        bindViews(itemView)
    }

    fun toggleSummary(
        view: View
    ) {
        // The throttle is keyed by view id, so quick repeat taps on the same view are dropped.
        if (Throttle.isThrottled(view.id)) {
            return
        }
        val bodyLocal: NewsDetailBody = body ?: return
        val buttonView: View = expandButton!!
        val textView: TextView = summaryText!!

        // The button's selected state serves as the expanded flag, and its rotation flips the
        // arrow to match.
        if (!buttonView.isSelected) {
            buttonView.isSelected = true
            buttonView.rotation = 180f
            textView.maxLines = Integer.MAX_VALUE
            textView.text = bodyLocal.summary
        } else {
            buttonView.isSelected = false
            buttonView.rotation = 0f
            textView.maxLines = maxCollapsedLines
            textView.text = bodyLocal.summary
        }
        // After the first toggle, summary taps go through onSummaryToggle, which also toggles and
        // then reports the click.
        textView.setOnClickListener { v -> onSummaryToggle(this, v) }
    }

    fun bindViews(bindSource: View) {
        titleText = bindSource.findViewById(R.id.tv_subject_title)
        coverImage = bindSource.findViewById(R.id.iv_subject_cover)
        expandButton = bindSource.findViewById(R.id.iv_summary_expand)
        summaryText = bindSource.findViewById(R.id.tv_subject_summary)
        footerView = bindSource.findViewById(R.id.subject_footer)
        dividerView = bindSource.findViewById(R.id.subject_divider)
        // Each handler toggles first and then reports the click to CdpAutoTrackHelper.
        expandButton!!.setOnClickListener { v -> onExpandClick(this, v) }
        summaryText!!.setOnClickListener { v -> onSummaryClick(this, v) }
    }


    fun bindData(
        body: NewsDetailBody
    ) {
        this.body = body
        val imageRequest: ImageRequest = ImageLoader.listOptions()
        val imageUrl: String? = body.coverPic
        ImageLoader.getInstance().displayImage(imageUrl, coverImage, imageRequest)
        val summaryEmpty: Boolean = TextUtils.isEmpty(body.summary)
        titleText!!.text = body.name
        titleText!!.visibility = if (body.name.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The whole summary container is hidden with the text, so an empty summary leaves no gap
        // and no button.
        itemView.findViewById<View>(R.id.subject_summary_container).visibility = if (summaryEmpty) View.GONE else View.VISIBLE
        summaryText!!.visibility = if (summaryEmpty) View.GONE else View.VISIBLE
        summaryText!!.text = body.summary
        if (!summaryEmpty) {
            // Collapse the summary once its line count is known
            val observer: ViewTreeObserver = summaryText!!.viewTreeObserver
            // The callback captures this body, so the layout check uses the summary that was just
            // bound.
            val listener = BetterOnPreDrawListener(summaryText!!, { updateSummaryLayout(this, body) })
            observer.addOnPreDrawListener(listener)
        }
        // A recycled holder may have been left expanded, so the button is reset to the collapsed
        // state with the arrow unrotated.
        expandButton!!.isSelected = false
        expandButton!!.rotation = 0f
    }

}
