/*
 * Shows one ad card, inflating its layout once and then choosing which ad section is visible
 * (image, video, showcase or heel) for the data bound to it. bindCard hides every section, stores
 * the CardBody and shows the image section. The video, showcase and heel sections stay hidden
 * until bindVideo, bindShowcase or bindHeel is called. Each section is sized through a
 * ConstraintLayout dimension ratio built from the ad's width and height. Taps on the image open
 * the card's target, and video ad events record an exposure.
 */
package com.belvaren.zqzx.ui.advertise.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.AdInfo
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.LayoutCardAdBinding
import com.belvaren.zqzx.util.ValueChecks
import com.bratetia.player.video.PPVideoView
import com.bratetia.player.video.PPVideoViewAd
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.RxUtils
import app.image.ImageLoader
import app.imageloader.ImageRequest
import io.reactivex.disposables.CompositeDisposable
import router.openTarget
import app.lifecycle.ToastUtils
import tracker.EventTracker
import app.util2.ActivityUtils

/**
 * The mute and web-load callbacks it implements do nothing here, so the video's mute state changes
 * only through toggleMute.
 */
class AdvertiseCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), PPVideoViewAd.MuteListener<PPVideoView>, AdvertiseWebView.LoadCallback {
    // views
    lateinit var binding: LayoutCardAdBinding
    private var cardBody: CardBody? = null
    /**
     * Created in initView, so it exists for the view's whole life; it is cleared rather than
     * disposed on detach, which keeps it usable if the view is attached again.
     */
    private var disposables: CompositeDisposable? = null

    init {
        initView()
    }

    fun initView() {
        // views
        val view = LayoutInflater.from(context).inflate(R.layout.layout_card_ad, this, false)
        addView(view)

        binding = LayoutCardAdBinding.bind(view)
        // The ad listener goes through the companion's onAdVideoEvent, which only records an
        // exposure event.
        binding.adVideo.setAdListener { onAdVideoEvent(this) }
        binding.adVideo.addPlayListener(this)
        disposables = CompositeDisposable()
    }

    /**
     * Every optional section is hidden first so a recycled card never keeps a section from a
     * previous ad; only the image section is shown again, by bindImage.
     */
    fun bindCard(body: CardBody) {
        // container
        binding.adLayoutVideo.visibility = View.GONE
        binding.adImage.visibility = View.GONE
        binding.adWebContainer.visibility = View.GONE
        binding.adShowcase.visibility = View.GONE
        binding.adHeelContainer.visibility = View.GONE

        cardBody = body
        binding.ivAd.visibility = if (body.showAdLabel) View.VISIBLE else View.GONE
        bindImage(body)
        reset()
    }

    fun bindImage(body: CardBody) {
        binding.adImage.visibility = View.VISIBLE
        (body.image)?.let {
            binding.adImage.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // With a known size the ratio resource is filled with the image's own numbers, so
                // 600 wide by 400 high gives the arguments "600" and "400"; if either side is 0
                // the fixed 600:338 ratio is used. When body.image is null, neither the ratio nor
                // the image is touched, but the click listeners below are still set.
                if (it.height != 0 && it.width != 0) {
                    this.dimensionRatio = ActivityUtils.getApp().getString(R.string.ad_dimension_ratio, it.width.toString(), it.height.toString())
                } else {
                    this.dimensionRatio = "h,600:338"
                }
            }
            loadImage(it.url, binding.adImage, ImageLoader.fitOptions().setScaleType(ImageView.ScaleType.CENTER_CROP))
        }

