/*
 * Shows a row of share buttons for a news detail: WeChat, Moments, Weibo and a poster. When the
 * holder is built, it enables or disables the WeChat and Moments buttons depending on whether the
 * WeChat package is installed, and it attaches all four click listeners. Each listener passes the
 * share info of whatever body is bound at click time to one shared helper with its own ShareType,
 * then reports the click for tracking. Before bind runs, a click passes null share info. bind
 * shows the poster button only when the bound share info supports cover sharing.
 */
package com.belvaren.zqzx.ui.post.news.base.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.ItemNewsShareBinding
import com.belvaren.zqzx.share.body.ShareType
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import app.ui.ViewStateHelper
import app.util2.ActivityUtils

class ShareViewHolder(val binding: ItemNewsShareBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * The helper is built on the first tap of any button, so rows that are never tapped create
     * none, and later taps reuse the same instance.
     */
    private val shareHelperLazy = lazy { createShareHelper() }

    private fun getShareHelper() = shareHelperLazy.value
    /**
     * This is null until bind runs. Listeners read it only when clicked, so rebinding a recycled
     * holder changes what they share.
     */
    private var newsDetail: NewsDetailBody? = null

    /**
     * This runs once per holder, so the install check is not repeated on bind, and a WeChat
     * install after creation is not picked up here.
     */
    init {
        // WeChat and Moments sharing need the WeChat app installed
        if (!ActivityUtils.isPackageInstalled("com.tencent.mm")) {
            ViewStateHelper.disableView(binding.ivWechat)
            ViewStateHelper.disableView(binding.ivMoments)
        } else {
            ViewStateHelper.enableView(binding.ivWechat)
            ViewStateHelper.enableView(binding.ivMoments)
        }
        binding.ivWechat.setOnClickListener {
            getShareHelper().shareTo(newsDetail?.shareInfo, ShareType.WECHAT)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivMoments.setOnClickListener {
            getShareHelper().shareTo(newsDetail?.shareInfo, ShareType.MOMENT)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivWeibo.setOnClickListener {
            getShareHelper().shareTo(newsDetail?.shareInfo, ShareType.SINA)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivPoster.setOnClickListener {
            getShareHelper().shareTo(newsDetail?.shareInfo, ShareType.POSTER_SHARE)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun bind(newsDetailBody: NewsDetailBody) {
        newsDetail = newsDetailBody
        // A null share info, or a flag that is null or false, hides the poster button.
        binding.ivPoster.isVisible = newsDetail?.shareInfo?.supportCoverShare == true
    }

    private fun createShareHelper() = NewsDetailsShareHelper()

    companion object {
        fun create(parent: ViewGroup): ShareViewHolder {
            val binding = ItemNewsShareBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ShareViewHolder(binding)
        }
    }
}
