/*
 * Shows a CardBody as an inline video tile with a title, play icon and mask overlay inside a list.
 * bind hands the card to the video view and sets up its thumbnail. init wires the click handlers
 * and a player observer that hides the overlay while video plays and shows it again when the
 * player is idle, finished or has failed. startPlayback and releaseVideo let outside code start or
 * reset playback, while playOrOpen chooses between playing in place and opening the card page.
 * Every member works through the nullable binding and does nothing when it is null.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard160ChildVhBinding
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.widget.autoplay.AutoPlayerHelper
import com.bratetia.player.video.PPVideoView
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils
import app.analytics.QuickTrackingEventUtils
import app.image.ImageLoader
import player.PlayerObserver

class Card160ChildVH(
    itemView: View
) : ViewHolderViewBindingWrapper<ItemCard160ChildVhBinding, CardBody>(itemView) {

    fun releaseVideo() {
        binding?.let {
            it.videoView.reset()
        }
    }

    fun startPlayback() {
        binding?.let {
            // Does nothing while the video is already started or preparing. A paused video
            // resumes. Otherwise playback starts from the position AutoPlayerHelper holds for this
            // url, and a home click is tracked only in that fresh-start case.
            if (!it.videoView.isStart && !it.videoView.isPrepare) {
                if (it.videoView.isPause) {
                    it.videoView.continuePlay()
                } else {
                    it.videoView.setContinueProgress(
                        AutoPlayerHelper.getPosition(it.videoView.url)
                    )
                    it.videoView.start(true, false)
                    QuickTrackingEventUtils.trackHomeClick(it.videoView.context, getData())
                }
            }
        }
    }

    override fun getBindingClass(): Class<ItemCard160ChildVhBinding> {
        return ItemCard160ChildVhBinding::class.java
    }

    override fun bind(obj: CardBody?, position: Int) {
        // super.bind runs first. When obj is null, the views keep whatever the previous card put
        // in them.
        super.bind(obj, position)
        obj?.let { card ->
            binding?.let { binding ->
                val videoView = binding.videoView
                videoView.bindCard(card, false)
                // The listener captures card, so the thumbnail loads pic from the card of this
                // bind call.
                videoView.setThumbListener {
                    ImageLoader.getInstance().displayImage(
                        card.pic,
                        it,
                        ImageLoader.listOptions()
                    )
                }
                binding.tvTitle.text = card.name
            }
        }
    }

    init {
        // All listeners are attached once, when the holder is created. They read getData() at
        // event time, so they always act on the currently bound card.
        binding?.let { binding ->
            binding.ivVideoPlay.setOnClickListener {
                // The click is tracked only when BundleUtils.isMainHomeShowing allows it, and before
                // playOrOpen runs.
                if (BundleUtils.isMainHomeShowing(itemView.context)) {
                    QuickTrackingEventUtils.trackHomeClick(itemView.context, getData())
                }
                playOrOpen()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            // Thumb taps are forwarded here through callOnClick, so tapping the video area or the
            // thumb both open the card page.
            binding.videoView.videoContainer.setOnClickListener {
                RouterUtils.openCardPage(getData())
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            binding.videoView.thumb.setOnClickListener {
                binding.videoView.videoContainer.callOnClick()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            // Pause leaves the overlay as it is. Start hides it, and complete, normal and error
            // show it.
            binding.videoView.addPlayListener(object : PlayerObserver<PPVideoView?> {
                override fun onPrepare(view: PPVideoView?) {
                    // The 4G tip is enabled each time preparation begins.
                    view?.setShowFourGTip(true)
                }

                override fun onBuffer(view: PPVideoView?) {
                }

                override fun onStart(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                    setOverlayVisible(false)
                }

                override fun onPause(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                }

                override fun onComplete(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                    setOverlayVisible(true)
                }

                override fun onNormal(view: PPVideoView?) {
                    setOverlayVisible(true)
                }

                fun onContinue(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                    setOverlayVisible(false)
                }

                override fun onError(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                    setOverlayVisible(true)
                }

                fun onPlaying(view: PPVideoView?) {
                    setOverlayVisible(false)
                }
            })
        }
    }

    // Plays in place when idle or finished, otherwise opens the card page
    private fun playOrOpen() {
        binding?.let {
            // takeIf yields the view only when it is normal or completed, and start() then plays
            // in place. In any other state, such as paused or playing, it yields null and the card
            // page opens instead.
            it.videoView.takeIf { videoView ->
                videoView.isNormal || videoView.isCompleted
            }?.start() ?: RouterUtils.openCardPage(getData())
        }
    }

    private fun setOverlayVisible(visible: Boolean) {
        // A single flag sets the play icon, title and mask together to VISIBLE or GONE, so the
        // three always match.
        binding?.let { binding ->
            binding.ivVideoPlay.visibility = if (visible) View.VISIBLE else View.GONE
            binding.tvTitle.visibility = if (visible) View.VISIBLE else View.GONE
            binding.tvMask.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
