/*
 * Renders the header of a video detail screen: title, author, publish time and a summary that can
 * be expanded or collapsed to three lines. bindData fills the views and, when the summary changed,
 * resets it to full height and registers a pre-draw callback; updateSummaryLines then clamps it to
 * three lines and shows the expand control only for longer text. The two click listeners from init
 * share one state, the selected flag of layoutBtShrink, through toggleSummary. currentBody and
 * needsSummaryUpdate carry state between binds, so the summary is only rebuilt when its text
 * differs.
 */
package com.belvaren.zqzx.ui.post.video.nom.viewholder

import android.view.BetterOnPreDrawListener
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.ItemVideoNormHeaderBinding
import com.belvaren.zqzx.util.ClipboardUtils
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.lifecycle.ToastUtils

class VideoHeaderViewHolder(

    val binding: ItemVideoNormHeaderBinding,

    ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Last bound body, compared on the next bind to decide whether the summary must be rebuilt.
     */
    var currentBody: NewsDetailBody? = null
    /**
     * Starts true so the first bind always builds the summary.
     */
    var needsSummaryUpdate = true

    init {
        // Tapping the container can only expand: toggleShrinkFromButton does nothing once the
        // summary is already expanded.
        binding.layoutContainerShrink.setOnClickListener { view ->
            toggleShrinkFromButton(view)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        binding.includedShrink.layoutBtShrink.setOnClickListener { view ->
            toggleSummary(view)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * The selected flag of the passed view holds the state: unselected means collapsed, so a tap
     * expands it and marks it selected; a selected view collapses back to three lines and is
     * cleared.
     */
    private fun toggleSummary(view: View) {

        val isShrink = !view.isSelected

        //展开
        if (isShrink) {


            binding.articleSummary
                .maxLines = Int.MAX_VALUE

            //文案
            binding.includedShrink
                .textShrink.setText(R.string.g5)
            //图片
            binding.includedShrink
                .btShrink
                .setImageResource(R.drawable.v3)

        } else {

            //隐藏

            binding.articleSummary
                .maxLines = 3

            //文案
            binding.includedShrink
                .textShrink.setText(R.string.p2)
            //图片
            binding.includedShrink
                .btShrink
                .setImageResource(R.drawable.s3)

        }

        //更新状态
        view.isSelected = isShrink

    }


    private fun toggleShrinkFromButton(view: View) {
        val selected = binding
            .includedShrink
            .layoutBtShrink.isSelected
        if (!selected) {
            toggleSummary(binding.includedShrink.layoutBtShrink)
        }
    }

    companion object {

        /**
         * Copies the summary, or an empty string when it is null, and returns true so the long
         * press is consumed.
         */
        private fun onSummaryLongClick(body: NewsDetailBody, view: View): Boolean {
            val summary = body.summary
            ClipboardUtils.copyText(summary ?: "")
            ToastUtils.showRes(R.string.b2)
            return true
        }


        /**
         * For example, a summary that lays out in 5 lines is clamped to 3 and the expand control
         * is shown, while one of 2 lines keeps its height and the control is hidden.
         */
        private fun updateSummaryLines(
            holder: VideoHeaderViewHolder,
            body: NewsDetailBody
        ): Boolean {

            // Relies on bindData having set maxLines to Int.MAX_VALUE first, so lineCount reflects
            // the full text rather than an earlier clamp.
            val isSingleLine = holder.binding.articleSummary.lineCount <= 3

            if (!isSingleLine) {

                //默认显示3行
                //不足3行，不处理
                holder.binding.articleSummary.maxLines = 3
            }

            //不超过3行或无摘要时隐藏展开按钮
            holder.binding
                .includedShrink
                .layoutShrink
                .visibility = if (isSingleLine || body.summary.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            return true
        }
    }

    fun bindData(newsDetailBody: NewsDetailBody) {

        //内容是否要更新
        if (currentBody != null) {
            // After the first bind, this is true only when the previous summary is non-null and
            // not equal to the new one.
            needsSummaryUpdate = !(currentBody?.summary?.equals(newsDetailBody.summary) ?: true)
        }

        //更新绑定数据体

        currentBody = newsDetailBody

        binding.articleTitle.text = newsDetailBody.name

        binding.articleAuthor.text = newsDetailBody.source

        binding.articleDateSource.text = newsDetailBody.pubTime

        //背景内容需要更新
        if (!needsSummaryUpdate) {
            //取消绑定
            return
        }

        //绑定正文
        binding.articleSummary.maxLines = Int.MAX_VALUE
        binding.articleSummary.text = newsDetailBody.summary

        //布局显示
        binding.articleSummary.visibility =
            if (newsDetailBody.summary.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        //长按复制
        binding.articleSummary.setOnLongClickListener { view ->
            onSummaryLongClick(
                newsDetailBody,
                view
            )
        }

        //预测绘制
        binding.articleSummary
            .viewTreeObserver
            .addOnPreDrawListener(
                BetterOnPreDrawListener(
                    binding.articleSummary
                ) {
                    // The callback's result is the value of updateSummaryLines, which is always
                    // true.
                    updateSummaryLines(
                        this,
                        newsDetailBody
                    )
                }
            )

    }

}