        binding.adImage.setOnClickListener { onAdImageClick(body, it) }
        binding.clImage.setOnClickListener { onClImageClick(body, it) }

    }

    fun bindVideo(info: AdInfo) {
        binding.adLayoutVideo.visibility = View.VISIBLE
        binding.adVideo.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // With no corrected height, the ratio depends only on ValueChecks.hasAdSize; otherwise
            // the corrected sizes are used, with a missing width read as "690", so width "" and
            // height "300" give "690" and "300".
            if (TextUtils.isEmpty(info.correctHeight)) {
                this.dimensionRatio = if (ValueChecks.hasAdSize(info)) "h,600:338" else "h,600:250"
            } else {
                this.dimensionRatio = ActivityUtils.getApp().getString(R.string.ad_dimension_ratio, if (TextUtils.isEmpty(info.correctWidth)) "690" else info.correctWidth, info.correctHeight)
            }

        }
        binding.adVideo.setUpAd(info.videoURL, ValueChecks.isVideoAd(info), false)
        // The player is always set up, but playback resumes only when either the player's
        // auto-play setting or the ad's own auto-start flag is on.
        if (!binding.adVideo.autoPlayEnabled && !info.isAutoStartVideo) {
            return
        }
        binding.adVideo.resumeIfAllowed()
    }


    fun bindShowcase(info: AdInfo, index: Int, offset: Float) {
        binding.adShowcase.visibility = View.VISIBLE
        // Without a corrected height the showcase keeps whatever ratio it already had.
        if (!TextUtils.isEmpty(info.correctHeight)) {
            binding.adShowcase.updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.dimensionRatio = ActivityUtils.getApp().getString(R.string.ad_dimension_ratio, if (TextUtils.isEmpty(info.correctWidth)) "690" else info.correctWidth, info.correctHeight)
            }
        }
        binding.adShowcase.setPosition(index, offset)
    }

    fun bindHeel(info: AdInfo, index: Int) {
        val strings = ArrayList<String>(8)
        binding.adHeelContainer.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(info.correctHeight)) {
            binding.adHeelContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.dimensionRatio = ActivityUtils.getApp().getString(R.string.ad_dimension_ratio, if (TextUtils.isEmpty(info.correctWidth)) "690" else info.correctWidth, info.correctHeight)
            }
        }
        binding.adHeel.setDrawables(strings, index)
    }

    fun reset() {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear the subscriptions only if the view is still detached after the delay
        RxUtils.runDelayedSeconds(3L) {
            cancelDisposables(this)
        }
    }

    private fun setMute(mute: Boolean) {
        if (mute) {
            binding.adVideo.muteIfPlaying()
        } else {
            binding.adVideo.unmuteIfPlaying()
        }
    }

    override fun onMuteChanged(mute: Boolean) { }

    fun setSupportAppBar(
        support: Boolean
    ) { }

    fun loadImage(
        url: String?,
        view: ImageView,
        options: ImageRequest
    ) {
        ImageLoader.getInstance().displayImage(url, view, options)
    }

    override fun onLoadFinished() = Unit
    override fun onLoadFailed() = Unit

    fun onPreparing(player: PPVideoView?) = Unit
    fun onReleased(player: PPVideoView?) = Unit
    fun onStopped(player: PPVideoView?) = Unit
    override fun onError(player: PPVideoView?) = Unit
    fun onCompleted(player: PPVideoView?) = Unit
    fun onBuffering(player: PPVideoView?) = Unit
    fun onPlaying(player: PPVideoView?) = Unit
    fun onPaused(player: PPVideoView?) = Unit
    fun onResumed(player: PPVideoView?) = Unit

    fun trackAdExposure() {
        EventTracker.track(R.id.ad_video_event)
    }

    fun toggleMute(
        view: View
    ) {
        // The selected flag is flipped and the negated old value goes to setMute: an unselected
        // view becomes selected and mutes the video, and a selected one becomes unselected and
        // unmutes it.
        val isUnmute = view.isSelected
        view.isSelected = !isUnmute
        setMute(!isUnmute)
    }

    fun playIfNetworkAvailable() {
        // Without a connection the video is not started, and a no-network message from the player
        // library's resources is shown instead.
        if (App.isNetConnected()) {
            binding.adVideo.start()
        } else {
            ToastUtils.show(com.bratetia.player.R.string.no_network)
        }
    }

    companion object {
        /**
         * Both click handlers behave the same way: they open the card body's target, then report
         * the click to the auto-track helper.
         */
        private fun onAdImageClick(body: CardBody, v: View) {
            body.openTarget()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        private fun onClImageClick(body: CardBody, v: View) {
            body.openTarget()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        private fun onAdVideoEvent(view: AdvertiseCardView) {
            view.trackAdExposure()
        }

        private fun cancelDisposables(v: AdvertiseCardView) {
            // The non-null assertion holds because initView, run from init, always assigns the
            // container.
            if (!ViewCompat.isAttachedToWindow(v)) {
                v.disposables!!.clear()
            }
        }
    }
}
