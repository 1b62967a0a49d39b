/*
 * Binds a CardBody to a video card and lets a list drive its playback through IAutoPlayer. The
 * init block registers one play listener that hides the start button and shows or hides the
 * overlay (play icon, duration and mask) as playback starts, pauses or completes. bind fills the
 * text fields and connects the thumbnail loader and the thumbnail click for the current body. A
 * tap on the card opens the detail page, while a tap on the thumbnail goes through togglePlay,
 * which opens the detail page only when the video is already started.
 */
package com.belvaren.zqzx.ui.holder

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.belvaren.zqzx.widget.autoplay.IAutoPlayer
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard164VhBinding
import com.belvaren.zqzx.util.ValueChecks
import com.belvaren.zqzx.widget.autoplay.AutoPlayerHelper
import com.bratetia.player.MediaPlayerManager
import com.bratetia.player.PlayState
import com.bratetia.player.video.PPVideoView
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import player.PlayerObserver
import app.pip.PipManager
import router.gotoPlayerDetailPage
import app.analytics.QuickTrackingEventUtils

internal class Card164VH(b: View, private val tag: String? = null) : ViewHolderViewBindingWrapper<ItemCard164VhBinding, CardBody>(b), IAutoPlayer {

    init {
        // The click listener is set once per holder, but onCardClick reads getData() when the tap
        // happens, so it opens the card bound at that moment.
        getBinding()?.root?.setOnClickListener { onCardClick(this, it) }
        getBinding()?.videoView?.run {

            addPlayListener(object : PlayerObserver<PPVideoView> {

                override fun onPrepare(view: PPVideoView?) {
                    view?.setShowFourGTip(true)
                }

                fun onPrepared(view: PPVideoView?) {}

                override fun onPause(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                    // Pause and completion hide the overlay, and start shows it again.
                    setOverlayVisible(false)
                }

                override fun onBefore(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                }

                override fun onStart(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                    setOverlayVisible(true)
                }

                override fun onReset(view: PPVideoView?) {}

                override fun onError(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                }

                fun onResume(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                    setOverlayVisible(true)
                }

                override fun onComplete(view: PPVideoView?) {
                    setOverlayVisible(false)
                }
            })
        }
    }

    override fun getBindingClass(): Class<ItemCard164VhBinding> {
        return ItemCard164VhBinding::class.java
    }

    override fun bind(body: CardBody?, pos: Int) {
        super.bind(body, pos)

        val b = getBinding() ?: return
        body ?: return

        b.videoView.bindCard(body, false)
        // These listeners are set again on every bind, so the thumbnail loader captures the body
        // bound now and not an earlier one.
        b.videoView.setThumbListener { loadThumb(body, it) }
        b.videoView.thumb.setOnClickListener { onThumbClick(this, it) }
        b.tvVideoTime.text = body.video?.durationFormat
        // The duration label is hidden when there is no video or the formatted duration is empty;
        // setOverlayVisible later changes this visibility on playback events.
        b.tvVideoTime.isVisible = !b.tvVideoTime.text.isNullOrEmpty()

        b.tvTitle.text = body.name

        b.includedBottom.tvTag.text = ValueChecks.getCardDisplayName(body)

        b.includedBottom.tvTime.text = body.pubTime
    }

    /**
     * @param visible true-显示遮罩，false-隐藏
     */
    private fun setOverlayVisible(visible: Boolean) {

        val b = getBinding() ?: return

        // 封面上的图标
        b.ivPlayIcon.isVisible = visible
        // 视频时长
        b.tvVideoTime.isVisible = visible
        // 播放区域的遮罩
        b.flMask.isVisible = visible
    }


    /**
     * 重置视频播放器
     */
    override fun resetPlayer() {
        getBinding()?.videoView?.reset()
    }

    /**
     * 视频控件是否完整可见
     */
    override fun isVisibleEnough(): Boolean {

        // With no binding the holder never counts as visible.
        val b = getBinding() ?: return false

        // 控件可见的矩形区域
        val rect = Rect()
        // getLocalVisibleRect fills rect with the unclipped part of the view in its own
        // coordinates. Its boolean result is ignored, and only isShown and a positive bottom edge
        // are checked.
        val visible = b.videoView.getLocalVisibleRect(rect).run {
            b.videoView.isShown && rect.bottom > 0
        }
        // Only a fully visible view passes. For a 400px view whose top 100px are scrolled off,
        // rect spans 100..400, and 300 < 400 gives false.
        val display = rect.bottom - rect.top >= b.videoView.height

        return visible && display
    }

    override fun autoPlay() {
        val b = getBinding() ?: return

        if (PipManager.getInstance().isActive) {
            return
        }

        // A started or preparing video is left alone, so a repeated call does not restart it.
        if (b.videoView.isStart || b.videoView.isPrepare) {
            return
        }

        // A paused video resumes where it stopped instead of starting over.
        if (b.videoView.isPause) {
            b.videoView.continuePlay()
            return
        }

        // A fresh start first applies the position that AutoPlayerHelper returns for this URL. It
        // then starts the video and records a home click event for the bound card.
        b.videoView.setContinueProgress(AutoPlayerHelper.getPosition(b.videoView.url))
        b.videoView.start(true, false)
        QuickTrackingEventUtils.trackHomeClick(b.videoView.context, getData())
    }

    override fun isAutoPlayable(): Boolean {
        return true
    }

    private fun togglePlay() {
        val videoView = getBinding()?.videoView ?: return
        // The state is read from this card's own video view.
        // 播放器正在播放时，进入详情页
        if (videoView.isStart) {
            gotoPlayerDetailPage(getData())
            return
        }
        // 普通或播放完成的状态重新播放，其它状态交给底部开始按钮
        if (videoView.isNormal || videoView.isCompleted) {
            videoView.start()
        } else {
            videoView.clickStartBottom()
        }
    }

    companion object {
        fun onCardClick(vh: Card164VH, view: View) {
            gotoPlayerDetailPage(vh.getData())
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        fun loadThumb(body: CardBody, view: ImageView) {
            ImageLoader.getInstance().displayImage(body.pic, view, ImageLoader.listOptions())
        }

        fun onThumbClick(vh: Card164VH, view: View) {
            vh.togglePlay()
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

}
