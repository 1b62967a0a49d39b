/*
 * Runs the streamer's broadcast screen. It pushes camera and microphone over RTMP and asks
 * OpenLiveController to start, pause, resume or end the broadcast on the server. Each controller
 * call carries a code from 1 to 4, and onStatusChanged switches on that code to drive startLive or
 * pauseLive. Two main-thread tickers count live time and pause time, and only one runs at a time
 * because startLive stops the pause ticker and pauseLive stops the live ticker. onAfterCreated
 * wires the buttons, configures the pusher, loads the broadcast and starts polling, and onDestroy
 * undoes all of it.
 */
package com.belvaren.zqzx.ui.mine.openlive

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Consumer
import blur.BlurUtils
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.LiveBody
import com.belvaren.zqzx.databinding.ActivityOpenLiveBinding
import com.belvaren.zqzx.util.BitmapHelper
import com.belvaren.zqzx.util.DialogUtils
import com.belvaren.zqzx.util.SdkVersion
import com.belvaren.zqzx.util.PermissionsKt.getStoragePermissions
import com.belvaren.zqzx.util.PermissionsKt.requestPermissions
import com.tencent.live2.V2TXLiveDef.V2TXLiveAudioFrame
import com.tencent.live2.V2TXLiveDef.V2TXLiveMode
import com.tencent.live2.V2TXLiveDef.V2TXLivePushStatus
import com.tencent.live2.V2TXLiveDef.V2TXLivePusherStatistics
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoEncoderParam
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoFrame
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait
import com.tencent.live2.V2TXLivePusherObserver
import com.tencent.live2.impl.V2TXLivePusherImpl
import app.device.dpToPx
import app.image.ImageLoader
import app.util2.PermissionUtils
import app.ui.ViewHelper
import app.lifecycle.ToastUtils

class OpenLiveActivity : BaseCompatActivity<ActivityOpenLiveBinding>() {


    private var liveBody: LiveBody? = null

    /**
     * Read from the "key_cont_id" intent extra and passed unchanged to every controller call, so
     * it may be null.
     */
    private var contId: String? = null
    /**
     * The two Active flags keep each ticker from being posted twice; pauseTimerActive also serves
     * as the "currently paused" flag for the buttons and back handling.
     */
    private var liveTimerActive = false
    private var pauseTimerActive = false
    private var liveStarted = false
    /**
     * Tick fields accumulate milliseconds, and the TickAt fields hold the
     * SystemClock.elapsedRealtime value of the last tick.
     */
    private var liveTimeMs = 0L
    private var liveTickAt = 0L
    private var pauseTimeMs = 0L
    private var pauseTickAt = 0L

    private val controller by lazy { OpenLiveController(lifecycle) }

    /**
     * Created on first use, which is setRenderView in onAfterCreated, so every later pusher call
     * targets the same RTMP-mode instance.
     */
    private val pusher by lazy {
        V2TXLivePusherImpl(
            this@OpenLiveActivity,
            V2TXLiveMode.TXLiveMode_RTMP
        )
    }

    /**
     * Remembered so that startLive reopens the camera the user last switched to.
     */
    private var frontCamera = true

    /**
     * The tickers write to views, so they are posted on the main looper; onDestroy clears every
     * pending post on this handler.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Each tick adds the clock time elapsed since the previous tick, so handler delays do not make
     * the shown time lag. The runnable reposts itself and stops only through removeCallbacks in
     * pauseLiveTime.
     */
    private val liveTickRunnable: Runnable by lazy {
        Runnable {
            val now = SystemClock.elapsedRealtime()
            liveTimeMs += now - liveTickAt
            liveTickAt = now
            updateTimerText(false)
            mainHandler.postDelayed(liveTickRunnable, 100)
        }
    }

    /**
     * Works like liveTickRunnable, but it is stopped through pausePauseTime, which also zeroes the
     * count.
     */
    private val pauseTickRunnable: Runnable by lazy {
        Runnable {
            val now = SystemClock.elapsedRealtime()
            pauseTimeMs += now - pauseTickAt
            pauseTickAt = now
            updateTimerText(true)
            mainHandler.postDelayed(pauseTickRunnable, 100)
        }
    }

