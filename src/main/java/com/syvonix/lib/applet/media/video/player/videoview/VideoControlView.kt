/*
 * Drives the on-screen controls layered over a VideoPlayerView and keeps them in step with the
 * player's status, options and touch gestures. Player events arrive through onAction, which passes
 * a status code to updateUIWithState, and through onActionWithArgs, which handles buffering,
 * duration, buffered-amount and background-playback codes. Touches go to TouchGestureHandler,
 * which calls back into onDirectionStart, onProgress and onDirectionEnd for seeking, brightness,
 * volume and showing or hiding the controls. One main-looper Handler runs the 250 ms progress
 * loop, the auto-hide timer and the same-layer redraw loop. The controlsVisible and suppressSync
 * fields decide when the player is told that the controls were toggled.
 */
package com.syvonix.lib.applet.media.video.player.videoview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.media.video.cast.ui.CastPopupUIController
import com.syvonix.lib.applet.media.video.cast.ui.CastingBottomBarUIController
import com.syvonix.lib.applet.media.video.cast.ui.CastingUIActionListener
import com.syvonix.lib.applet.media.video.cast.ui.VideoData
import com.syvonix.lib.applet.media.video.player.model.PlayerOptions
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.orZero
import com.syvonix.lib.applet.modules.ext.postDelayWithRemember
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.ViewLifecycleListener
import com.syvonix.lib.applet.player.gesture.ActionListener
import com.syvonix.lib.applet.player.gesture.PlayerUtils
import com.syvonix.lib.applet.player.gesture.TouchGestureHandler
import com.syvonix.lib.applet.utils.MainHandler
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import kotlin.math.abs
import kotlin.math.max

/**
 * Besides its own views, the class acts as the gesture callback, seek bar listener, casting UI
 * listener, player action listener and page lifecycle listener, so most of its work is done in the
 * overrides below.
 */
