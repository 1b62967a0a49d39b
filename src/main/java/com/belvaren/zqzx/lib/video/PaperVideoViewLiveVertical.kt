/*
 * A vertical player view for live and replay streams, built on PPVideoViewLive, with an external
 * seek bar, a danmaku toggle, timeline markers and a fullscreen copy of itself. setUp maps a
 * LiveBody to a media type and URL. setUpLiveUrl then configures the toggle and resyncs danmaku.
 * Player progress arrives in updateProgress, which moves seekBar2 on a 0..10000 scale, updates the
 * time labels and shows any marker built by setTimeList. Seek bar callbacks turn that scale back
 * into a position for mMediaPlayerManager.seekTo. setSwitchDanmakuView must run before setUp, or
 * updateSwitchView leaves the toggle untouched.
 */
package com.belvaren.zqzx.lib.video

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView


import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.TimeBody
import com.belvaren.zqzx.body.LiveBody
import com.belvaren.zqzx.widget.progress.SeekProgressBar
import com.bratetia.player.MediaPlayerManager
import com.bratetia.player.PlayState
import com.bratetia.player.source.PPVideoObject
import com.bratetia.player.video.PPVideoView
import com.bratetia.player.video.PPVideoViewLive
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import com.bumptech.glide.Glide
import sk.VideoUtils

import java.util.Formatter
import java.util.Locale

import kotlin.math.abs

/**
 * The class is its own SeekProgressBar listener, registered on whatever bar setSeekBar receives.
 */
class PaperVideoViewLiveVertical : PPVideoViewLive, SeekProgressBar.OnSeekChangeListener {
    var tvCurrentTime: TextView? = null
    var totalTime: TextView? = null
    var timeLineMessage: TextView? = null
    var liveCover: ImageView? = null
    var llTime: LinearLayout? = null
    /**
     * Injected through setSeekBar; its progress is measured in ten-thousandths of the duration,
     * never in time.
     */
    private var seekBar2: SeekProgressBar? = null
    private var switchDanmakuView: ImageView? = null
    /**
     * Faded to alpha 0 while the user drags seekBar2 and restored to 1 on release.
     */
    private var outContentView: ViewGroup? = null
    /**
     * Holds seekBar2's progress at drag start so that release can skip the seek when nothing
     * moved; it is reset to 0 afterwards.
     */
    private var seekProgress: Int = 0
    private var timeList: ArrayList<TimeBody>? = arrayListOf()
    /**
     * timeSeconds and timePoints are parallel lists: entry i of one belongs to entry i of the
     * other. Both keep only TimeBody items with a non-empty time.
     */
    private val timeSeconds = arrayListOf<Int>()
    private val timePoints = arrayListOf<TimeBody>()

    private var liveBody: LiveBody? = null
    private var gestureDetector: GestureDetector? = null
    private var tapListener: TapListener? = null
    var currentSpeed: Float = 1f
    var onSpeedChange: ((Float) -> Unit)? = null
    /**
     * Receives 0 when fullscreen is entered and 1 when it is exited.
     */
    var onScreenChangeListener: ScreenChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getLayout(): Int = R.layout.ya


    override fun setUpLive(
        videoObject: PPVideoObject,
        mediaType: Int,
        scaleType: Boolean
    ) {
        super.setUpLive(videoObject, mediaType, scaleType)
        // mediaType 0 comes from liveType 3 in setUp; the third argument is what updateSwitchView
        // reads as scaleType.
        updateSwitchView(mediaType == 0, scaleType)
        refreshState()
    }

    override fun setUpLiveUrl(url: String, mediaType: Int, autoPlay: Boolean) {
        super.setUpLiveUrl(url, mediaType, autoPlay)
        // autoPlay lands in updateSwitchView's scaleType slot, so a true autoPlay, which setUp
        // always passes, hides the danmaku toggle.
        updateSwitchView(mediaType == 0, autoPlay)
        refreshState()
    }



    /**
     * Acts only while playing with danmaku visible. It marks the toggle selected and shows
     * danmaku, then pauses danmaku at once if the player is paused, so the overlay stays in step
     * with playback.
     */
    fun refreshState() {
        if (isPlaying() && isDanmakuVisible()) {
            danmakuToggle.isSelected = true
            showDanmaku()
            if (isPause()) {
                pauseDanmaku()
            }
        }
    }
    /**
     * The position goes to the manager unclamped, unlike the drag path in onStopTrackingTouch2.
     */
    fun seekTo(it: Long) {

        mMediaPlayerManager.seekTo(this, it)
    }

