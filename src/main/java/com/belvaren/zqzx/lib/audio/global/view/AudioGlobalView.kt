/*
 * Implements a floating mini audio player that extends the base global audio view and can be
 * dragged, collapsed and expanded. Player state callbacks (prepare, start, pause, buffering,
 * complete, error) update the play button selection, loading indicator and rotating cover, and are
 * forwarded to an IAudioCallback listener. setUp loads a VoiceInfo and sets flags that decide
 * whether the media notification's cover must be reloaded. A play-time tracker is started, paused
 * and ended by those callbacks and keyed by the item's contId. Touch handling reports drag deltas
 * to the listener, and drawing can turn the whole view grayscale based on a saved preference.
 */
package com.belvaren.zqzx.lib.audio.global.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.bumptech.glide.request.target.CustomViewTarget
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.VoiceInfo
import com.belvaren.zqzx.bean.WelcomeInfo
import com.belvaren.zqzx.databinding.LayoutAudioGlobalViewBinding
import com.belvaren.zqzx.lib.audio.global.listener.IAudioCallback
import com.bratetia.player.audio.AudioNotificationManager
import com.bratetia.player.audio.PPAudioView
import com.bratetia.player.audio.PPAudioViewGlobal
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import app.lifecycle.ToastUtils
import app.network.NetworkStateListener
import app.user.UserManager
import app.prefs.AppPrefs
import app.activity.AppActivityManager
import app.throttle.Throttle
import app.image.ImageLoader
import app.device.DisplayUtils
import app.analytics.ManuscriptTracker
import imageloader.ImageLoaders
import player.PlayerSessionManager
import com.bumptech.glide.request.transition.Transition
import cn.bratetia.android.logger.Logger

import kotlin.math.abs

class AudioGlobalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PPAudioViewGlobal(context, attrs, defStyleAttr), NetworkStateListener,
    UserManager.UserStateListener {

    /**
     * Created in initView and null before it, so every access goes through a safe call.
     */
    private var binding: LayoutAudioGlobalViewBinding? = null

    private var mAudioListener: IAudioCallback? = null

    /**
     * The item last passed to setUp; its imgSrc and cardBody feed the cover reload check and the
     * play tracker.
     */
    private var mVoiceInfo: VoiceInfo? = null
    /**
     * Id returned by ManuscriptTracker.startPlayTimer; non-null means a timer is open for the
     * current item.
     */
    private var manuscriptPlayId: String? = null
    /**
     * contId recorded together with manuscriptPlayId, so setUp can end the timer when a different
     * item arrives.
     */
    private var manuscriptPlayContId: String? = null
    /**
     * True when the current VoiceInfo has a non-empty src; onClick, isPause and onAudioFocusLoss
     * branch on it.
     */
    private var isDataPrepared = false
    /**
     * Set when the cover changes and cleared only once a notification bitmap loads, so a failed
     * load is retried on the next updateAudioNotification.
     */
    private var mNeedRefreshNotificationCover = false
    /**
     * Lets onResourceLoading reset the notification placeholder once per cover change, not on
     * every load.
     */
    private var mNeedRefreshNotificationCoverHolder = false
    private var mCoverAnimator: ObjectAnimator? = null
    private var mExpandAnimator: ObjectAnimator? = null
    private var mShrinkAnimator: ObjectAnimator? = null
    /**
     * Tracks whether the cover rotation is running, so resume and pause are not applied twice.
     */
    private var isCoverAnimatorStart = false
    /**
     * URL last sent to ivCover; setUp compares it so the same cover is not reloaded.
     */
    private var mCoverUrl: String? = null

    private var mTouchSlop: Int = 0
    private var intercept: Boolean = false
    private var radius = 0f

    /**
     * downX/downY hold the pointer position from the previous move event, so each move reports
     * only its own delta.
     */
    var downX: Float = 0.toFloat()
    var downY: Float = 0.toFloat()
    var moveX: Float = 0.toFloat()
    var moveY: Float = 0.toFloat()
    /**
     * Position of the initial ACTION_DOWN, kept fixed for the touch-slop test and the click test
     * on release.
     */
    var startDownX: Float = 0.toFloat()
    var startDownY: Float = 0.toFloat()
    /**
     * Starts expanded; flipped only in the end listeners of the expand and shrink animations.
     */
    var isExpand = true
    private var level = -1
    private val colorMatrix = ColorMatrix()
    private val paint = Paint()

    /**
     * Shrinks the base class's first child to 1x1 px, reassigning its layoutParams so the change
     * is applied. It then adds the inflated layout as a further child (inflated with attachToRoot
     * false, then added by addView), reports progress 10000 and shows the saved speed.
     */
    override fun initView() {
        super.initView()
        getChildAt(0).apply {
            val layoutParams = layoutParams
            layoutParams.height = 1
            layoutParams.width = 1
        }.also {
            it.layoutParams = it.layoutParams
        }
        // Listeners are wired before the root is added, so the controls respond as soon as they
        // appear.
        binding = LayoutAudioGlobalViewBinding.inflate(LayoutInflater.from(context), this, false)
        bindView()
        addView(binding?.root)
        setProgress(10000)
        binding?.audioSpeed?.text =
            resources.getString(R.string.p0, AppPrefs.getAudioSpeed().toString())
    }

    fun bindView() {
        binding?.ivCover?.setOnClickListener {
            coverClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        // The play button is the only control here without trackViewOnClick, because onClick
        // already calls it.
        binding?.btStart?.setOnClickListener {
            startClick(it)
        }
        binding?.btNext?.setOnClickListener {
            nextClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding?.ivClose?.setOnClickListener {
            closeClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding?.audioSpeed?.setOnClickListener {
            audioSpeedClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }


    init {
        createCoverRotation()
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        radius = DisplayUtils.dpToPx(22f, context).toFloat()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        App.addNetChangeListener(this)
        UserManager.registerStateListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        App.removeNetChangeListener(this)
        UserManager.unregisterStateListener(this)
    }

    /**
     * With a playable source it stops playback through the manager; otherwise there is nothing to
     * stop, so fakeOnNormal resets the UI and the notification actions.
     */
    override fun onAudioFocusLoss(isTransient: Boolean) {
        if (isDataPrepared) {
            mMediaPlayerManager.stopPlayback(this)
        } else {
            fakeOnNormal()
        }
    }

    /**
     * Gives the notification the class of the current foreground activity, falling back to the
     * base class's choice when there is none.
     */
    override fun getActivityClass(): Class<*> {
        val tempActivity = AppActivityManager.getCurrentActivity()
        return if (tempActivity != null) {
            tempActivity.javaClass
        } else super.getActivityClass()
    }

    /**
     * One full turn (0 to 359 degrees) every 20000 ms, repeating forever at constant speed.
     */
    private fun createCoverRotation() {
        mCoverAnimator = ObjectAnimator.ofFloat(binding?.ivCover, "rotation", 0f, 359.0f)
        mCoverAnimator?.repeatCount = ValueAnimator.INFINITE
        mCoverAnimator?.interpolator = LinearInterpolator()
        mCoverAnimator?.duration = 20000
    }

    /**
     * A paused animator is resumed so the cover continues from its current angle; otherwise the
     * rotation starts from 0.
     */
    private fun resumeCoverAnimation() {
        if (!isCoverAnimatorStart && mCoverAnimator != null) {
            if (mCoverAnimator!!.isPaused) {
                mCoverAnimator!!.resume()
            } else {
                mCoverAnimator!!.start()
            }
            isCoverAnimatorStart = true
        }
    }

    private fun pauseCoverAnimation() {
        if (isCoverAnimatorStart && mCoverAnimator != null) {
            mCoverAnimator!!.pause()
            isCoverAnimatorStart = false
        }
    }

    fun setAudioListener(mAudioListener: IAudioCallback?) {
        this.mAudioListener = mAudioListener
    }

    /**
     * Throttled per view; reset() stops playback, ends tracking and reports a stopped state before
     * the listener is told to quit.
     */
    fun closeClick(view: View?) {
        if (Throttle.isThrottled(view)) {
            return
        }
        reset()
        mAudioListener?.onAudioQuit()
    }

    /**
     * The throttle key is the isExpand boolean, not the view. The listener receives the state from
     * before the tap, and a collapsed bar is then expanded.
     */
    fun coverClick(view: View?) {
        if (Throttle.isThrottled(isExpand)) {
            return
        }
        mAudioListener?.onCoverClick(isExpand)
        if (!isExpand) {
            animatorExpand()
        }
    }

    fun startClick(view: View) {
        onClick(view)
    }

    fun playBtnClick() {
        clickStart()
    }

    /**
     * Sends the play button through onClick directly, so it toggles without performClick.
     */
    fun clickStart() {
        binding?.btStart?.let {
            onClick(it)
        }
    }

    fun onStartClick() {
        binding?.btStart?.performClick()
    }

    /**
     * Cycles through four speeds: a saved 1.0 becomes 1.2, 1.2 becomes 1.5, 1.5 or more wraps to
     * 0.7, and 0.7 becomes 1.0. The new speed is saved, shown and applied to the player.
     */
    fun audioSpeedClick(view: View) {
        if (Throttle.isThrottled(view.id)) return
        val speed: Float
        val audioSpeed = AppPrefs.getAudioSpeed()
        speed = when {
            audioSpeed < 1f -> {
                1f
            }
            audioSpeed < 1.2f -> {
                1.2f
            }
            audioSpeed < 1.5f -> {
                1.5f
            }
            else -> {
                0.7f
            }
        }
        AppPrefs.setAudioSpeed(speed)
        binding?.audioSpeed?.text = resources.getString(R.string.p0, speed.toString())
        mMediaPlayerManager.setSpeed(speed)
    }

    /**
     * Asks the listener for the next item only when the view is selected, which setNextState sets;
     * fromNotification is passed through unchanged.
     */
    @JvmOverloads
    fun nextClick(view: View?, fromNotification: Boolean = false) {
        if (Throttle.isThrottled(view)) {
            return
        }
        if (mAudioListener != null) {
            if (view!!.isSelected) {
                mAudioListener?.onAudioNext(false, fromNotification)
            }
        }
    }

    /**
     * Ignored when already expanded or mid-animation. It slides the container from the offset the
     * last shrink stored back to 0, and restores WRAP_CONTENT width at the start so the full
     * content is visible while sliding.
     */
    fun animatorExpand() {
        if (isExpand || mExpandAnimator?.isRunning == true) {
            return
        }

        binding?.let {
            it.llContainer.clearAnimation()
            mExpandAnimator = ObjectAnimator.ofFloat(
                it.llContainer, "translationX", mShrinkTransX, 0.0F
            )
            mExpandAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    (it.llContainer.layoutParams as? LinearLayout.LayoutParams)?.apply {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }?.let {
                        binding?.llContainer?.layoutParams = it
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    isExpand = true
                }
            })
            mExpandAnimator?.interpolator = DecelerateInterpolator()
            mExpandAnimator?.duration = DURATION_DEFAULT.toLong()
            mExpandAnimator?.start()
        }
    }

    /**
     * Stored by animatorShrink and reused as the start of animatorExpand; it stays 0 until the
     * first shrink.
     */
    private var mShrinkTransX = 0f

    /**
     * Slides the container left so that only the cover and a 23 dp margin stay visible, then
     * narrows it to 22 dp and resets translationX to 0.
     */
    fun animatorShrink() {
        if (!isExpand || mShrinkAnimator?.isRunning == true) {
            return
        }
        binding?.let {
            it.llContainer.clearAnimation()
            val llWidth = -it.llContainer.width
            val coverWidth = binding?.ivCover?.width ?: 0
            // Example: a 300 px container, a 60 px cover and 23 dp = 46 px at density 2 give -300
            // + 60 + 46 = -194 px.
            val transX = (llWidth + coverWidth + DisplayUtils.dpToPx(23f, context)).toFloat()
            mShrinkTransX = transX
            mShrinkAnimator = ObjectAnimator.ofFloat(
                it.llContainer, "translationX", 0F, transX
            )
            mShrinkAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isExpand = false
                    (it.llContainer.layoutParams as? LinearLayout.LayoutParams)?.apply {
                        width = DisplayUtils.dpToPx(22f, context)
                    }?.let { layoutParams ->
                        it.llContainer.layoutParams = layoutParams
                        it.llContainer.translationX = 0f
                    }
                }
            })
            mShrinkAnimator?.interpolator = DecelerateInterpolator()
            mShrinkAnimator?.duration = DURATION_DEFAULT.toLong()
            mShrinkAnimator?.start()
        }
    }

    fun changeDragState(pull: Boolean) {
    }

    /**
     * Returns an empty string when no item has been set, so the notification load still receives a
     * value.
     */
    fun getCover(): String? {
        return if (mVoiceInfo != null) mVoiceInfo!!.imgSrc else ""
    }

    fun setPrevState(state: Boolean) {
    }

    /**
     * Also drives haveNext and whether nextClick does anything.
     */
    fun setNextState(state: Boolean) {
        binding?.btNext?.isSelected = state
    }

    /**
     * Skips the memory cache, so each call loads the image again.
     */
    private fun showCover(url: String) {
        mCoverUrl = url
        binding?.ivCover?.apply {
            ImageLoaders.withContext(this@AudioGlobalView.context).load(url)
                .apply(ImageLoader.basicOptions()).skipMemoryCache(true).into(this)
        }
    }

    /**
     * Shows the placeholder resource at once, then loads the cover as a 40x40 dp bitmap. Only a
     * successful load clears mNeedRefreshNotificationCover, so a failed load leaves the flag set.
     */
    private fun showCoverNotification(cover: String?) {
        AudioNotificationManager.getInstance()
            .setCoverResource(this, R.mipmap.a)
        ImageLoaders.withContext(context).asBitmap().load(cover)
            .override(
                DisplayUtils.dpToPx(40f, context),
                DisplayUtils.dpToPx(40f, context)
            )
            .into(object : CustomViewTarget<View, Bitmap>(this) {
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    AudioNotificationManager.getInstance()
                        .setCoverBitmap(this@AudioGlobalView, resource)
                    mNeedRefreshNotificationCover = false
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                }

                override fun onResourceLoading(placeholder: Drawable?) {
                    if (mNeedRefreshNotificationCoverHolder) {
                        AudioNotificationManager.getInstance()
                            .setCoverResource(this@AudioGlobalView, R.mipmap.a)
                        mNeedRefreshNotificationCoverHolder = false
                    }
                }
            })
    }

    /**
     * The cover counts as unchanged only when the new imgSrc matches both the previous item's
     * imgSrc and the URL last shown. If a tracked item's contId changes, its play timer is ended
     * before the fields are replaced. The base setUp(src, title) runs before the listener hears
     * onAudioChange.
     */
    fun setUp(voiceInfo: VoiceInfo) {
        val prevImgSrc = mVoiceInfo?.imgSrc
        val coverUnchanged = TextUtils.equals(voiceInfo.imgSrc, prevImgSrc) &&
            TextUtils.equals(mCoverUrl, voiceInfo.imgSrc)
        val newManuscriptContId = resolveManuscriptContId(voiceInfo)
        if (manuscriptPlayId != null && !TextUtils.isEmpty(manuscriptPlayContId)
            && !TextUtils.equals(manuscriptPlayContId, newManuscriptContId)
        ) {
            endManuscriptPlayTrack()
        }
        mVoiceInfo = voiceInfo
        isDataPrepared = !TextUtils.isEmpty(voiceInfo.src)
        mNeedRefreshNotificationCover = !coverUnchanged
        mNeedRefreshNotificationCoverHolder = !coverUnchanged
        if (!coverUnchanged) {
            showCover(voiceInfo.imgSrc)
        }
        setUp(voiceInfo.src, voiceInfo.title)
        mAudioListener?.onAudioChange(voiceInfo)
    }

    /**
     * Only forwards the value to the listener; it does not move the seek bar.
     */
    private fun setProgress(progress: Int) {
        mAudioListener?.onAudioProgressChange(progress)
    }

    /**
     * Puts the UI into the normal state without calling the player manager, then refreshes only
     * the notification's actions.
     */
    fun fakeOnNormal() {
        onNormal()
        mAudioListener?.onAudioStateChange(false)
        System.out.println("fakeOnNormal updateAudioNotification true")
        updateAudioNotification(true)
    }

    /**
     * Refreshes only the notification's actions, the same call fakeOnNormal makes.
     */
    override fun cancelAudioNotification() {
        System.out.println("cancelAudioNotification updateAudioNotification true")
        updateAudioNotification(true)
    }

    /**
     * Resets whichever view the manager is bound to before binding this one, so one view owns
     * playback. It then enters the prepare state, attaches the player session and reports
     * buffering.
     */
    fun fakeOnPrepare() {
        val view = mMediaPlayerManager.getCurrentView()
        view?.reset()
        mMediaPlayerManager.bindView(this)
        onPrepare()
        PlayerSessionManager.getInstance().attach(mContext, mMediaPlayerManager)
        onAudioBufferingChange(true)
    }

    /**
     * Reads the seek bar after the base class updates it, so the listener gets the value the bar
     * shows.
     */
    override fun setProgress(progress: Int, secProgress: Long) {
        super.setProgress(progress, secProgress)
        setProgress(seekBar.progress)
    }

    /**
     * Returns false only when the base class is not paused and either the play button is selected
     * or data is prepared. Otherwise, including when there is no source, it returns true.
     */
    override fun isPause(): Boolean {
        return if (!super.isPause()
            && (binding?.btStart?.isSelected == true || isDataPrepared)
        ) {
            return false
        } else true
    }

    override fun on4GWarnDismiss() {
        if (isNormal()) {
            fakeOnNormal()
        } else if (isPause()) {
            onPause()
        }
    }

    /**
     * A selected button means playing, so a tap stops playback. Otherwise start() begins a fresh
     * play when not preparing or paused, and continuePlay() resumes. Without a source only the
     * listener is told. The selection is flipped afterwards in every case.
     */
    override fun onClick(view: View) {
        val isSelect = view.isSelected
        if (isDataPrepared) {
            if (isSelect) {
                mMediaPlayerManager.stopPlayback(this)
                mAudioListener?.onAudioPause()
            } else if (!isPrepare() && !isPause()) {
                start()
            } else {
                continuePlay()
            }
        } else {
            mAudioListener?.onAudioClickNullData(isSelect)
        }
        view.isSelected = !isSelect
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onNormal() {
        super.onNormal()
        Logger.log("onNormal")
        binding?.btStart?.isSelected = false
        binding?.loading?.visibility = GONE
    }

    override fun reset() {
        super.reset()
        Logger.log("reset")
        binding?.btStart?.isSelected = false
        binding?.loading?.visibility = GONE
        setProgress(0)
        pauseCoverAnimation()
        endManuscriptPlayTrack()
        mAudioListener?.onAudioStateChange(false)
    }

    /**
     * Clears mIsPrepareEnd so an error before onPrepareEnd can be handled by the listener in
     * onError.
     */
    override fun onPrepare() {
        super.onPrepare()
        Logger.log("onPrepare")
        binding?.btStart?.isSelected = true
        binding?.loading?.visibility = VISIBLE
        mAudioListener?.onAudioStateChange(true)
        onAudioPrepare(true)
        mIsPrepareEnd = false
    }

    override fun onPrepareEnd() {
        super.onPrepareEnd()
        Logger.log("onPrepareEnd")
        onAudioPrepare(false)
        mIsPrepareEnd = true
    }

    /**
     * The loading indicator follows the manager's buffering state. The play timer starts or
     * resumes only when not buffering, so buffering time is not counted.
     */
    override fun onStart() {
        super.onStart()
        Logger.log("onStart")
        binding?.btStart?.isSelected = true
        resumeCoverAnimation()
        val buffering = mMediaPlayerManager.isCurrentBuffering(this)
        binding?.loading?.visibility = if (!buffering) GONE else VISIBLE
        mAudioListener?.onAudioStateChange(true)
        onAudioPrepare(buffering)
        if (!buffering) {
            startOrResumeManuscriptPlayTrack()
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.log("onPause")
        binding?.btStart?.isSelected = false
        pauseCoverAnimation()
        binding?.loading?.visibility = GONE
        mAudioListener?.onAudioStateChange(false)
        pauseManuscriptPlayTrack()
    }

    /**
     * The tracker is ended before the listener is asked for the next item with the completion flag
     * set. When the listener reports no next item, the notification's actions are refreshed.
     */
    override fun onComplete() {
        super.onComplete()
        Logger.log("onComplete")
        binding?.btStart?.isSelected = false
        binding?.loading?.visibility = GONE
        endManuscriptPlayTrack()
        mAudioListener?.onAudioNext(true, false)
        mAudioListener?.onAudioStateChange(false)
        if (mAudioListener?.haveNext() == false) {
            cancelAudioNotification()
        }
        pauseCoverAnimation()
        setProgress(10000)
    }

    /**
     * Pauses the play timer; onBufferEnd does not resume it.
     */
    override fun onBuffering() {
        super.onBuffering()
        binding?.loading?.visibility = VISIBLE
        onAudioBufferingChange(true)
        pauseManuscriptPlayTrack()
    }

    override fun onBufferEnd() {
        super.onBufferEnd()
        binding?.loading?.visibility = GONE
        onAudioBufferingChange(false)
    }

    /**
     * Before prepare has ended, a listener whose onAudioPrepareError returns true takes over and
     * the toast is skipped.
     */
    override fun onError() {
        super.onError()
        Logger.log("onError")
        binding?.btStart?.isSelected = false
        binding?.loading?.visibility = GONE
        pauseCoverAnimation()
        mAudioListener?.onAudioStateChange(false)
        pauseManuscriptPlayTrack()
        if (!mIsPrepareEnd && mAudioListener != null
            && mAudioListener!!.onAudioPrepareError()
        ) {
            return
        }
        ToastUtils.show(R.string.Ib)
    }

    // Starts intercepting once the finger has moved past the touch slop, so the view can be dragged
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The slop is measured from the initial down point, not the last move. Once intercepted,
        // the release is consumed here, so the child under the finger does not get a click.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                intercept = false
                downX = ev.rawX
                startDownX = downX
                downY = ev.rawY
                startDownY = downY
            }
            MotionEvent.ACTION_UP -> {
                if (intercept) {
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.rawX - startDownX
                val dy = ev.rawY - startDownY
                if (abs(dx) > mTouchSlop || abs(dy) > mTouchSlop) {
                    intercept = true
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * ACTION_DOWN returns false, so a touch that starts on this view's own area is not followed.
     * Moves routed here after interception are handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                return false
            }
            MotionEvent.ACTION_UP -> {
                mAudioListener?.onAudioStick()
                val rawX = event.rawX
                val rawY = event.rawY
                // Consumed as a click only when the pointer did not move at all
                return rawX != startDownX || rawY != startDownY
            }
            MotionEvent.ACTION_MOVE -> {
                moveX = event.rawX
                moveY = event.rawY
                // y is inverted, so moving up is positive: a finger going from y 500 to 490
                // reports +10.
                mAudioListener?.onAudioMove((moveX - downX).toInt(), (downY - moveY).toInt())
                downY = moveY
                downX = moveX
                return true
            }
        }
        return true
    }

    override fun userStateChange(isLogin: Boolean) {}

    /**
     * The notification manager broadcasts to every view, so each handler acts only when the event
     * targets this instance.
     */
    override fun onNotificationClickStart(pvv: PPAudioView) {
        if (this == pvv) {
            clickStart()
        }
    }

    fun onActivityResumed(activity: Activity) {
        AudioNotificationManager.getInstance()
            .refreshContentIntent(this, activity.javaClass)
    }

    /**
     * The cover is reloaded when setUp flagged a change or when showAudioNotificationFull returns
     * false.
     */
    override fun updateAudioNotification(onlyUpdateActions: Boolean) {
        val needRefreshCover = !AudioNotificationManager
            .getInstance()
            .showAudioNotificationFull(this, onlyUpdateActions, getActivityClass(), true)
        if (mNeedRefreshNotificationCover || needRefreshCover) {
            showCoverNotification(getCover())
        }
    }

    override fun onNotificationClose(pvv: PPAudioView) {
        if (this == pvv) closeClick(pvv)
    }

    override fun onNotificationNext(pvv: PPAudioView) {
        if (this == pvv) {
            nextClick(binding?.btNext, true)
        }
    }

    /**
     * When the gray state is on, saturation 0 draws the children through a grayscale layer. The
     * matrix and paint are reused on each frame, and the preference is read every time.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (openGrayState()) {
            colorMatrix.setSaturation(0f)
        } else {
            colorMatrix.setSaturation(1f)
        }
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        canvas.saveLayer(null, paint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun draw(canvas: Canvas) {
        if (openGrayState()) {
            colorMatrix.setSaturation(0f)
        } else {
            colorMatrix.setSaturation(1f)
        }
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        canvas.saveLayer(null, paint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas)
        canvas.restore()
    }

    /**
     * When no WelcomeInfo is saved the safe call yields the string "null", which never matches the
     * code.
     */
    private fun openGrayState(): Boolean {
        val welcomeInfo: WelcomeInfo? = AppPrefs.getWelcomeInfo()
        val internetCode: String? = welcomeInfo?.blackAndWhiteMode.toString()
        val code = "4"
        if (TextUtils.equals(code, internetCode)) {
            return true
        }
        return false
    }

    /**
     * Acts only when this view is current, and tells the manager after a 100 ms delay.
     */
    override fun onNetAllDisconnect() {
        if (isCurrent(this)) {
            postDelayed({ mMediaPlayerManager.onNetworkChanged() }, 100)
        }
    }

    override fun onWifiConnect() {

    }

    override fun onMobileConnect() {
        if (isCurrent(this)) {
            mMediaPlayerManager.resumeCurrent()
        }
    }

    private var mIsPrepareEnd = false

    /**
     * Reads the same selection that setNextState writes.
     */
    override fun haveNext(): Boolean {
        return binding?.btNext?.isSelected == true
    }

    private fun onAudioBufferingChange(buffering: Boolean) {
        mAudioListener?.onAudioBufferingChange(buffering)
    }

    private fun onAudioPrepare(prepare: Boolean) {
        mAudioListener?.onAudioPrepareChange(prepare)
    }

    fun pauseAudio() {
        mMediaPlayerManager.stopPlayback(this)
    }

    fun resumeAudio() {
        mMediaPlayerManager.startPlayback(this)
    }

    /**
     * A paused player is resumed first, so seeking also resumes playback.
     */
    fun seekTo(progress: Int) {
        if (isPause()) {
            continuePlay()
        }
        mMediaPlayerManager.seekTo(this, progress.toLong())
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * Needs a cardBody; items without one are never tracked. An open timer is resumed instead of
     * replaced, so one id covers all play segments of an item until endManuscriptPlayTrack.
     */
    private fun startOrResumeManuscriptPlayTrack() {
        val card = mVoiceInfo?.cardBody ?: return
        if (!manuscriptPlayId.isNullOrEmpty()) {
            ManuscriptTracker.resumePlayTimer(manuscriptPlayId)
            return
        }
        manuscriptPlayId = ManuscriptTracker.startPlayTimer(
            context,
            card.name,
            card.trackArticleType,
            card.author,
            card.contId.toString(),
            card.trackOriginality,
            "首页",
            "home_pg",
            card.trackPublishTime,
            ""
        )
        manuscriptPlayContId = resolveManuscriptContId(mVoiceInfo)
    }

    /**
     * Also called when no timer is open, passing a null id.
     */
    private fun pauseManuscriptPlayTrack() {
        ManuscriptTracker.pausePlayTimer(manuscriptPlayId)
    }

    /**
     * The fields are cleared before endPlayTimer is called, so a second call with no open timer
     * returns early.
     */
    private fun endManuscriptPlayTrack() {
        val playId = manuscriptPlayId ?: return
        manuscriptPlayId = null
        manuscriptPlayContId = null
        ManuscriptTracker.endPlayTimer(playId)
    }

    private fun resolveManuscriptContId(info: VoiceInfo?): String? {
        return info?.contId?.toString()
    }

    companion object {
        /**
         * Duration in milliseconds of the shrink and expand slides.
         */
        private const val DURATION_DEFAULT = 300
        private const val DURATION_COVER = 20000
    }
}
