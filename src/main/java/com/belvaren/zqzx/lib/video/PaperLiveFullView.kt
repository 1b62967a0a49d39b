/*
 * Fullscreen player view on top of PPVideoViewLive that adds three things: a mini progress bar
 * that mirrors the seek bar, a button that cycles the playback speed, and a callback that reports
 * seek positions. initView binds the mini bar and the speed label from this view's own layout.
 * updateProgress copies the seek bar value into the mini bar, and setBottomVisibility shows the
 * mini bar only while the bottom controls are hidden. saveProgress records a position that onStart
 * seeks to once. exitFullscreen reads tags set on this view to find the inline PPVideoView, then
 * either hands state back in portrait or animates a shrink.
 */
package com.belvaren.zqzx.lib.video

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import app.device.DisplayUtils
import ui.setMarginEnd
import ui.setMarginStart
import com.belvaren.zqzx.R
import com.bratetia.player.MediaPlayerManager
import com.bratetia.player.source.PPVideoObject
import com.bratetia.player.video.PPVideoView
import com.bratetia.player.video.PPVideoViewLive
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import sk.VideoUtils

/**
 * 全屏播放控件
 */
class PaperLiveFullView : PPVideoViewLive {
    /**
     * Several overrides dereference this with !!, so bindViews must run before them; initView does
     * this and sets the max to 10000.
     */
    var progressMini: ProgressBar? = null
    var videoSpeed: TextView? = null
    var onSpeedChange: ((Float) -> Unit)? = null

    private var progressListener: ProgressListener? = null
    private var trackingTouch = false
    private var liveFlag = false

    private var speed = 1f