    /**
     * Counts down three seconds in one-second steps before the broadcast is started with code 4.
     */
    inner class StartCountDownTimer() : CountDownTimer(3000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            binding?.let {
                it.tvStartLive.isEnabled = false
                it.tvStartLive.alpha = 0.5f
                // Adds one so the label reads 3, 2, 1 instead of 2, 1, 0. For example, 2999 ms
                // left gives 2 + 1 = 3, and 999 ms left gives 0 + 1 = 1.
                it.tvCountDown.text = (millisUntilFinished / 1000 + 1).toString()
            }
        }

        override fun onFinish() {
            controller.startPubLive(contId, onStatusChanged, onLiveError, 4)
        }

    }

    private val countDownTimer by lazy { StartCountDownTimer() }

    /**
     * Codes match the last argument of the controller calls: 1 pause, 2 resume, 3 end, 4 start.
     * The back button is shown only while paused or after ending.
     */
    private val onStatusChanged: (Int) -> Unit = { status ->
        binding?.tvBack?.let {
            it.visibility = if (status == 1 || status == 3) View.VISIBLE else View.GONE
        }

        when (status) {
            1 -> {
                pauseLive()
            }

            2 -> {
                startLive()
                liveStarted = true
            }

            3 -> {
                finish()
                liveStarted = false
            }

            4 -> {
                startLive()
            }
        }
    }

    /**
     * Stores the body first because startLive later reads livePushUrl from it, then fills the
     * header and restores the timers for a broadcast that is already running or paused.
     */
    private val onLiveLoaded: (LiveBody?) -> Unit = { data ->
        liveBody = data
        binding?.let { binding ->

            liveBody?.let { body ->

                ImageLoader.getInstance().displayImage(body.userInfo?.pic, binding.ivUserPic)
                binding.ivTag.visibility = if (body.userInfo?.userType == 4) View.VISIBLE else View.GONE
                binding.tvAuthor.text = "${body.userInfo?.nickname}直播"
                binding.tvHot.text = "${body.hotNum}热度"
                // livePic == 1 keeps the default portrait preview; any other value switches to the
                // 16:9 landscape layout and encoder.
                setVideoLayout(body.livePic == 1)
                when (body.liveStatus) {

                    //直播中
                    3 -> {
                        // Elapsed time is measured from the server start time against the device
                        // clock. For a start 90 s ago, liveTimeMs = 90000 and the label shows
                        // "01:30".
                        liveTimeMs = System.currentTimeMillis() - body.liveStartTime
                        binding.tvTime.text = formatTime(liveTimeMs, isMinute = true)
                        startLive()
                    }
                    //暂停中
                    4 -> {
                        liveTimeMs = System.currentTimeMillis() - body.liveStartTime
                        binding.tvTime.text = formatTime(liveTimeMs, isMinute = false)
                        // Pause time is seeded from livePassTime. pauseLive does not reset it, so
                        // the pause ticker continues from this value.
                        pauseTimeMs = System.currentTimeMillis() - body.livePassTime
                        binding.tvPauseTime.text = formatTime(pauseTimeMs, isMinute = true)
                        binding.tvPauseLive.visibility = View.VISIBLE
                        binding.tvStartLive.setText(R.string.E2)
                        // Marks the broadcast as started before pauseLive, so the start button
                        // acts as "end" and the pause button offers resume.
                        liveStarted = true
                        pauseLive()
                    }
                    else -> {
                        liveTimeMs = 0
                        binding.tvTime.text = "00:00:00"
                    }
                }

                // The cover picture is blurred and used as the screen background.
                BitmapHelper.loadBitmap(body.pic, {
                    val bitmap = BlurUtils.blur(it, 200, false)
                    binding.ivBackground.setImageBitmap(bitmap)
                })
            }
        }
    }

    private val onLiveError: (ApiException) -> Unit = { apiE ->
        ToastUtils.show(apiE.message)
    }


    override fun getGenericClass(): Class<ActivityOpenLiveBinding> {
        return ActivityOpenLiveBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.B
    }

    @SuppressLint("SetTextI18n")
    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        contId = intent.extras?.getString("key_cont_id")
        binding?.let { binding ->
            pusher.setRenderView(binding.txCloudVideo)
            binding.ivFanzhuan.setOnClickListener {
                // Reads the current facing from the device manager rather than trusting
                // frontCamera, then stores the new side.
                frontCamera = !pusher.deviceManager.isFrontCamera
                pusher.deviceManager.switchCamera(frontCamera)
            }
            binding.tvStartLive.setText(R.string.eb)

            binding.tvBack.setOnClickListener {
                // While live and not paused, the user must confirm a pause before leaving. On
                // success the callback only finishes, so onStatusChanged and pauseLive are not
                // run.
                if (liveStarted && !pauseTimerActive) {
                    DialogUtils.showCommonDialog(
                        this,
                        null,
                        getString(R.string.S1), {
                            it.dismiss()
                            controller.pausePubLive(contId, { finish() }, onLiveError, 1)
                        })
                } else {
                    finish()
                }
            }
            binding.tvStartLive.setOnClickListener {
                // Once started, this button ends the broadcast (startLive gives it the end label).
                // Code 3 leads onStatusChanged to finish the activity.
                if (liveStarted) {
                    DialogUtils.showCommonDialog(
                        this,
                        null,
                        getString(R.string.Q1), {
                            it.dismiss()
                            controller.endPubLive(contId, onStatusChanged, onLiveError, 3)
                        })
                    return@setOnClickListener
                }
                // The button stays disabled through the countdown; startLive re-enables it.
                binding.tvStartLive.isEnabled = false
                binding.tvStartLive.alpha = 0.5f
                countDownTimer.start()
                binding.llCountDown.visibility = View.VISIBLE
            }
            binding.tvPauseLive.setOnClickListener {
                // Paused means the button resumes with code 2; otherwise it pauses with code 1.
                if (pauseTimerActive) {
                    DialogUtils.showCommonDialog(
                        this,
                        null,
                        getString(R.string.R1), {
                            it.dismiss()
                            controller.renewPubLive(contId, onStatusChanged, onLiveError, 2)
                        })
                } else {
                    DialogUtils.showCommonDialog(
                        this,
                        null,
                        getString(R.string.S1), {
                            it.dismiss()
                            controller.pausePubLive(contId, onStatusChanged, onLiveError, 1)
                        })
                }
            }

            val immersionBar = ImmersionBar.with(this, false)
            immersionBar.navigationBarColor(R.color.K2).init()
            immersionBar.titleBar(binding.llTop)
            immersionBar.init()
        }


        // The callbacks mostly log. A disconnected status pauses the UI and tickers locally,
        // without telling the server.
        pusher.setObserver(object : V2TXLivePusherObserver() {
            override fun onError(code: Int, msg: String?, extraInfo: Bundle?) {
                Logger.d("onError,code:$code ,msg:$msg")
            }

            override fun onWarning(code: Int, msg: String?, extraInfo: Bundle?) {
                super.onWarning(code, msg, extraInfo)
                Logger.d("onWarning,code:$code ,msg:$msg")
            }

            override fun onCaptureFirstVideoFrame() {
                super.onCaptureFirstVideoFrame()
                Logger.d("onCaptureFirstVideoFrame:首帧视频采集完成的回调通知")
            }

            override fun onPushStatusUpdate(
                status: V2TXLivePushStatus?,
                msg: String?,
                extraInfo: Bundle?
            ) {
                super.onPushStatusUpdate(status, msg, extraInfo)
                if (status == V2TXLivePushStatus.V2TXLivePushStatusDisconnected) {
                    pauseLive()
                }
                Logger.d("onPushStatusUpdate,status:${status?.name}，msg:$msg")
            }

            override fun onStatisticsUpdate(statistics: V2TXLivePusherStatistics?) {
                super.onStatisticsUpdate(statistics)
                Logger.d("onStatisticsUpdate直播推流器统计数据回调:${statistics?.width},${statistics?.height}${statistics?.fps}")
            }

            override fun onSetMixTranscodingConfig(errCode: Int, errMsg: String?) {
                super.onSetMixTranscodingConfig(errCode, errMsg)
            }

            override fun onProcessAudioFrame(audioFrame: V2TXLiveAudioFrame?) {
                super.onProcessAudioFrame(audioFrame)
                Logger.d("onProcessAudioFrame音频数据回调:$audioFrame")
            }

            override fun onProcessVideoFrame(
                srcFrame: V2TXLiveVideoFrame?,
                dstFrame: V2TXLiveVideoFrame?
            ): Int {
                Logger.d("onProcessVideoFrame,视频数据回调:${srcFrame?.data?.size}")
                return super.onProcessVideoFrame(srcFrame, dstFrame)
            }
        })
        // The camera opens only after every requested permission is granted, while the microphone
        // below is started regardless.
        requestPermissions {
            pusher.startCamera(frontCamera)
        }

        // Portrait 960x540 is the starting encoder setting; setVideoLayout may replace it with
        // landscape once the broadcast data arrives.
        val param = V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution960x540)
        param.videoResolutionMode = V2TXLiveVideoResolutionModePortrait
        pusher.setVideoQuality(param)
        pusher.startMicrophone()
        controller.fetchLiveBody(contId, onLiveLoaded, onLiveError)
        // Each poll refreshes the heat count. Status 6 shows a dialog that finishes the activity
        // and stops further polling.
        controller.startPolling(contId) { body ->
            if (body.liveStatus == 6) {
                DialogUtils.showCommonDialog(
                    this@OpenLiveActivity,
                    "",
                    getString(R.string.d5), {
                        finish()
                    }, false)
                controller.disposePolling()
            }
            if (!body.hotNum.isNullOrEmpty()) {
                binding?.tvHot?.text = "${body.hotNum}热度"
            }

        }
    }

    override fun onBackPressed() {
        // Follows the same rule as the back button: leave directly unless live and not paused.
        if (!liveStarted || pauseTimerActive) {
            super.onBackPressed()
        } else {
            DialogUtils.showCommonDialog(this,
                null,
                getString(com.belvaren.zqzx.R.string.S1), {
                    it.dismiss()
                    controller.pausePubLive(contId, { finish() }, onLiveError, 1)
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling first keeps onFinish from starting a broadcast after destroy, and clearing
        // the handler stops both tickers. Pushing is stopped before release.
        countDownTimer.cancel()
        mainHandler.removeCallbacksAndMessages(null)
        pusher.stopCamera()
        controller.disposePolling()
        if (pusher.isPushing == 1) {
            pusher.stopPush()
        }
        pusher.release()

    }

    /**
     * Shows the pause overlay and stops pushing only if the pusher reports it is pushing
     * (isPushing == 1), then swaps the live ticker for the pause ticker.
     */
    private fun pauseLive() {
        binding?.let {
            it.llLivePause.visibility = View.VISIBLE
            it.ivPause.visibility = View.VISIBLE
            it.tvPauseLive.setText(R.string.H3)
            if (pusher.isPushing == 1) {
                val result = pusher.stopPush()
                Logger.d("pause live, pauseAudio result:$result")
            }
        }
        pauseLiveTime()
        startPauseTime()
    }

    fun pauseLiveTime() {
        if (liveTimerActive) {
            mainHandler.removeCallbacks(liveTickRunnable)
            liveTimerActive = false
        }
    }

    /**
     * Setting liveTickAt to now means the first tick adds only the time since this call, so
     * earlier accumulated liveTimeMs is kept and the time spent paused is not counted.
     */
    fun startLiveTime() {
        if (!liveTimerActive) {
            liveTickAt = SystemClock.elapsedRealtime()
            mainHandler.postDelayed(liveTickRunnable, 100)
            liveTimerActive = true
        }
    }

    fun pausePauseTime() {
        if (pauseTimerActive) {
            mainHandler.removeCallbacks(pauseTickRunnable)
            pauseTimerActive = false
            // Zeroing here makes the next pause count from 00:00.
            pauseTimeMs = 0
        }
    }

    fun startPauseTime() {
        if (!pauseTimerActive) {
            pauseTickAt = SystemClock.elapsedRealtime()
            mainHandler.postDelayed(pauseTickRunnable, 100)
            pauseTimerActive = true
        }
    }

    /**
     * Splits milliseconds into clock fields, with hours wrapping at 24. For 3725000 ms: hh = 1, mm
     * = 62 % 60 = 2, ss = 3725 % 60 = 5, giving "01:02:05", or "02:05" when isMinute is true.
     */
    private fun formatTime(timeMs: Long, isMinute: Boolean): String {
        val hh = timeMs / 3600000 % 24
        val mm = timeMs / 60000 % 60
        val ss = timeMs / 1000 % 60

        return if (isMinute) {
            String.format("%02d:%02d", mm, ss)
        } else {
            String.format("%02d:%02d:%02d", hh, mm, ss)
        }
    }

    /**
     * Pause time is shown as mm:ss and live time as hh:mm:ss.
     */
    fun updateTimerText(fromPause: Boolean) {
        val timeMs = if (fromPause) pauseTimeMs else liveTimeMs
        if (fromPause) {
            binding?.tvPauseTime?.text = formatTime(timeMs, true)
        } else {
            binding?.tvTime?.text = formatTime(timeMs, false)
        }
    }

    /**
     * Resets the buttons to the live state, switches from the pause ticker to the live ticker
     * (which zeroes pause time), reopens the camera and microphone, and pushes to the URL from the
     * loaded liveBody.
     */
    private fun startLive() {
        binding?.let {
            it.llCountDown.visibility = View.GONE
            it.llLivePause.visibility = View.GONE
            it.tvPauseLive.visibility = View.VISIBLE
            it.ivPause.visibility = View.GONE
            it.tvStartLive.alpha = 1f
            it.tvStartLive.isEnabled = true
            it.tvStartLive.setText(R.string.E2)
            it.tvPauseLive.setText(R.string.c7)
        }
        liveStarted = true
        startLiveTime()
        pausePauseTime()
        pusher.startCamera(frontCamera)
        pusher.startMicrophone()
        //开始推流，
        val result = pusher.startPush(liveBody?.livePushUrl)
        Logger.d("startPush result:$result")
    }

    /**
     * Two permission sets are requested depending on whether the SDK is at least 33. The consumer
     * runs only when all are granted. On denial, a permanently denied storage permission opens a
     * layout dialog; otherwise a toast is shown.
     */
    private fun requestPermissions(consumer: Consumer<Boolean>) {
        if (SdkVersion.isSdkAtLeast33()) {
            requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            ) {
                if (it == true) {
                    consumer.accept(it)
                } else {
                    val ss = getStoragePermissions()
                    val flag = PermissionUtils.isPermanentlyDenied(this@OpenLiveActivity, *ss)

                    if (flag) {
                        ViewHelper.showLayoutDialog(this@OpenLiveActivity)
                    } else {
                        ToastUtils.show(R.string.N5)
                    }
                }
            }
        } else {
            requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                if (it == true) {
                    consumer.accept(it)
                } else {
                    val ss = getStoragePermissions()
                    val flag = PermissionUtils.isPermanentlyDenied(this@OpenLiveActivity, *ss)

                    if (flag) {
                        ViewHelper.showLayoutDialog(this@OpenLiveActivity)
                    } else {
                        ToastUtils.show(R.string.N5)
                    }
                }
            }
        }
    }

    /**
     * Only the non-picture case changes anything: the preview loses its bottom constraint, takes a
     * 16:9 ratio from its height with a 225 dp top margin, and the encoder switches to landscape.
     */
    private fun setVideoLayout(isPic: Boolean) {
        if (!isPic) {
            binding?.let {
                val layoutParams = it.txCloudVideo.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.apply {
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    dimensionRatio = "h,16:9"
                    topMargin = 225f.dpToPx(this@OpenLiveActivity)
                }
                it.txCloudVideo.layoutParams = layoutParams
            }
            val param = V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution960x540)
            param.videoResolutionMode = V2TXLiveVideoResolutionModeLandscape
            pusher.setVideoQuality(param)
        }
    }
}