class VideoControlView @JvmOverloads constructor(
        private val player: VideoPlayerView,
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TouchGestureHandler.TouchCallback,
        SeekBar.OnSeekBarChangeListener, CastingUIActionListener, ActionListener, ViewLifecycleListener {

    private companion object {
        private const val TAG = "VideoControlView"

        /**
         * In milliseconds, because scheduleHideControls passes this value to postDelayed.
         */
        private const val HIDE_CONTROLS_DELAY = 4000
        /**
         * Spacing, in milliseconds, between runs of the progress loop that updateProgressPeriodic
         * reposts to itself.
         */
        private const val PERIODIC_UPDATE_INTERVAL = 250L
        /**
         * About 30 redraws per second while the same-layer buffering animation runs.
         */
        private const val FRAME_UPDATE_INTERVAL = 33L
    }

    private lateinit var thumb: ImageView
    private lateinit var barsContainer: FrameLayout
    private lateinit var topBar: LinearLayout
    private lateinit var titleBar: LinearLayout
    private lateinit var backBtn: ImageView
    private lateinit var title: TextView
    private lateinit var backgroundPlaybackBtn: ImageView
    private lateinit var tvCastBtn: ImageView
    private lateinit var bottomBar: LinearLayout
    private lateinit var bottomPlayBtn: ImageView
    private lateinit var positionTv: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var progressLayout: LinearLayout
    private lateinit var durationTv: TextView
    private lateinit var danmuBtn: ImageView
    private lateinit var mutedBtn: ImageView
    private lateinit var fullscreenBtn: ImageView
    private lateinit var centerPlayBtn: ImageView
    private lateinit var startDurationTv: TextView
    private lateinit var startPlayBtn: ImageView
    private lateinit var startView: LinearLayout
    private lateinit var lockBtn: ImageView
    private lateinit var captureView: LinearLayout
    private lateinit var captureResult: FrameLayout
    private lateinit var captureResultImg: ImageView
    private lateinit var captureBtn: ImageView
    private lateinit var seekingIndicator: TextView
    private lateinit var indicator: IndicatorView
    private lateinit var bufferingBar: ProgressBar
    private lateinit var backgroundPlaybackMask: LinearLayout
    private lateinit var backgroundPlaybackExit: TextView

    /**
     * Lazy, but it is first used inside init. Its initializer reads castBBarUIController, so both
     * controllers are created together at construction time.
     */
    private val castUIController: CastPopupUIController by lazy {
        CastPopupUIController(context, player.host, castBBarUIController)
    }

    private val castBBarUIController: CastingBottomBarUIController by lazy {
        CastingBottomBarUIController(context)
    }

    private var audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Position in milliseconds where a progress gesture starts. onDirectionStart records it,
     * onProgress adds the gesture offset to it for the preview, and onDirectionEnd moves it to the
     * final seek target.
     */
    private var seekPosition = 0

    /**
     * Brightness on a 0..255 scale and music-stream volume index, both captured when a slide
     * gesture starts. The adjust methods add the gesture offset to these values, not to the
     * current ones, so each gesture is measured from its starting point.
     */
    private var initialBrightness = 0
    private var initialVolume = 0

    private val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    /**
     * getStreamMinVolume only exists from API 28, so older releases use 0 as the lower bound.
     */
    private val minVolume =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC)
            } else {
                0
            }
    private val indicatorSteps = 20
    /**
     * Volume units per indicator step. For example, a range of 0..15 divided into 20 steps gives
     * 0.75, so volume index 9 is drawn as step 12.
     */
    private val volumeStep = (maxVolume - minVolume).toFloat() / indicatorSteps

    /**
     * Integer division: 255 / 20 = 12. A brightness of 255 therefore maps to step 21, and
     * setProgress receives that value.
     */
    private val brightnessStep = 255 / indicatorSteps
    /**
     * Last visibility that updateBarsVisibility applied to the bars. It is compared with the next
     * request so that a toggle is reported only when the state really changes.
     */
    private var controlsVisible = false
    /**
     * Set only inside initForChangePlayerService, so rebuilding the UI does not send toggle
     * notifications to the player.
     */
    private var suppressSync = false

    private val gestureHandler = TouchGestureHandler(this)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * updateProgressPeriodic reposts this runnable before it refreshes the position, so the loop
     * keeps running until cancelPeriodicUpdate removes it.
     */
    private val periodicUpdateRunnable = Runnable { updateProgressPeriodic() }
    private val autoHideRunnable = Runnable { applyControlsVisibility(false) }
    /**
     * Reposts itself every FRAME_UPDATE_INTERVAL only while the player is in same-layer mode and
     * the buffering bar is visible. The loop ends by itself once either condition fails, and
     * stopFrameUpdates also removes it.
     */
    private val frameUpdateRunnable = object : Runnable {
        override fun run() {
            if (player.isSameLayer() && bufferingBar.visibility == VISIBLE) {
                player.redrawIfSameLayer()
                mainHandler.postDelayed(this, FRAME_UPDATE_INTERVAL)
            }
        }
    }

    /**
     * Set by onPopupShow and read by onPopupHide, so playback resumes only if the popup paused it.
     */
    private var resumeAfterPopup: Boolean = false

    /**
     * Views must be bound before the insets listener and the casting controllers are wired up,
     * because those steps read the bound views and the inflated casting layout. Listeners are
     * attached last, once every field they use is set.
     */
    init {
        View.inflate(context, R.layout.fin_applet_layout_video_controller, this)
        bindViews()
        applyInsetPadding(context)
        castUIController.init()
        castBBarUIController.injectCastingView(findViewById<View>(R.id.fin_applet_layout_casting_video))
        castBBarUIController.setOnCastingUIActionListener(this)
        castUIController.setOnCastingUIActionListener(this)
        bindListeners()
    }

    override fun onAttachedToWindowByFirstAdd() {
        super<ViewLifecycleListener>.onAttachedToWindowByFirstAdd()
    }

    /**
     * When casting ends, local playback continues from the position the cast reached. If the
     * player is paused it is resumed, and the stored cast position is then cleared. If stopCasting
     * is false, nothing happens.
     */
    override fun onCastingStatusViewHide(stopCasting: Boolean) {
        if (stopCasting) {
            castUIController.quitCast()
            player.seekTo(castBBarUIController.castPosition)
            if (!player.isPlaying()) {
                player.togglePlayPause()
            }
            castBBarUIController.clearPosition()
        }
    }

    /**
     * Local playback is paused while the casting status view is shown, so the video does not play
     * in two places at once.
     */
    override fun onCastingStatusViewShow(onCasting: Boolean) {
        if (player.isPlaying()) {
            player.togglePlayPause()
        }
    }

    /**
     * release cancels the auto-hide and progress loops. The frame loop is stopped separately
     * because release does not touch it.
     */
    override fun onDetachedFromWindowByDestroy() {
        release()
        stopFrameUpdates()
    }

    override fun onFullscreenAction() {
        fullscreenBtn.performClick()
    }

    override fun onPopupHide() {
        // Only acts when onPopupShow recorded isPlaying as true and no cast started while the
        // popup was open.
        if (!CastingBottomBarUIController.isCasting() && resumeAfterPopup && !player.isPlaying()) {
            player.togglePlayPause()
        }
    }

    /**
     * Pauses playback while the cast popup is open and records whether it was playing, so
     * onPopupHide knows whether to resume.
     */
    override fun onPopupShow() {
        if (player.isPlaying()) {
            resumeAfterPopup = true
            player.togglePlayPause()
        } else {
            resumeAfterPopup = false
        }
    }

    /**
     * Only changes made by the user's drag update the label here. Programmatic progress updates
     * set the text in setProgressAndText instead. The duration > 1 check skips the placeholder
     * duration.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser && player.duration > 1) {
            positionTv.text = PlayerUtils.formatTime(progress)
        }
    }

    /**
     * The progress loop would otherwise keep moving the thumb under the user's finger, and the
     * controls could hide in the middle of a drag.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        cancelPeriodicUpdate()
        cancelHideControls()
    }

    /**
     * Seeks to the released thumb position. The progress loop and auto-hide restart only when the
     * player is playing, so a paused video keeps its controls visible.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (player.duration > 1) {
            player.seekTo(seekBar.progress.orZero())
        }
        if (player.isPlaying()) {
            startProgressUpdates()
            scheduleHideControls()
        }
    }

    override fun onSwitchCastDevice() {
        tvCastBtn.performClick()
    }

    /**
     * Consuming events keeps the gesture stream arriving while isFullscreen. Otherwise events are
     * taken only when vslideGesture is enabled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (player.isFullscreen()) {
            return true
        }
        return player.playerOption.vslideGesture
    }

    /**
     * Only the poster or cover thumb's scale type is changed here. Unknown values fall back to
     * FIT_CENTER.
     */
    fun setObjectFitMode(fitMode: String) {
        when (fitMode) {
            "fill" -> {
                thumb.scaleType = ImageView.ScaleType.FIT_XY
            }

            "cover" -> {
                thumb.scaleType = ImageView.ScaleType.CENTER_CROP
            }

            "contain" -> {
                thumb.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            else -> {
                // 默认为contain
                thumb.scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }
    }

    override fun shouldKeepAlive(pageCore: PageCore?): Boolean {
        return super<ViewLifecycleListener>.shouldKeepAlive(pageCore)
    }

    /**
     * Sets the background-playback cover. If objectFit matches none of the three values, the thumb
     * keeps its current scale type.
     */
    private fun setMaskView(mask: Bitmap) {
        when (player.playerOption.objectFit) {
            PlayerOptions.ObjectFit.CONTAIN.value -> {
                thumb.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            PlayerOptions.ObjectFit.FILL.value -> {
                thumb.scaleType = ImageView.ScaleType.FIT_XY
            }

            PlayerOptions.ObjectFit.COVER.value -> {
                thumb.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
        thumb.setImageBitmap(mask)
    }

    /**
     * Moves the seek bar to millis and refreshes both time labels. The locally computed duration
     * only feeds the duration label; the bar's max is set elsewhere, in updateDuration,
     * initForChangePlayerService and action 11.
     */
    private fun setProgressAndText(millis: Int) {
        var duration = player.duration
        // A non-positive player duration becomes 1. The label below then shows 00:00 instead of a
        // formatted zero.
        if (duration <= 0) {
            duration = 1
        }
        // The duration option is in seconds and overrides the player's value. For example, 90
        // becomes 90000 ms, shown as the duration label.
        if (player.playerOption.duration > 0) {
            duration = player.playerOption.duration.toInt() * 1000
        }
        // Runs on every progress refresh, so a PiP window belonging to another player is closed as
        // soon as this one plays.
        setProgressOnBars(millis, seekBar)
        closePipIfMismatched()
        positionTv.text = PlayerUtils.formatTime(millis)
        durationTv.text = if (duration > 1) PlayerUtils.formatTime(duration) else "00:00"
    }

    private fun setProgressOnBars(progress: Int, vararg bars: ProgressBar?) {
        for (bar in bars) {
            bar?.progress = progress
        }
    }

    /**
     * INVISIBLE rather than GONE, so the title bar keeps its space in the top bar outside
     * fullscreen.
     */
    private fun updateTitleBarVisibility() {
        if (player.isFullscreen()) {
            titleBar.visibility = View.VISIBLE
        } else {
            titleBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Draws the current music-stream volume as a step count. For example, volume 6 with a step of
     * 0.75 becomes 8.
     */
    private fun updateVolumeIndicator() {
        indicator.showIndicator(R.drawable.fin_ic_volume_indicator, indicatorSteps)
        val value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / volumeStep
        indicator.setProgress(value.toInt())
    }

    /**
     * Removing the runnable first means repeated starts never leave two loops running.
     */
    private fun startProgressUpdates() {
        cancelPeriodicUpdate()
        mainHandler.post(periodicUpdateRunnable)
    }

    private fun startFrameUpdates() {
        mainHandler.removeCallbacks(frameUpdateRunnable)
        mainHandler.post(frameUpdateRunnable)
    }

    private fun stopFrameUpdates() {
        mainHandler.removeCallbacks(frameUpdateRunnable)
    }

    /**
     * Reposting before showPosition keeps the loop's rhythm fixed even if the refresh takes a
     * while.
     */
    private fun updateProgressPeriodic() {
        mainHandler.postDelayed(periodicUpdateRunnable, PERIODIC_UPDATE_INTERVAL)
        showPosition()
    }

    private fun bindViews() {
        thumb = findViewById(R.id.video_controller_thumb)
        barsContainer = findViewById(R.id.video_controller_bars_container)
        topBar = findViewById(R.id.video_controller_top_bar)
        val topRight: LinearLayout = findViewById(R.id.video_controller_top_right)
        titleBar = findViewById(R.id.video_controller_title_bar)
        backBtn = findViewById(R.id.video_controller_back_btn)
        title = findViewById(R.id.video_controller_title)
        backgroundPlaybackBtn = findViewById(R.id.video_controller_background_playback)
        tvCastBtn = findViewById(R.id.video_controller_tv_cast)
        bottomBar = findViewById(R.id.video_controller_bottom_bar)
        bottomPlayBtn = findViewById(R.id.video_controller_bottom_play_btn)
        positionTv = findViewById(R.id.video_controller_position_tv)
        seekBar = findViewById(R.id.video_controller_seekBar)
        progressLayout = findViewById(R.id.video_controller_progress_layout)
        durationTv = findViewById(R.id.video_controller_duration_tv)
        danmuBtn = findViewById(R.id.video_controller_danmu_btn)
        mutedBtn = findViewById(R.id.video_controller_muted_btn)
        fullscreenBtn = findViewById(R.id.video_controller_fullscreen_btn)
        centerPlayBtn = findViewById(R.id.video_controller_center_play_btn)
        startView = findViewById(R.id.video_controller_start_view)
        startPlayBtn = findViewById(R.id.video_controller_start_play_btn)
        startDurationTv = findViewById(R.id.video_controller_start_duration)
        lockBtn = findViewById(R.id.video_controller_lock_btn)
        captureView = findViewById(R.id.video_controller_capture_view)
        captureResult = findViewById(R.id.video_controller_capture_result)
        captureResultImg = findViewById(R.id.video_controller_capture_result_img)
        captureBtn = findViewById(R.id.video_controller_capture_btn)
        seekingIndicator = findViewById(R.id.video_controller_seeking_indicator)
        indicator = findViewById(R.id.video_controller_indicator)
        bufferingBar = findViewById(R.id.video_controller_buffering)
        backgroundPlaybackMask = findViewById(R.id.video_controller_background_playback_mask)
        backgroundPlaybackExit = findViewById(R.id.video_controller_background_playback_exit)
        // Tints are set in code rather than in the layout. The secondary progress uses SRC mode,
        // so its semi-transparent colour replaces the background instead of blending with it.
        seekBar.apply {
            thumbTintList = ColorStateList.valueOf(context.resources.getColor(R.color.finColorAccent))
            progressTintList = ColorStateList.valueOf(context.resources.getColor(R.color.color_4285f4))
            secondaryProgressTintMode = PorterDuff.Mode.SRC
            secondaryProgressTintList =
                    ColorStateList.valueOf(context.resources.getColor(R.color.fin_color_66ffffff))
            progressBackgroundTintList =
                    ColorStateList.valueOf(context.resources.getColor(R.color.fin_color_ccffffff))
        }
        bufferingBar.apply {
            progressTintList = ColorStateList.valueOf(context.resources.getColor(R.color.finColorAccent))
            progressBackgroundTintList =
                    ColorStateList.valueOf(context.resources.getColor(R.color.finColorAccent))
            secondaryProgressTintList =
                    ColorStateList.valueOf(context.resources.getColor(R.color.finColorAccent))
            indeterminateTintList = ColorStateList.valueOf(context.resources.getColor(R.color.finColorAccent))
        }
    }

    /**
     * The lock state is stored only as the lock button's selected flag.
     */
    private fun isLocked(): Boolean {
        return lockBtn.isSelected
    }

    /**
     * The controls count as shown if any one of the bars, the lock button or the capture button is
     * visible. This is what the tap-to-toggle gesture tests.
     */
    private fun isControlsShowing(): Boolean {
        return barsContainer.isVisible || lockBtn.isVisible || captureBtn.isVisible
    }

    private fun resetProgressViews() {
        setProgressOnBars(0, seekBar)
        positionTv.text = PlayerUtils.formatTime(0)
        durationTv.text = PlayerUtils.formatTime(0)
    }

    /**
     * Every click handler also reports the click to the auto-track helper after doing its work.
     */
    private fun bindListeners() {
        seekBar.setOnSeekBarChangeListener(this)
        // Returning false lets onTouchEvent still run, so the gesture handler sees each event
        // first and onTouchEvent then decides whether the stream is consumed.
        setOnTouchListener { _, event ->
            gestureHandler.onTouchEvent(this@VideoControlView, event)
            false
        }
        bottomPlayBtn.setOnClickListener {
            player.togglePlayPause()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        centerPlayBtn.setOnClickListener {
            player.togglePlayPause()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        startPlayBtn.setOnClickListener {
            player.togglePlayPause()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        mutedBtn.setOnClickListener {
            with(mutedBtn) {
                isSelected = !isSelected
                player.setMute(isSelected)
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        // Acts only when the button's selected state and the player's fullscreen state agree. On a
        // mismatch, nothing happens until updateFullscreenButton resyncs the selected flag.
        fullscreenBtn.setOnClickListener {
            if (fullscreenBtn.isSelected && player.isFullscreen()) {
                player.exitFullscreen()
            } else if (!fullscreenBtn.isSelected && !player.isFullscreen()) {
                player.enterFullscreen()
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        backBtn.setOnClickListener {
            if (player.isFullscreen()) {
                player.exitFullscreen()
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        // Locking hides the bars and capture button and schedules the auto-hide, which later hides
        // the lock button too through the locked branch of applyControlsVisibility. Unlocking
        // shows the bars, and updateBarsVisibility schedules their auto-hide itself.
        lockBtn.setOnClickListener {
            with(lockBtn) {
                isSelected = !isSelected
                val unlocked = !isSelected
                updateBarsVisibility(unlocked)
                updateCaptureButton(unlocked)
                if (isSelected) {
                    scheduleHideControls()
                }
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        danmuBtn.setOnClickListener {
            with(danmuBtn) {
                isSelected = !isSelected
                player.applyDanmuEnable(isSelected)
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        // The callback acts only when the captured file exists. It shows a toast with the file's
        // folder, a thumbnail preview and a share action on the preview.
        captureBtn.setOnClickListener {
            player.captureFrame { bitmap, file, uri, width, height, _ ->
                if (file.exists()) {
                    Toast.makeText(
                            context,
                            context.getString(R.string.fin_applet_media_toast_capture_result, file.parent),
                            Toast.LENGTH_SHORT).show()
                    // The preview is 120 dp wide, and its height keeps the frame's aspect ratio.
                    // For example, a 1920x1080 frame at 360 px wide gives 360 * 1080 / 1920 = 202
                    // px tall.
                    val targetWidth = context.dp2pixels(120)
                    val targetHeight = (height * targetWidth) / width
                    captureResult.layoutParams.apply {
                        this.width = targetWidth
                        this.height = targetHeight
                        captureResult.requestLayout()
                    }
                    captureResultImg.setImageBitmap(bitmap)
                    captureResult.visibility = View.VISIBLE
                    // The delayed block hides the preview and drops its bitmap, so the image is
                    // not kept after it disappears.
                    captureResult.postDelayWithRemember(6000L) {
                        captureResult.visibility = View.GONE
                        captureResultImg.setImageDrawable(null)
                    }
                    // Tapping the preview shares the captured image
                    captureResultImg.setOnClickListener { view ->
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        intent.type = "image/jpeg"
                        context.startActivity(intent)
                        CdpAutoTrackHelper.trackViewOnClick(view)
                    }
                }
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        // The popup is given the source, the title (or "Video" when the title is empty) and the
        // seek bar's current progress as the start position for casting.
        tvCastBtn.setOnClickListener {
            castUIController.createDevicesPopup(true, VideoData(
                    player.playerOption.src,
                    player.playerOption.title.ifEmpty { "Video" },
                    seekBar.progress.toLong()
            ))
            castUIController.showPopup()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        backgroundPlaybackBtn.setOnClickListener {
            player.videoPlayerService?.checkNotificationPermission()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        // After background playback is turned off, an idle player shows its start view again.
        // Otherwise the controls are shown, and they auto-hide only when the status is 3.
        backgroundPlaybackExit.setOnClickListener {
            player.videoPlayerService?.disableBackgroundPlayback()
            if (player.isIdle()) {
                updateStartView(true)
            } else {
                applyControlsVisibility(true, player.currentStatus == 3)
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The base paddings and margin are read once, outside the listener. Each insets pass then adds
     * to these originals, so repeated passes do not pile up extra space.
     */
    private fun applyInsetPadding(context: Context) {
        val leftPadding = bottomBar.paddingLeft
        val rightPadding = bottomBar.paddingRight
        val lockBtnParams = lockBtn.layoutParams as ViewGroup.MarginLayoutParams
        val leftMargin = lockBtnParams.leftMargin
        // Outside fullscreen the extra padding is zero, which returns every view to its base
        // padding.
        ViewCompat.setOnApplyWindowInsetsListener(topBar) { v, insets ->
            var paddingLeft = 0
            var paddingTop = 0
            if (player.isFullscreen()) {
                // The larger of the left and right stable insets is applied to both sides. In
                // landscape it is at least 60 dp; in portrait the top inset is used instead.
                paddingLeft = max(insets.stableInsetLeft, insets.stableInsetRight)
                if (!PlayerUtils.isPortrait(context)) {
                    paddingLeft = max(dip(60f), paddingLeft)
                } else {
                    paddingTop = insets.stableInsetTop
                }
            }
            v.setPadding(paddingLeft, paddingTop, paddingLeft, v.paddingBottom)
            bottomBar.setPadding(leftPadding + paddingLeft,
                    bottomBar.paddingTop,
                    rightPadding + paddingLeft,
                    bottomBar.paddingBottom)
            lockBtnParams.leftMargin = leftMargin + paddingLeft
            lockBtn.layoutParams = lockBtnParams
            captureView.setPadding(captureView.paddingLeft,
                    captureView.paddingTop,
                    paddingLeft,
                    captureView.paddingBottom)
            // The insets are returned unchanged, so other listeners and children still receive
            // them.
            insets
        }
    }

    /**
     * Re-applies every option-driven piece of the UI. The lock and capture calls pass true, but
     * each button still appears only in fullscreen and only when its option is enabled.
     */
    fun updateUiWithOptions() {
        FLog.i(TAG, "updateUIWithOptions....")
        updateDanmuButton()
        updateMuteButton()
        updateFullscreenButton()
        updatePlayButtons()
        // Only status 2 shows the start view. Any other status hides it, and updateStartView
        // leaves the controls alone when hiding.
        updateStartView(player.currentStatus == 2)
        updateLockButton(visible = true)
        updateCaptureButton(visible = true)
        progressLayout.visibility = if (player.playerOption.showProgress) View.VISIBLE else View.INVISIBLE
        tvCastBtn.visibility = if (player.playerOption.showCastingButton) View.VISIBLE else View.GONE
        backgroundPlaybackBtn.visibility =
                if (player.playerOption.showBackgroundPlaybackButton) View.VISIBLE else View.GONE
        title.text = player.playerOption.title
    }

    private fun cancelHideControls() {
        mainHandler.removeCallbacks(autoHideRunnable)
    }

    private fun cancelPeriodicUpdate() {
        mainHandler.removeCallbacks(periodicUpdateRunnable)
    }

    private fun scheduleHideControls(delay: Int = HIDE_CONTROLS_DELAY) {
        cancelHideControls()
        mainHandler.postDelayed(autoHideRunnable, delay.toLong())
    }

    /**
     * Closes all PiP windows for the host when this player is playing while a different player
     * context holds PiP mode.
     */
    private fun closePipIfMismatched() {
        if (player.isPlaying() && PlayerWindowManager.isInPipMode(player.host) &&
                PlayerWindowManager.videoPlayerInPipMode != player.videoPlayerContext) {
            PlayerWindowManager.closeAllPipMode(player.host)
        }
    }

    private fun hideIndicator() {
        indicator.hide()
    }

    private fun hideIndicatorAndGesture() {
        hideIndicator()
    }

    /**
     * autoHide and notifyToggle go on to updateBarsVisibility: autoHide schedules auto-hide, and
     * notifyToggle allows dispatch of the toggle.
     */
    fun applyControlsVisibility(show: Boolean, autoHide: Boolean = true, notifyToggle: Boolean = true) {
        // When locked during isFullscreen, the bars and the capture button stay hidden. Only the lock
        // button follows the request, and it auto-hides again if shown.
        if (isLocked() && player.isFullscreen()) {
            updateLockButton(visible = show)
            updateBarsVisibility(show = false, notifyToggle = notifyToggle)
            updateCaptureButton(visible = false)
            if (show) {
                scheduleHideControls()
            }
        } else if (!show || !player.isInBackgroundPlayback()) {
            updateBarsVisibility(show, autoHide, notifyToggle)
            updateLockButton(visible = show)
            updateCaptureButton(visible = show)
        }
    }

    /**
     * Runs for every status change reported through onAction. It cancels the pending auto-hide,
     * refreshes the position, runs the progress loop only for status 3, resets the start view,
     * switches between video and background mask, and then applies the per-status visibility.
     */
    private fun updateUIWithState(status: Int) {
        FLog.i(TAG, "updateUIWithState status:$status ")
        cancelHideControls()
        showPosition()
        // Any status other than 3 stops the progress loop, so the position only advances on its
        // own while the status is 3.
        if (status == 3) {
            startProgressUpdates()
        } else {
            cancelPeriodicUpdate()
        }
        updatePlayButtons()
        updateStartView(false)
        // In background playback the video view is hidden behind the mask. Otherwise the video is
        // shown and the poster is cleared before the per-status block may put it back.
        if (player.isInBackgroundPlayback()) {
            player.hideVideoView()
            updateBackgroundPlayback(true)
        } else {
            player.showVideoView()
            updateBackgroundPlayback(false)
            setPosterThumb(false)
        }
        // Statuses 0 and 1 reset the progress and hide the controls. Status 2 shows the poster and
        // start view. Status 3 shows the controls with auto-hide. Statuses 4, 5 and 6 show them
        // without auto-hide, with 5 and 6 also showing the poster outside background playback.
        // Status 7 hides the buffering bar.
        when (status) {
            0, 1 -> {
                resetProgressViews()
                applyControlsVisibility(show = false, autoHide = true, notifyToggle = true)
            }

            2 -> {
                setPosterThumb(true)
                updateStartView(true)
            }

            3 -> {
                applyControlsVisibility(show = true, autoHide = true, notifyToggle = true)
            }

            4 -> {
                applyControlsVisibility(show = true, autoHide = false, notifyToggle = true)
            }

            5 -> {
                applyControlsVisibility(show = true, autoHide = false, notifyToggle = true)
                if (!player.isInBackgroundPlayback()) {
                    setPosterThumb(true)
                }
            }

            6 -> {
                applyControlsVisibility(show = true, autoHide = false, notifyToggle = true)
                if (!player.isInBackgroundPlayback()) {
                    updateBackgroundPlayback(false)
                    setPosterThumb(true)
                }
            }

            7 -> {
                updateBuffering(false)
            }
        }

        // In same-layer mode, status 4 gets one extra redraw so the displayed frame reflects the
        // updated controls.
        if (player.isSameLayer() && status == 4) {
            FLog.d(TAG, "updateUIWithState triggering forceDraw for pause state")
            player.redrawIfSameLayer()
        }
    }

    private fun updateCaptureButton(visible: Boolean) {
        // Shown only when the caller asks, isFullscreen is true, and the option allows it. The lock
        // button follows the same rule.
        val show = visible && player.isFullscreen() && player.playerOption.showSnapshotButton
        captureBtn.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun updateLockButton(visible: Boolean) {
        val show = visible && player.isFullscreen() && player.playerOption.showScreenLockButton
        lockBtn.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun updateBottomPlayBtn(visible: Boolean) {
        val isPlaying = player.isPlaying()
        FLog.d(TAG, "showBottomBtnView isPlaying=$isPlaying")
        bottomPlayBtn.isSelected = isPlaying
        bottomPlayBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateCenterPlayButton(visible: Boolean) {
        val isPlaying = player.isPlaying()
        centerPlayBtn.isSelected = isPlaying
        centerPlayBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * In same-layer mode the buffering animation needs the frame loop to keep redrawing. A final
     * redraw shows the change right away, whether the bar was shown or hidden.
     */
    private fun updateBuffering(visible: Boolean) {
        bufferingBar.visibility = if (visible) View.VISIBLE else View.GONE
        if (player.isSameLayer()) {
            if (visible) {
                startFrameUpdates()
            } else {
                stopFrameUpdates()
            }
            player.redrawIfSameLayer()
        }
    }

    /**
     * When showing with the centre play option on, the start view shows the duration (the option's
     * seconds times 1000, otherwise the player's duration) and the controls are hidden. Without
     * that option, the controls are shown without auto-hide if the controls option allows them.
     * When show is false, only the start view is hidden.
     */
    private fun updateStartView(show: Boolean) {
        startView.visibility = if (show && player.playerOption.showCenterPlayBtn) View.VISIBLE else View.GONE
        if (show) {
            if (player.playerOption.showCenterPlayBtn) {
                startDurationTv.text =
                        if (player.playerOption.duration > 0) {
                            PlayerUtils.formatTime(player.playerOption.duration.toInt() * 1000)
                        } else {
                            PlayerUtils.formatTime(player.duration)
                        }
                applyControlsVisibility(show = false, autoHide = false, notifyToggle = true)
            } else if (player.playerOption.controls) {
                applyControlsVisibility(show = true, autoHide = false, notifyToggle = true)
            }
        }
    }

    /**
     * Requires the indicator's context to be an Activity; the cast throws otherwise. For example,
     * a window brightness of 0.5 gives 0.5 * 255 / 12 = 10.6, drawn as step 10.
     */
    private fun initBrightness() {
        indicator.showIndicator(R.drawable.fin_ic_brightness, indicatorSteps)
        val window = (indicator.context as Activity).window
        val value = window.attributes.screenBrightness * 255 / brightnessStep
        indicator.setProgress(value.toInt())
    }

    /**
     * A playBtnPosition other than BOTTOM or CENTER leaves both play buttons as they were.
     */
    private fun updatePlayButtons() {
        val position = player.playerOption.playBtnPosition
        val visible = player.playerOption.showPlayBtn
        if (position == PlayerOptions.PlayBtnPosition.BOTTOM.value) {
            updateBottomPlayBtn(visible)
            updateCenterPlayButton(false)
        } else if (position == PlayerOptions.PlayBtnPosition.CENTER.value) {
            updateBottomPlayBtn(false)
            updateCenterPlayButton(visible)
        }
    }

    private fun updateFullscreenButton() {
        fullscreenBtn.visibility = if (player.playerOption.showFullscreenBtn) View.VISIBLE else View.GONE
        fullscreenBtn.isSelected = player.isFullscreen()
    }

    private fun updateMuteButton() {
        mutedBtn.isSelected = player.playerOption.muted
        mutedBtn.visibility = if (player.playerOption.showMuteBtn) View.VISIBLE else View.GONE
    }

    private fun updateDanmuButton() {
        danmuBtn.visibility = if (player.playerOption.danmuBtn) VISIBLE else GONE
        danmuBtn.isSelected = player.playerOption.enableDanmu
    }

    fun setControlsVisible(show: Boolean, useAutoHideDelay: Boolean) {
        // false for notifyToggle means this call never dispatches the controls toggle.
        applyControlsVisibility(show, useAutoHideDelay, false)
    }

    /**
     * True only when the caller passes true and the current status is 3.
     * initForChangePlayerService uses it to decide whether the restored controls auto-hide.
     */
    private fun isPlayingStatus(isInitialized: Boolean): Boolean {
        return isInitialized && player.currentStatus == 3
    }

    // 2: brightness slide, 3: volume slide
    private fun onGestureStart(direction: Int) {
        // Window screenBrightness ranges from 0 to 1 when set. A negative value means the window
        // has no override, so the product goes below zero and the system brightness setting is
        // read instead; if that setting is missing, 0 is used.
        if (direction == 2) {
            val process = (PlayerUtils.getActivity(context).window.attributes.screenBrightness * 255).toInt()
            initialBrightness = process
            if (initialBrightness < 0) {
                try {
                    initialBrightness = Settings.System.getInt(context.contentResolver, "screen_brightness")
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                    initialBrightness = 0
                }
            }
            initBrightness()
        }
        // The indicator is drawn first, and then the starting volume is stored for adjustVolume to
        // add offsets to.
        if (direction == 3) {
            updateVolumeIndicator()
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * While locked, only direction 5 is handled, and it just toggles the controls. Unlocked,
     * direction 5 toggles them unless the start view is showing, direction 1 prepares a seek
     * gesture, and slide gestures are captured when the matching fullscreen or non-fullscreen
     * option allows them.
     */
    override fun onDirectionStart(direction: Int) {
        val locked = isLocked()
        if (!locked) {
            if (direction == 5 && startView.visibility != View.VISIBLE) {
                applyControlsVisibility(!isControlsShowing())
            }
            val isProgressGesture = direction == 1
            // Records where the seek starts. The controls are shown without auto-hide so they stay
            // up during the drag, but only when the player is not idle.
            if (player.isPlayable() && isProgressGesture && player.playerOption.enableProgressGesture) {
                seekPosition = player.position
                if (!player.isIdle()) {
                    applyControlsVisibility(true, false, true)
                }
            }
            if (player.isFullscreen()) {
                if (player.playerOption.vslideGestureInFullscreen) {
                    onGestureStart(direction)
                }
            } else {
                if (player.playerOption.vslideGesture) {
                    onGestureStart(direction)
                }
            }
        } else {
            if (direction == 5) {
                applyControlsVisibility(show = !isControlsShowing(), autoHide = true, notifyToggle = true)
            }
        }
    }

    /**
     * Ends a gesture. The seeking preview and slide indicator are hidden first. Direction 4 with
     * the play gesture option toggles playback and returns before auto-hide is scheduled.
     * Direction 1 commits the seek.
     */
    override fun onDirectionEnd(direction: Int, percent: Float) {
        if (!isLocked()) {
            hideSeekingIndicator()
            hideIndicatorAndGesture()
            if (player.playerOption.enablePlayGesture && direction == 4) {
                player.togglePlayPause()
                return
            }
            scheduleHideControls()
            if (player.playerOption.enableProgressGesture and
                    (direction == 1) and player.isPlayable()) {
                val duration = player.duration
                if (duration > 0) {
                    // The offset grows with the square of the drag fraction while keeping its
                    // sign. For example, percent 0.5 on a 200000 ms video adds 0.25 * 200000 =
                    // 50000 ms, and -0.5 subtracts 50000 ms. The result is then clamped to
                    // 0..duration.
                    seekPosition += (percent.toDouble() * abs(percent.toDouble()) * duration).toInt()
                    if (seekPosition > duration) {
                        seekPosition = duration
                    }
                    if (seekPosition < 0) {
                        seekPosition = 0
                    }
                    player.seekTo(seekPosition, false)
                }
            }
        }
    }

    /**
     * Stops the auto-hide and progress loops. Any timer can be started again later, so release can
     * be called more than once.
     */
    fun release() {
        cancelHideControls()
        cancelPeriodicUpdate()
    }

    override fun onAction(what: Int) {
        updateUIWithState(what)
    }

    /**
     * Codes 10 and 15 show the buffering bar, and 11, 16, 17 and 23 hide it. Code 11 also sets the
     * seek bar's range, 20 sets the buffered amount, 22 refreshes the position, and 24 and 25 turn
     * the background playback mask on and off.
     */
    override fun onActionWithArgs(what: Int, vararg extra: Int?) {
        when (what) {
            10, 15 -> updateBuffering(true)
            11 -> {
                updateBuffering(false)
                // The range uses the same source as the duration label: the option's seconds times
                // 1000 when set, otherwise the player's duration in milliseconds.
                seekBar.max = if (player.playerOption.duration > 0) {
                    player.playerOption.duration.toInt() * 1000
                } else {
                    player.duration
                }
            }
            16 -> updateBuffering(false)
            17, 23 -> updateBuffering(false)
            20 -> {
                extra[0]?.run {
                    // extra[0] is a percentage of the seek bar's range. For example, 40 with max
                    // 120000 gives secondaryProgress 48000. A null first argument leaves the bar
                    // unchanged.
                    seekBar.secondaryProgress = this * seekBar.max / 100
                }
            }
            // Negative player positions are raised to 0 before display.
            22 -> setProgressAndText(player.position.coerceAtLeast(0))
            24 -> updateBackgroundPlayback(true)
            25 -> updateBackgroundPlayback(false)
        }
    }

    /**
     * Runs for each move during a gesture. For direction 1 it shows a preview position without
     * seeking; onDirectionEnd performs the real seek. Slide directions adjust brightness or volume
     * live.
     */
    override fun onProgress(direction: Int, percent: Float) {
        if (!isLocked()) {
            if (player.playerOption.enableProgressGesture and
                    (direction == 1) and player.isPlayable()) {
                val duration = player.duration
                // No preview is shown when the duration is only the placeholder or when the
                // gesture started at or past the end.
                if (duration <= 1 || seekPosition >= duration) {
                    return
                }
                val step = (percent.toDouble() * abs(percent.toDouble()) * duration).toInt()
                step.coerceIn(-seekPosition, duration - seekPosition)

                (duration.coerceAtMost(seekPosition + step)).let {
                    showSeekingProgress(if (it >= 0) it else 0)
                }
            }
            if (player.isFullscreen()) {
                if (player.playerOption.vslideGestureInFullscreen) {
                    handleSlide(direction, percent)
                }
            } else {
                if (player.playerOption.vslideGesture) {
                    handleSlide(direction, percent)
                }
            }
        }
    }

    /**
     * Updates the bar and labels, and also reports the position to the player as a time update, so
     * every progress refresh sends one.
     */
    fun showPosition(position: Int = player.position.coerceAtLeast(0)) {
        setProgressAndText(position)
        player.dispatchTimeUpdate(position)
    }

    private fun handleSlide(direction: Int, percent: Float) {
        if (direction == 2) {
            adjustBrightness(percent)
        }
        if (direction == 3) {
            adjustVolume(percent)
        }
    }

    /**
     * The offset is the drag fraction times the full volume range, added to the volume captured at
     * gesture start and clamped to min..max. For example, start 5, percent 0.2 and range 0..15
     * give 8, drawn as step 10. Flags 0 sets the volume without any system UI flags.
     */
    private fun adjustVolume(percent: Float) {
        val newIndex =
                (initialVolume + (percent * (maxVolume - minVolume)).toInt()).coerceAtMost(maxVolume).coerceAtLeast(minVolume)
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newIndex, 0)
        val value = newIndex / volumeStep
        indicator.setProgress(value.toInt())
    }

    /**
     * Requires the view's context to be an Activity; the cast throws otherwise. The change applies
     * only to this window's brightness override.
     */
    private fun adjustBrightness(percent: Float) {
        val window = (context as Activity).window
        val attributes = window.attributes
        // Clamped to 1..255. For example, a start of 100 with percent 0.3 gives 100 + 76 = 176, a
        // window brightness of 0.69 and indicator step 14.
        var newProgress = (initialBrightness + (percent * 255).toInt()).coerceAtMost(255).coerceAtLeast(1)
        attributes.screenBrightness = newProgress / 255f
        (context as Activity).window.attributes = attributes
        val value = newProgress / brightnessStep
        indicator.setProgress(value)
    }

    private fun showSeekingProgress(pos: Int) {
        seekingIndicator.visibility = View.VISIBLE
        seekingIndicator.text = PlayerUtils.formatTime(pos)
        showPosition(pos)
    }

    private fun hideSeekingIndicator() {
        seekingIndicator.visibility = View.GONE
    }

    /**
     * The thumb is always hidden first, so passing false just clears it. Passing true starts an
     * asynchronous poster load only when the poster resolves to a non-empty value and the player
     * is not playing.
     */
    fun setPosterThumb(visible: Boolean) {
        thumb.visibility = View.GONE
        if (!visible) {
            return
        }
        val poster = player.playerOption.getPoster(player.host)
        if (poster.isNullOrEmpty() || player.isPlaying()) {
            return
        }
        // The load also needs an idle player or status 5 or 6, the controls option on, and a
        // non-empty raw poster option. The raw option is checked in addition to the value resolved
        // for the host.
        if ((player.isIdle() || player.currentStatus == 5 ||
                        player.currentStatus == 6) &&
                player.playerOption.controls && player.playerOption.poster.isNotEmpty()) {
            ImageLoader.get(context)
                    .load(poster, object : BitmapCallback {
                        override fun onLoadSuccess(bitmap: Bitmap) {
                            MainHandler.getInstance().post {
                                // The load completes later, so isPlaying is checked again to
                                // avoid covering video that has started meanwhile.
                                if (!player.isPlaying()) {
                                    thumb.setImageBitmap(bitmap)
                                    thumb.visibility = View.VISIBLE
                                }
                            }
                        }

                        override fun onLoadFailure() {
                            FLog.w(TAG, "poster image onLoadFailure")
                            thumb.visibility = View.GONE
                        }
                    })
        }
    }

    /**
     * Enabling while the mask is already visible returns early, so the cover is not recomputed.
     * Disabling clears the cover stored in the player service.
     */
    private fun updateBackgroundPlayback(isEnable: Boolean) {
        if (isEnable && backgroundPlaybackMask.isVisible) {
            return
        }
        backgroundPlaybackMask.visibility = if (isEnable) View.VISIBLE else View.GONE
        thumb.visibility = if (isEnable) View.VISIBLE else View.GONE
        if (isEnable) {
            updateBarsVisibility(false)
            updateLockButton(visible = false)
            updateCaptureButton(visible = false)
            // The service's cover bitmap is preferred. Without one, the current frame is used and
            // stored in the service so later enables reuse it. With neither, the mask shows
            // without a cover.
            if (player.videoPlayerService?.getCoverBitmap() != null) {
                player.videoPlayerService?.getCoverBitmap()?.let {
                    setMaskView(it)
                }
            } else {
                val currentFrame = player.currentFrame
                if (currentFrame != null) {
                    setMaskView(currentFrame)
                    player.videoPlayerService?.setCoverBitmap(currentFrame)
                }
            }
        } else {
            player.videoPlayerService?.setCoverBitmap(null)
        }
    }

    /**
     * Each call cancels any pending auto-hide before applying the new state. The bars are shown
     * only when the controls option is enabled.
     */
    fun updateBarsVisibility(show: Boolean, autoHide: Boolean = true, notifyToggle: Boolean = true) {
        cancelHideControls()
        val newVisibility = show && player.playerOption.controls
        // The toggle is dispatched only on a real change, only when notifyToggle allows it, and never
        // while suppressSync is set. Repeated hides or shows therefore send nothing.
        val visibilityChanged = controlsVisible != newVisibility
        controlsVisible = newVisibility
        barsContainer.visibility = if (controlsVisible) View.VISIBLE else View.GONE
        if (visibilityChanged && notifyToggle && !suppressSync) {
            player.notifyControlsToggle(controlsVisible)
        }
        // The dependent views are refreshed only when the bars become visible. Auto-hide is
        // scheduled only if autoHide allows it.
        if (controlsVisible) {
            updateTitleBarVisibility()
            updateFullscreenButton()
            updatePlayButtons()
            if (autoHide) {
                scheduleHideControls()
            }
        }
    }

    fun isControlsVisible(): Boolean {
        return controlsVisible
    }

    /** The duration option or the player's duration changed: the bar's range and label follow it. */
    fun updateDuration() {
        seekBar.max = if (player.playerOption.duration > 0) {
            player.playerOption.duration.toInt() * 1000
        } else {
            player.duration
        }
        // Re-applies the current progress so both labels are recalculated for the new duration.
        setProgressAndText(seekBar.progress)
    }

    /**
     * Rebuilds the whole UI for a different player service. The seek bar range is set first so
     * that the later position refresh lands in the correct range.
     */
    fun initForChangePlayerService(isInitialized: Boolean?) {
        FLog.i(TAG, "initForChangePlayerService...")
        seekBar.max = if (player.playerOption.duration > 0) {
            player.playerOption.duration.toInt() * 1000
        } else {
            player.duration
        }
        // The previous value is saved and restored in finally, so an exception does not leave
        // notifications muted, and a nested call keeps the outer value.
        val previous = suppressSync
        suppressSync = true
        try {
            updateUiWithOptions()
            updateUIWithState(player.currentStatus)
            updateBuffering(false)
            // A null argument leaves the controls' visibility as the rebuild set it. Otherwise the
            // controls are shown or hidden as requested, and they auto-hide only when the argument
            // is true and the status is 3.
            isInitialized?.let { setControlsVisible(it, isPlayingStatus(it)) }
        } finally {
            suppressSync = previous
        }
    }
}