    private var from: String? = null
    private var savedProgress: Long = 0
    var onScreenChangeListener: PaperVideoViewLiveVertical.ScreenChangeListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    // 倍速循环：1.0 → 1.5 → 2.0 → 0.5
    private fun cycleSpeed() {
        try {
            // Each branch takes the next step: 0.5 becomes 1, 1 becomes 1.5, 1.5 becomes 2, and 2
            // or any higher value becomes 0.5.
            speed = when {
                speed < 1.0f -> 1f
                speed < 1.5f -> 1.5f
                speed < 2.0f -> 2f
                else -> 0.5f
            }
            // The speed field is already updated before these calls, so an exception here is only
            // printed and leaves the label, player and listener possibly out of step with it.
            setSpeed(speed)
            mMediaPlayerManager.setSpeed(speed)
            onSpeedChange?.invoke(speed)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 刷新底部控制条状态
     */
    private fun refreshControls() {
        // The toggle is always hidden. Danmaku is shown only while playing with danmaku enabled,
        // and it is paused again if playback is paused.
        danmakuToggle.visibility = View.GONE
        if (isPlaying) {
            if (isDanmakuVisible) {
                danmakuToggle.isSelected = true
                showDanmaku()
                if (isPause) pauseDanmaku()
            }
        }
    }

    private fun setFrom(from: String?) {
        this.from = from
        // In live mode the mini bar stays hidden even when setBottomVisibility has just made it
        // visible, because that method calls this last.
        if (TextUtils.equals(from, TYPE_LIVE)) {
            progressMini!!.visibility = View.GONE
        }
    }

    override fun hideOverlays() {
        super.hideOverlays()
        progressMini!!.visibility = View.GONE
    }

    override fun setUpLive(videoObject: PPVideoObject, duration: Int, isLineLive: Boolean) {
        super.setUpLive(videoObject, duration, isLineLive)
        refreshControls()
    }

    override fun setUpLiveUrl(url: String, duration: Int, isLineLive: Boolean) {
        super.setUpLiveUrl(url, duration, isLineLive)
        refreshControls()
    }

    override fun isFullscreen(): Boolean {
        return true
    }

    fun setProgressListener(progressListener: ProgressListener?) {
        this.progressListener = progressListener
    }

    fun bindViews(bindSource: View) {
        progressMini = bindSource.findViewById(R.id.zh)
        videoSpeed = bindSource.findViewById(R.id.qs)
        videoSpeed?.setOnClickListener {
            cycleSpeed()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun applyCorners() {
        if (backButton != null) setMarginStart(backButton, DisplayUtils.dpToPx(5f, context))
        if (danmakuToggle != null) setMarginEnd(danmakuToggle, DisplayUtils.dpToPx(20f, context))
        if (currentTimeView != null) setMarginStart(currentTimeView, DisplayUtils.dpToPx(20f, context))
        setMarginEnd(fullscreenButton, DisplayUtils.dpToPx(15f, context))
    }

    fun saveProgress() {
        // Read back in onStart, which seeks to it once and then resets it to 0.
        savedProgress = progress
    }

    override fun updateProgress(position: Long, duration: Long) {
        super.updateProgress(position, duration)
        // Both bars use the 0–10000 scale, so the raw value is copied without conversion.
        progressMini!!.progress = seekBar.progress
    }

    override fun getCache(): Int {
        // Reports no cached amount at all.
        return 0
    }

    override fun getLayout(): Int {
        return R.layout.wa
    }

    override fun initView() {
        super.initView()
        bindViews(this)
        progressMini!!.max = 10000
    }

    override fun onBufferEnd() {
        super.onBufferEnd()
        if (isBottomVisible) startButton.visibility = VISIBLE
    }

    override fun onClick(v: View) {
        super.onClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onComplete() {
        super.onComplete()
        startButton.isSelected = false
    }

    override fun onError() {
        super.onError()
        // isFullscreen() returns true in this class, so after an error both views are forced
        // visible; the else branches keep their current visibility.
        bottomMask.visibility =  if (isFullscreen) VISIBLE else bottomMask.visibility
        bottomControls.visibility =  if (isFullscreen) VISIBLE else bottomControls.visibility
    }

    override fun onNormal() {
        super.onNormal()
        startButton.isSelected = false
    }

    override fun onPause() {
        super.onPause()
        startButton.isSelected = false
    }

    override fun onPrepareEnd() {
        super.onPrepareEnd()
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (progressListener != null) {
            val d = duration
            // The seek bar value is read as a fraction of 10000 of the duration. With duration
            // 60000 and progress 2500 this gives 15000. A zero duration is replaced by 1, so the
            // result is 0 for any progress below 10000.
            progressListener!!.onProgress((if (d == 0L) 1L else d) * progress / 10000)
        }
    }

    override fun onStart() {
        super.onStart()
        startButton.isSelected = true
        if (!isBuffering) startButton.visibility = VISIBLE
        // The seek happens only if a core player exists; otherwise savedProgress is kept for a
        // later start.
        if (savedProgress > 0 && MediaPlayerManager.getInstance().corePlayer != null) {
            MediaPlayerManager.getInstance().corePlayer.seekTo(savedProgress)
            savedProgress = 0
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        super.onStartTrackingTouch(seekBar)
        trackingTouch = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        super.onStopTrackingTouch(seekBar)
        trackingTouch = false
    }

    override fun handleBackClick() {
        exitFullscreen()
    }

    override fun setBottomVisibility(a: Boolean) {
        super.setBottomVisibility(a)
        // The timers restart whenever visibility changes during playback.
        if (isStart) startTimers()
        // The mini bar is shown exactly when the full controls are hidden.
        progressMini!!.visibility = if (a) GONE else VISIBLE
        if (isStart) {
            // During playback, the start button appears with the controls only when not buffering.
            startButton.visibility = if (a) if (isBuffering) GONE else VISIBLE else GONE
        } else {
            startButton.visibility = if (a) VISIBLE else GONE
        }
        bottomMask.visibility = if (!isFullscreen) GONE else if (a) VISIBLE else GONE
        setFrom(from)
    }

    override fun setFullscreenShrinkButton(pvv: PPVideoView) {}
    override fun setLiveLayout(liveFlag: Boolean) {
        super.setLiveLayout(liveFlag)
        videoSpeed?.visibility = if (liveFlag) View.GONE else View.VISIBLE
    }

    override fun setNormalExpandButton(pvv: PPVideoView) {}
    fun setSpeed(mSpeed: Float) {
        speed = mSpeed
        videoSpeed?.text = resources.getString(R.string.rc, speed.toString())
    }

    override fun exitFullscreen() {
        if (isFullscreen) {
            // On API 28 and later, the window is set to lay out into the short-edge display cutout
            // before the layout changes.
            if (Build.VERSION.SDK_INT >= 28) {
                val attributes = (mContext as Activity).window.attributes
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                (mContext as Activity).window.attributes = attributes
            }
            // These tags must have been set on this view before exiting, because the non-null
            // casts throw if any tag is missing.
            val pvv = getTag(com.bratetia.player.R.id.b0) as PPVideoView
            val isLandscapeFullscreen = getTag(com.bratetia.player.R.id.Y) as Boolean
            if (isLandscapeFullscreen) {
                VideoUtils.exitFullScreen(mContext)
            }
            val isVertical = getTag(com.bratetia.player.R.id.f0) as Boolean
            if (isVertical) {
                VideoUtils.setRequestedOrientation(mContext, 1)
                // Playback state goes back to the inline view before this view is removed from the
                // decor view. The decor tag is then cleared.
                transferStateTo(pvv)
                val decor = VideoUtils.getDecorView(mContext)
                decor.removeView(this)
                decor.setTag(com.bratetia.player.R.id.a0, null)
                // After a transfer in a completed or buffering state, the inline view shows its
                // bottom controls.
                if (mMediaPlayerManager.isCurrentCompleted(pvv)
                    || mMediaPlayerManager.isCurrentBuffering(pvv)
                ) {
                    pvv.setBottomVisibility(true)
                }
            } else {
                VideoUtils.animateVideoShrink(this, pvv)
            }
            onScreenChangeListener?.onScreenChanged(1)
            // Passing the current speed lets the receiver apply the rate chosen while in
            // fullscreen.
            onSpeedChange?.invoke(speed)
        }
    }

    interface ProgressListener {
        fun onProgress(position: Long)
    }

    companion object {
        const val TYPE_LIVE = "LIVE"
    }
}
