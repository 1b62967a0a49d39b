/*
 * Shows a full-screen welcome ad from a BootAdBody as either an image or a looping video, plus a
 * tap or swipe-up area that closes it. bindAd picks the media section and the click area from the
 * ad's mediaType and openType. Closing is signalled by posting an AdCloseEvent on the default
 * EventBus, and only after an ad has been bound. The view listens to its own player, and for the
 * welcome ad type it shows a cover when the video prepares and fades it out once playback starts.
 */
package com.belvaren.zqzx.ui.advertise.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.BootAdBody
import com.belvaren.zqzx.body.VideoBody
import com.belvaren.zqzx.databinding.LayoutWelcomeAdvertiseBinding
import com.bratetia.player.video.PPVideoView
import com.bratetia.player.video.PPVideoViewAd
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.AdCache
import org.greenrobot.eventbus.EventBus
import app.device.DisplayUtils
import event.AdCloseEvent
import app.image.ImageLoader
import app.util2.FileUtils

/**
 * The slide-up strip's touch listener consumes events itself without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class WelcomeAdvertiseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), PPVideoViewAd.MuteListener<PPVideoView>, PPVideoViewAd.AdClickListener {

    lateinit var binding: LayoutWelcomeAdvertiseBinding

    /**
     * Y of the last ACTION_DOWN on the slide-up strip, compared at ACTION_UP to detect a swipe.
     */
    var mDownY = 0f
    private var bootAd: BootAdBody? = null
    /**
     * Compared with "advertising_welcome_type" to decide whether the video cover is shown.
     */
    private var adType: String? = null

    private fun setMute(mute: Boolean) {
        if (mute) {
            binding.laVideo.muteIfPlaying()
        } else {
            binding.laVideo.unmuteIfPlaying()
        }
    }

    override fun onComplete(player: PPVideoView?) {}
    override fun onPrepare(player: PPVideoView?) {
        // The cover is shown only for the welcome type, and that in turn decides whether onStart
        // fades it out.
        binding.laVideoCover.visibility = if (isWelcomeType()) View.VISIBLE else View.GONE
    }

    fun onResumed(player: PPVideoView?) {}
    override fun onStart(player: PPVideoView?) {
        binding.videoPlay.visibility = View.GONE
        // The fade is posted to run later on the UI thread, and only when a cover is showing, so
        // other ad types skip it.
        if (binding.laVideoCover.visibility == View.VISIBLE) {
            post { fadeOutCover(this) }
        }
    }

    override fun onPause(player: PPVideoView?) {}
    fun onReleased(player: PPVideoView?) {}
    fun onStopped(player: PPVideoView?) {}
    override fun onBuffer(player: PPVideoView?) {}
    override fun onError(player: PPVideoView?) {}

    fun bindAd(adInfo: BootAdBody, adType: String?, showDetails: Boolean) {
        this.adType = adType
        bootAd = adInfo
        binding.ivAd.visibility = if (adInfo.showAdLabel) View.VISIBLE else View.GONE
        // mediaType 1 shows the image and 2 plays the video; any other value leaves the media and
        // click areas unbound, though the ad and its label are still stored.
        when (adInfo.mediaType) {
            1 -> {
                showImageLayout()
                bindClickArea(adInfo, showDetails)
            }

            2 -> {
                playVideo(adInfo.video)
                bindClickArea(adInfo, showDetails)
            }
        }
    }

    fun showImageLayout() {
        binding.laLayoutImage.visibility = View.VISIBLE
        binding.laLayoutVideo.visibility = View.GONE
        binding.laLayoutHtml.visibility = View.GONE
        // Posted so the load runs later as a queued task, and skipped if the view has been
        // detached by then.
        binding.laImage.post { loadBackgroundIfAttached(this@WelcomeAdvertiseView) }
    }

    fun loadBackgroundImage() {
        val width = DisplayUtils.getScreenWidth(context)
        val height = DisplayUtils.getScreenHeight(context)
        // The height-to-width ratio picks the image: 1080×1920 gives about 1.78 and uses image,
        // while 1080×2400 gives about 2.22 and uses image2.
        val scale = height.toFloat() / width
        var url: String? = null
        // tall screens use the second image
        if (scale < 2.0) {
            url = bootAd?.image?.url
        } else {
            url = bootAd?.image2?.url
        }

        // If image2 has no URL the first image is used, so a tall screen still shows something
        // when only one image exists.
        if (url.isNullOrEmpty()) {
            url = bootAd?.image?.url
        }
        ImageLoader.getInstance().displayImage(url, binding.laImage, ImageLoader.roundOptions())
    }

    fun isWelcomeType(): Boolean {
        return TextUtils.equals(adType, "advertising_welcome_type")
    }

    fun reset() {

    }

    fun bindClickArea(ad: BootAdBody, showDetails: Boolean) {
        // openType 2 shows a details button and 1 shows the slide-up strip, while other values
        // show neither; nothing here hides an area made visible by an earlier bind.
        when (ad.openType) {
            2 -> {
                binding.tvClickDetails.text = ad.buttonText
                binding.flClickDetails.visibility = View.VISIBLE
                binding.flClickDetails.setOnClickListener {
                    onDetailsClick(this, it)
                }
            }

            1 -> {
                binding.llSlideUp.visibility = View.VISIBLE
                binding.llSlideUp.setOnTouchListener { v: View?, event: MotionEvent ->
                    // an upward swipe of more than 20px closes the ad
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> mDownY = event.y
                        MotionEvent.ACTION_UP -> if (mDownY - event.y > 20) dismiss()
                        else -> {
                        }
                    }
                    // Returning true consumes ACTION_DOWN, which the strip needs in order to
                    // receive the matching ACTION_UP.
                    true
                }
            }
        }
    }

    fun playVideo(video: VideoBody?) {
        if (video == null) {
            return
        }
        binding.laLayoutImage.visibility = View.GONE
        binding.laLayoutVideo.visibility = View.VISIBLE
        binding.laLayoutHtml.visibility = View.GONE
        // A cached copy is played when the file exists; otherwise the video streams from its URL,
        // and restart-on-complete makes it loop.
        val cachedFile = AdCache.getCachedFile(video.url)
        binding.laVideo.setUpAd(if (FileUtils.isFileExists(cachedFile)) cachedFile.absolutePath else video.url, true, false)
        binding.laVideo.start(true, false)
        binding.laVideo.setRestartOnComplete(true)
        binding.laMute.setOnClickListener { v: View? ->
            onMuteClick(this, v)
        }
    }

    fun toggleMute(view: View) {
        val unmute = view.isSelected
        view.isSelected = !unmute
        setMute(!unmute)
    }

    fun skipAd() {
        // skipAd, dismiss and onAdClick all post the same AdCloseEvent, and none of them does
        // anything before bindAd has stored an ad.
        if (bootAd != null) {
            TextUtils.equals(adType, "advertising_welcome_type")
            EventBus.getDefault().post(AdCloseEvent())
        }
    }

    fun dismiss() {
        if (bootAd != null) {
            EventBus.getDefault().post(AdCloseEvent())
        }
    }

    override fun onMuteChanged(isMute: Boolean) {
        // Keeps the mute button's selected state in step with the player's mute state.
        binding.laMute.isSelected = isMute
    }

    override fun onAdClick() {
        if (bootAd != null) {
            EventBus.getDefault().post(AdCloseEvent())
        }
    }

    init {
        initView()
    }

    fun initView() {
        // views
        val view = LayoutInflater.from(context).inflate(R.layout.layout_welcome_advertise, this, false)
        addView(view)

        binding = LayoutWelcomeAdvertiseBinding.bind(view)
        // Registering as play listener is what drives onPrepare and onStart, and with them the
        // cover and play-button changes.
        binding.laVideo.addPlayListener(this)
    }

    companion object {
        /**
         * 淡出视频的封面
         */
        private fun fadeOutCover(v: WelcomeAdvertiseView) {
            // The alpha animation is not kept after it ends, so onAnimationEnd sets the cover to
            // GONE to keep it hidden after the 200 ms fade.
            val animation: Animation = AlphaAnimation(1f, 0f)
            animation.duration = 200L
            v.binding.laVideoCover.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    v.binding.laVideoCover.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }

        private fun onMuteClick(v: WelcomeAdvertiseView, view: View?) {
            // The player's mute flag is flipped first and the button's selected state is then
            // copied from it.
            v.binding.laVideo.isMute = !v.binding.laVideo.isMute
            v.binding.laMute.isSelected = v.binding.laVideo.isMute
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        private fun onDetailsClick(v: WelcomeAdvertiseView, view: View) {
            v.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        private fun loadBackgroundIfAttached(v: WelcomeAdvertiseView) {
            if (!v.isAttachedToWindow()) {
                return
            }
            v.loadBackgroundImage()
        }
    }
}