    override fun getCache(): Int {
        return 0
    }

    /**
     * BEFORE listeners are notified after mute is applied and before the manager starts the
     * player.
     */
    override fun startPlayback(mute: Boolean, resume: Boolean, index: Int) {
        setMute(mute)
        TextUtils.isEmpty(url)
        notifyPlayCallback(PlayState.BEFORE)
        mMediaPlayerManager.startPlayer(this, mute, resume, scaleType, index)
    }

    override fun initView() {
        super.initView()
        // The built-in bottom controls stay hidden; progress is shown through seekBar2 instead.
        bottomControls.visibility = View.GONE
        bindClick(this)
        gestureDetector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    if (tapListener != null) tapListener?.onDoubleTap()
                    return super.onDoubleTap(e)
                }

                // A confirmed single tap fires only once the double-tap window has passed, so a
                // double tap never toggles playback.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    if (tapListener != null) tapListener?.onSingleTap()

                    // 直接调用播放/暂停逻辑，不通过tapListener
                    handleContainerClick()

                    return super.onSingleTapConfirmed(e)
                }
            })
        // Each event goes to the gesture detector, then to the parent view; the parent's return
        // value decides whether the event counts as consumed.
        touchArea.setOnTouchListener { v, event ->
            gestureDetector!!.onTouchEvent(event)
            (v.parent as View).onTouchEvent(event)
        }
    }
    private fun bindClick(view: View){
        // exitFullscreen does nothing unless this instance is in fullscreen, so the button only
        // acts on the fullscreen copy.
        fullscreenButton.setOnClickListener {
            exitFullscreen()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }


    /**
     * True only when a toggle has been assigned, is shown, and danmaku is enabled.
     */
    override fun isDanmakuVisible(): Boolean {
        if (switchDanmakuView == null) return false
        return switchDanmakuView?.visibility == View.VISIBLE && isDanmakuEnabled()
    }

    override fun isShowDialog(): Boolean {
        return true
    }

    override fun hideOverlays() {
        super.hideOverlays()
    }

    override fun isVertical(): Boolean {
        return true
    }

    override fun handleContainerClick() {
        clickStart()
    }

    /**
     * Same state choice as clickStart, but without setting the manual flag around the calls.
     */
    fun togglePlay() {
        when {
            isNormal() || isCompleted() -> {
                if (mMediaPlayerManager.canAutoPlay(this)) {
                    start()
                }
            }

            isPause() -> {
                if (mMediaPlayerManager.canAutoPlay(this)) {
                    continuePlay()
                }
            }

            isStart() -> pauseSelf()
        }
    }

    override fun updateProgress(progress: Long, total: Long) {
        // A total of 0 is replaced by 1 to avoid dividing by zero; the bar is then set to 0
        // anyway.
        val p = if (total == 0L) 1L else total
        // Example: progress 30000 of total 120000 gives 10000*30000/120000 = 2500, a quarter of
        // the bar.
        val progressValue = 10000 * progress / p
        if (mediaType != 0) {
            seekBar2?.progress = if (total <= 0) 0 else progressValue.toInt()
        }
        // Markers are hidden first and shown again only when a timeline point lies within 3000 of
        // progress. For example, a point at 60000 matches progress 58500, since the gap is 1500.
        liveCover?.visibility = View.GONE
        timeLineMessage?.visibility = View.GONE
        timeSeconds.forEachIndexed { index, it ->
            if (abs(it - progress) < 3000) {
                liveCover?.visibility = View.VISIBLE
                timeLineMessage?.visibility = View.VISIBLE
                // The index of the matching entry in timeSeconds is used to pick the TimeBody from
                // the parallel list built in setTimeList.
                val time = timePoints[index]
                // The title is set only inside this block, so with no liveCover the title text is
                // not updated.
                liveCover?.let { v ->
                    Glide.with(mContext).load(time.pic).into(v)
                    timeLineMessage?.text = time.title
                }
                // Returning here skips the time labels, so they stay frozen while the position
                // sits near a marker.
                return
            }
        }
        tvCurrentTime?.text = VideoUtils.formatDurationMsLong(progress)
        totalTime?.text = formatTime(total)
    }

    /**
     * Every click is reported to CdpAutoTrackHelper once. The mh branch reports and returns early
     * when no toggle exists, so that click is not reported twice.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.Dh -> {
                setManual(true)
                clickStart()
                setManual(false)
            }

            R.id.rh -> retryAfterError()

            R.id.mh -> {
                if (switchDanmakuView == null) {
                    CdpAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // Flips the toggle's selection: on shows danmaku and starts the live feed, off
                // hides danmaku and stops it. The new state then goes to setDanmakuDisplay.
                val b = !switchDanmakuView!!.isSelected
                switchDanmakuView!!.isSelected = b
                if (b) {
                    showDanmaku()
                    startLiveFeed()
                } else {
                    hideDanmaku()
                    stopLiveFeed()
                }
                setDanmakuDisplay(b)
            }
        }
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onComplete() {
        super.onComplete()
        startButton.visibility = View.VISIBLE
        startButton.isSelected = false
        seekBar2?.visibility = View.INVISIBLE
        // The last frame is shown in thumbView only if the manager returns one.
        val bitmap = mMediaPlayerManager.getCurrentFrame(this)
        if (bitmap != null) thumbView.setImageBitmap(bitmap)
    }

    override fun onError() {
        super.onError()
        // The bottom mask is forced visible only in fullscreen; otherwise its visibility is left
        // as it was.
        bottomMask.visibility = if (isFullscreen) View.VISIBLE else bottomMask.visibility
        seekBar2?.visibility = View.INVISIBLE
    }

    override fun onNormal() {
        super.onNormal()
        startButton.isSelected = false
        thumbView.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        startButton.isSelected = false
    }

    override fun onPrepare() {
        // super is not called; the preparing state appears only when the manager allows autoplay
        // here.
        if (MediaPlayerManager.getInstance().canAutoPlay(this)) {
            showPreparing()
            thumbView.visibility = View.GONE
        }
    }

    override fun onPrepareEnd() {
        super.onPrepareEnd()
        if (isDanmakuVisible()) {
            switchDanmakuView?.isSelected = true
        }
    }

    override fun onStart() {
        super.onStart()
        if (isBuffering()) {
            loadingView.visibility = View.VISIBLE
        }
        notifyPlayCallback(PlayState.START)
        startButton.isSelected = true
        startTimers()
        // For a media type other than 0, setSeekBar must have run before playback starts.
        if (mediaType != 0) {
            seekBar2!!.visibility = View.VISIBLE
        }
        if (seekBar2 != null) {
            seekBar2!!.duration = duration
        }
    }

    /**
     * Builds the fullscreen copy and carries over dialog, speed, listener and layout settings. The
     * copy is marked vertical when fullscreen is not disabled here.
     */
    override fun newViewInstance(): PPVideoView {
        return PaperLiveFullView(mContext).apply {
            // 继承关键参数
            this.setShowDialog(this@PaperVideoViewLiveVertical.isShowDialog())
            this.setVertical(!this@PaperVideoViewLiveVertical.isFullscreenDisabled())
            this.setSpeed(this@PaperVideoViewLiveVertical.currentSpeed)
            this.onSpeedChange = this@PaperVideoViewLiveVertical.onSpeedChange
            this.onScreenChangeListener = this@PaperVideoViewLiveVertical.onScreenChangeListener
            this.setLiveLayout(this@PaperVideoViewLiveVertical.mediaType == 0)
            this.applyCorners()
        }
    }

    /**
     * The masks are always hidden, but the listener hears of the change only while the view is
     * attached.
     */
    override fun setBottomVisibility(isShow: Boolean) {
        bottomMask.visibility = View.GONE
        maskView.visibility = View.GONE
        if (!isAttachedToWindow) return
        bottomVisibilityListener.onVisibilityChanged(isShow)
    }

    /**
     * Example: 3725000 gives 3725 s, shown as 1:02:05; 125000 gives 02:05; zero or negative gives
     * "00:00".
     */
    fun formatTime(time: Long): String {
        return if (time > 0) {
            val totalSeconds: Long = time / 1000
            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            val hours = totalSeconds / 3600
            val stringBuilder = StringBuilder()
            val mFormatter = Formatter(stringBuilder, Locale.getDefault())
            if (hours > 0) {
                mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
            } else {
                mFormatter.format("%02d:%02d", minutes, seconds).toString()
            }
        } else "00:00"
    }


    /**
     * This overload takes a TapListener, not a View listener; it only stores the target of the
     * gesture callbacks.
     */
    fun setOnClickListener(tapListener: TapListener?) {
        this.tapListener = tapListener
    }

    override fun pauseSelf() {
        if (isError) return
        super.pauseSelf()
    }

    /**
     * A true scaleType hides the toggle and returns before a click listener is set. Otherwise
     * clicks are routed to onClick and the selection mirrors isDanmakuVisible.
     */
    fun updateSwitchView(isVideo: Boolean, scaleType: Boolean) {
        if (switchDanmakuView == null) return
        if (scaleType){
            switchDanmakuView!!.visibility = View.GONE
            return
        }
        switchDanmakuView!!.setOnClickListener(this)
        if (isDanmakuVisible()) {
            switchDanmakuView!!.isSelected = true
        }
        switchDanmakuView!!.visibility = View.VISIBLE
    }

    fun setOutContentView(outContentView: ViewGroup?) {
        this.outContentView = outContentView
    }

    fun setSwitchDanmakuView(switchDanmakuView: ImageView?) {
        this.switchDanmakuView = switchDanmakuView
    }

    fun setSpeed(f: Float) {
        currentSpeed = f
        mMediaPlayerManager.setSpeed(f)
    }

    /**
     * A null list clears all markers. Entries with null or empty time are skipped, and a
     * non-numeric time makes Integer.parseInt throw NumberFormatException.
     */
    fun setTimeList(timeList: ArrayList<TimeBody>?) {
        this.timeList = timeList
        timeSeconds.clear()
        timePoints.clear()
        timeList?.forEach {
            val time = it.time
            if (!TextUtils.isEmpty(time)) {
                timeSeconds.add(Integer.parseInt(time))
                timePoints.add(it)
            }
        }
    }

    fun setUp(liveBody: LiveBody) {
        this.liveBody = liveBody
        // liveType 3 maps to mediaType 0; every other value maps to 1.
        val mediaType = if (liveBody.liveType == 3) {
            0
        } else {
            1
        }
        // With a null liveUrl nothing is set up and only liveBody is stored.
        liveBody.liveUrl?.let {
            setUpLiveUrl(
                it,
                mediaType,
                true
            )
        }

    }
    /**
     * Runs on the fullscreen copy and reads back the tags that enterFullscreen wrote onto it. The
     * cutout mode written here differs from the one written on entry.
     */
    override fun exitFullscreen() {
        if (isFullscreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = (mContext as Activity).window.attributes
                lp.layoutInDisplayCutoutMode = 1

                (mContext as Activity).window.attributes = lp

            }
            // These casts throw if the tags are missing, so this path needs a view made by
            // enterFullscreen.
            val smallView = getTag(com.bratetia.player.R.id.b0) as PPVideoView
            getTag(com.bratetia.player.R.id.Y) as Boolean
            val isFullscreenDisabled = getTag(com.bratetia.player.R.id.f0) as Boolean
            // In the orientation path the state moves back to the small view, and the copy leaves
            // the decor view and its a0 tag. Otherwise the shrink animation takes over.
            if (isFullscreenDisabled) {
                VideoUtils.setRequestedOrientation(mContext, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                transferStateTo(smallView)

                val decorView = VideoUtils.getDecorView(mContext)
                decorView.systemUiVisibility = 0
                decorView.removeView(this)
                decorView.setTag(com.bratetia.player.R.id.a0, null)

                if (mMediaPlayerManager.isCurrentCompleted(smallView)
                    || mMediaPlayerManager.isCurrentBuffering(smallView)) {
                    smallView.setBottomVisibility(true)
                }
            } else {
                VideoUtils.animateVideoShrink(this, smallView)
            }
            onScreenChangeListener?.onScreenChanged(1)
        }
    }

    fun setSeekBar(seekBar: SeekProgressBar?) {
        this@PaperVideoViewLiveVertical.seekBar2 = seekBar
        // The max of 10000 matches the scale used by updateProgress and both seek callbacks.
        this@PaperVideoViewLiveVertical.seekBar2?.max = 10000
        this@PaperVideoViewLiveVertical.seekBar2?.setOnSeekBarChangeListener(this)
    }

    /**
     * Releases the drag: the parent may intercept touches again, progress updates resume and
     * outContentView is restored.
     */
    override fun onStopTrackingTouch2(seekBar: SeekProgressBar) {
        llTime?.visibility = View.GONE
        requestDisallowInterceptTouchEvent(seekBar, false)
        startProgressTask()
        if (seekProgress != seekBar.progress) {
            val duration = duration
            // Example: progress 2500 with duration 120000 seeks to 30000. Progress 10000 gives
            // 120000, which is clamped to 119999, just before the end.
            val newPosition = seekBar.progress * duration / 10000
            val finalPosition = if (newPosition >= duration) {
                duration - 1
            } else {
                newPosition
            }
            mMediaPlayerManager.seekTo(this, finalPosition)
        }
        seekProgress = 0
        outContentView?.alpha = 1.0f
    }

    override fun onStartTrackingTouch2(seekBar: SeekProgressBar) {
        seekProgress = seekBar.progress
        llTime?.visibility = View.VISIBLE
        requestDisallowInterceptTouchEvent(seekBar, true)
        // Progress updates stop during the drag so the player doesn't move the thumb under the
        // finger.
        cancelProgressTask()
        outContentView?.alpha = 0.0f
    }

    override fun onProgressChanged2(seekBar: SeekProgressBar, progress: Int, fromUser: Boolean) {
        // User drags only preview the time through updateProgress, without seeking. Changes set by
        // updateProgress arrive with fromUser false, so they cannot loop back.
        if (fromUser) {
            val duration = duration
            val progressLong = progress.toLong()
            val position = progressLong * duration / 10000
            updateProgress(position, duration)
        }
    }

    /**
     * start and continuePlay run with the manual flag on, which is cleared afterwards. After a
     * pause the flag is left on.
     */
    override fun clickStart() {
        when {
            isNormal() || isCompleted() -> {
                setManual(true)
                if (mMediaPlayerManager.canAutoPlay(this)) {
                    start()
                }
                setManual(false)
            }

            isPause() -> {
                setManual(true)
                if (mMediaPlayerManager.canAutoPlay(this)) {
                    continuePlay()
                }
                setManual(false)
            }

            isStart() -> {
                setManual(true)
                pauseSelf()
            }
        }
    }

    override fun enterFullscreen(): PPVideoView {
        onScreenChangeListener?.onScreenChanged(0)
        // The result of enterFullScreen is stored on the copy under tag Y.
        val li = VideoUtils.enterFullScreen(mContext)
        val fullView = newViewInstance()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = (mContext as Activity).window.attributes
            lp.layoutInDisplayCutoutMode = 2

            (mContext as Activity).window.attributes = lp

            // On API 28 and later, the kh view inside the copy fits system windows after the
            // cutout mode changes.
            fullView.findViewById<View>(R.id.kh).fitsSystemWindows = true
        }
        val decorView = VideoUtils.getDecorView(mContext)
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        // MATCH_PARENT equals -1, and as the index argument of addView it appends the copy as the
        // decor view's last child.
        decorView.addView(fullView, ViewGroup.LayoutParams.MATCH_PARENT, lp)
        decorView.setTag(com.bratetia.player.R.id.a0, fullView)

        val isFullscreenDisabled = isFullscreenDisabled()
        if (isFullscreenDisabled) {
            VideoUtils.setRequestedOrientation(
                mContext, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            )
        } else {
            VideoUtils.animateVideoExpand(this, fullView)
        }
        // State moves to the copy after it is attached and sized, and before the play and
        // prepare-end listeners are copied.
        transferStateTo(fullView)

        fullView.addPlayListener(playListeners)
        fullView.addPrepareEndListeners(prepareEndListeners)

        fullView.id = com.bratetia.player.R.id.a0
        // The b0, Y and f0 tags let exitFullscreen find the original view and the chosen
        // transition path.
        fullView.setTag(com.bratetia.player.R.id.b0, this)
        fullView.setTag(com.bratetia.player.R.id.Y, li)
        fullView.setTag(com.bratetia.player.R.id.f0, isFullscreenDisabled)

        fullView.setBottomVisibility(true)

        return fullView
    }

    /**
     * onSingleTap fires only for a confirmed single tap; onDoubleTap fires on a double tap.
     */
    interface TapListener {
        fun onSingleTap()
        fun onDoubleTap()
    }


    interface ScreenChangeListener{
        fun onScreenChanged(state: Int)
    }
}
