/*
 * Runs the portrait fullscreen state of the news video player, a PPVideoView whose drag-to-dismiss
 * gestures come from a DownQuitLinearLayout. The layout reports drags to onDrag, which moves and
 * shrinks scaleLayout, fades the overlays and pauses playback. It reports the finger lift to
 * onRelease, which either leaves fullscreen through restoreNormal or springs back through
 * animateRestore. The resumeOnRelease flag ties a pause made during a drag to a resume at the end
 * of the spring-back. A thin progressBar copies the seek bar's position and stays visible across
 * the playback state callbacks.
 */
package com.belvaren.zqzx.lib.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.math.MathUtils
import app.fullscreen.FullscreenVideoHelper
import app.util.ChannelUtil
import app.video.VideoViewListener
import com.belvaren.zqzx.R
import com.belvaren.zqzx.ui.base.praise.PostPraiseView
import com.belvaren.zqzx.ui.post.preview.view.DownQuitLinearLayout
import com.bratetia.player.video.PPVideoView
import sk.VideoUtils

/**
 * 新闻视频播放器的竖屏全屏状态
 */
class NewVideoViewFullscreenPortrait @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PPVideoView(context, attrs, defStyleAttr, true), DownQuitLinearLayout.DragCallback {

    /**
     * MIN_SCALE is the release threshold and the haptic boundary, MIN_SCALE_FLOOR is the smallest
     * scale a drag can reach, SWIPE_THRESHOLD is the release velocity that always exits, and
     * MAX_ANIM_DURATION is the longest animation in milliseconds.
     */
    companion object {
        const val MIN_SCALE = 0.75f
        const val MIN_SCALE_FLOOR = 0.5f
        const val SWIPE_THRESHOLD = 1000
        const val MAX_ANIM_DURATION = 300.0f
    }

    //<editor-fold desc="Fullscreen Portrait Views">
    private var downQuitLayout: DownQuitLinearLayout? = null
    /**
     * Its max is set to 10000 in initView, and updateProgress copies seekBar.progress into it
     * unchanged.
     */
    private var progressBar: ProgressBar? = null
    var layoutOptions: View? = null
    private var titleView: TextView? = null
    private var praiseView: PostPraiseView? = null
    private var iconView: ImageView? = null
    private var subtitleView: TextView? = null
    private var topBar: View? = null
    var scaleLayout: View? = null
    private var snapshotView: ImageView? = null
    //</editor-fold>

    private var resumeOnRelease = false
    private var shareCallback: VideoViewListener? = null

    private var lockView: View? = null

    /**
     * It is set to INVISIBLE rather than GONE, so it still takes up layout space.
     */
    private var hiddenView: View? = null

    override fun getLayout(): Int {
        return R.layout.video_fullscreen_portrait
    }

    /**
     * bindViews runs after super.initView, and the !! calls that follow throw if the layout has no
     * view for one of these ids.
     */
    override fun initView() {
        super.initView()
        bindViews(this)
        progressBar!!.max = 10000
        downQuitLayout!!.setCallback(this)
        hiddenView!!.visibility = View.INVISIBLE
    }

    /**
     * Looks up every id under the given root, which need not be this view; an id that is not found
     * leaves its field null.
     */
    fun bindViews(bindSource: View) {
        downQuitLayout = bindSource.findViewById(R.id.down_quit_layout)
        progressBar = bindSource.findViewById(R.id.bottom_progress)
        layoutOptions = bindSource.findViewById(R.id.layout_options)
        titleView = bindSource.findViewById(R.id.title_view)
        praiseView = bindSource.findViewById(R.id.praise_view)
        iconView = bindSource.findViewById(R.id.icon_view)
        subtitleView = bindSource.findViewById(R.id.subtitle_view)
        topBar = bindSource.findViewById(R.id.top_bar)
        scaleLayout = bindSource.findViewById(R.id.scale_layout)
        snapshotView = bindSource.findViewById(R.id.snapshot_view)
        lockView = bindSource.findViewById(R.id.lock_view)
        hiddenView = bindSource.findViewById(R.id.hidden_view)
    }

    fun setShareCallback(shareCallback: VideoViewListener?) {
        this.shareCallback = shareCallback
    }

    /**
     * Whatever the parent class decides, the full bottom controls and mask stay hidden here and
     * only the thin progress bar shows. The timers restart only while playing.
     */
    override fun setBottomVisibility(visible: Boolean) {
        super.setBottomVisibility(visible)
        if (isStart()) {
            startTimers()
        }
        bottomControls.visibility = View.GONE
        maskView.visibility = View.GONE
        progressBar!!.visibility = View.VISIBLE
    }

    // 空实现，不调用父类
    override fun releasePlayer() {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The cast needs this tag to already hold a Boolean, and fullscreen is entered again only
        // when the lock is on and focus has come back.
        val lockCurrentState = getTag(com.bratetia.player.R.id.fullscreen_lock_state) as Boolean
        if (lockCurrentState && hasFocus) {
            VideoUtils.enterFullScreen(mContext)
        }
    }

    override fun updateProgress(secDuration: Long, secCurrentPosition: Long) {
        super.updateProgress(secDuration, secCurrentPosition)
        // The parent class updates the seek bar first, so the thin bar gets the fresh value.
        progressBar!!.progress = seekBar.progress
    }

    override fun onBufferEnd() {
        super.onBufferEnd()
        // After buffering ends, the start button comes back only if the bottom overlay is showing.
        if (isBottomVisible) {
            startButton.visibility = View.VISIBLE
        }
    }

    /**
     * startButton is selected only in onStart; pause, complete and normal all clear it.
     */
    override fun onPause() {
        super.onPause()
        startButton.isSelected = false
        progressBar!!.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        startButton.isSelected = true
        progressBar!!.visibility = View.VISIBLE
    }

    override fun onComplete() {
        super.onComplete()
        startButton.isSelected = false
        progressBar!!.visibility = View.VISIBLE
    }

    override fun onNormal() {
        super.onNormal()
        startButton.isSelected = false
    }

    override fun hideOverlays() {
        super.hideOverlays()
        progressBar!!.visibility = View.GONE
    }

    //<editor-fold desc="Back Normal">
    fun restoreNormal(force: Boolean) {
        // Playback is paused only if it is running and force is true; both exitFullscreen and
        // onRelease pass true.
        if (isStart() && force) {
            pauseSelf()
        }
        FullscreenVideoHelper.exitNewPortraitFullscreen(this)
        bottomControls.visibility = View.VISIBLE
        val animator3 = ObjectAnimator.ofFloat(topBar, "alpha", topBar!!.alpha, 0.0f)
        val animator4 = ObjectAnimator.ofFloat(bottomControls, "alpha", bottomControls.alpha, 1.0f)
        // These scale the start button back to 1 but take their start value from scaleLayout's
        // current scale, not from the button's own.
        val animator5 = ObjectAnimator.ofFloat(startButton, "scaleX", scaleLayout!!.scaleX, 1.0f)
        val animator6 = ObjectAnimator.ofFloat(startButton, "scaleY", scaleLayout!!.scaleY, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animator3, animator4, animator5, animator6)
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.duration = MAX_ANIM_DURATION.toLong()
        animatorSet.start()
        // In the completed state, these GONE settings take effect at once over the VISIBLE set
        // above, while the alpha animation on bottomControls keeps running.
        if (isCompleted) {
            startButton.visibility = View.GONE
            maskView.visibility = View.GONE
            bottomControls.visibility = View.GONE
            videoContainer.visibility = View.GONE
            thumbView.isAutoMeasure = false
        }

        bottomMask.visibility = View.GONE
        layoutOptions!!.visibility = View.GONE
        progressBar!!.visibility = View.GONE
    }

    override fun exitFullscreen() {
        restoreNormal(true)
    }
    //</editor-fold>

    //<editor-fold desc="Animate Restore">
    private fun animateRestore() {
        // Returns scaleLayout to no translation and scale 1 and fades the overlays back to full
        // alpha. When it ends, it resumes playback only if a drag paused it.
        val animator1 = ObjectAnimator.ofFloat(scaleLayout, "translationX", scaleLayout!!.translationX, 0.0f)
        val animator2 = ObjectAnimator.ofFloat(scaleLayout, "translationY", scaleLayout!!.translationY, 0.0f)
        val animator3 = ObjectAnimator.ofFloat(scaleLayout, "scaleX", scaleLayout!!.scaleX, 1.0f)
        val animator4 = ObjectAnimator.ofFloat(scaleLayout, "scaleY", scaleLayout!!.scaleY, 1.0f)
        val animator5 = ObjectAnimator.ofFloat(topBar, "alpha", topBar!!.alpha, 1.0f)
        val animator6 = ObjectAnimator.ofFloat(bottomMask, "alpha", bottomMask.alpha, 1.0f)
        val animator7 = ObjectAnimator.ofFloat(layoutOptions, "alpha", layoutOptions!!.alpha, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animator1, animator2, animator3, animator4, animator5, animator6, animator7)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (resumeOnRelease) {
                    resumeOnRelease = false
                    continuePlay()
                }
            }
        })
        animatorSet.interpolator = DecelerateInterpolator()
        //按大小属性动画时长
        val duration = MathUtils.clamp(Math.abs(scaleLayout!!.translationY) / (scaleLayout!!.height / 5.0f) * MAX_ANIM_DURATION, 150.0f, MAX_ANIM_DURATION)
        animatorSet.duration = duration.toLong()
        animatorSet.start()
    }
    //</editor-fold>

    //<editor-fold desc="OnDrag">
    override fun onDrag(mStartX: Float, mStartY: Float, dx: Float, dy: Float) {
        // An upward drag only moves the view and leaves scale and alpha alone, so a slow upward
        // release always springs back.
        if (dy < 0) {
            scaleLayout!!.translationX = dx
            scaleLayout!!.translationY = dy
        } else {
            val secAlpha = 1.0f
            val width = scaleLayout!!.width.toFloat()
            val height = scaleLayout!!.height.toFloat()
            // Scale is 1 − 1.5 × dy / height; with height 1000, dy 100 gives 0.85, dy 200 gives
            // 0.70, and from about dy 333 on it stays at the 0.5 floor.
            var scale = secAlpha - 2 * dy / height * MIN_SCALE
            scale = Math.max(MIN_SCALE_FLOOR, scale)
            if (ChannelUtil.isPreview()) {
                val vibrator = mContext
                        .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // These compare the new scale with scaleX before it is written below, so a 50 ms
                // pulse fires only when the drag crosses MIN_SCALE in either direction.
                if (scale < MIN_SCALE && scaleLayout!!.scaleX >= MIN_SCALE) {
                    vibrator.vibrate(50)
                } else if (scale >= MIN_SCALE && scaleLayout!!.scaleX < MIN_SCALE) {
                    vibrator.vibrate(50)
                }
            }
            scaleLayout!!.scaleX = scale
            scaleLayout!!.scaleY = scale
            // This removes the shift that scaling around the center gives the touch start point;
            // with width 1000, mStartX 200 and scale 0.8, factorX is (500 − 200) × 0.2 = 60, so
            // translationX is dx − 60.
            val factorX = (width / 2.0f - mStartX) * (secAlpha - scale)
            val factorY = (height / 2.0f - mStartY) * (secAlpha - scale)
            scaleLayout!!.translationX = dx - factorX
            scaleLayout!!.translationY = dy - factorY
            // At scale 0.8, the top bar gets alpha 0.64 and the bottom mask and options get about
            // 0.41, so they fade faster.
            topBar!!.alpha = Math.pow(scale.toDouble(), 2.0).toFloat()
            bottomMask.alpha = Math.pow(scale.toDouble(), 4.0).toFloat()
            layoutOptions!!.alpha = Math.pow(scale.toDouble(), 4.0).toFloat()
        }
        // Any drag event while playing pauses and sets resumeOnRelease. Only the end listener in
        // animateRestore clears it.
        if (isStart()) {
            resumeOnRelease = true
            pauseSelf()
        }
    }
    //</editor-fold>

    //<editor-fold desc="OnRelease">
    override fun onRelease(velocityY: Int) {
        // A release at or above the threshold velocity always exits. A slower one exits only if
        // the view is already shrunk below MIN_SCALE, and otherwise it springs back.
        if (velocityY < SWIPE_THRESHOLD) {
            if (scaleLayout!!.scaleX < MIN_SCALE) {
                restoreNormal(true)
            } else {
                animateRestore()
            }
        } else {
            restoreNormal(true)
        }
    }
    //</editor-fold>

    override fun handleContainerClick() {
        clickStart()
    }

    fun showSnapshot() {
        // If no bitmap is returned, the snapshot view is left as it was.
        val bitmap = getBitmap()
        if (bitmap != null) {
            snapshotView!!.setImageBitmap(bitmap)
            snapshotView!!.visibility = View.VISIBLE
        }
    }

}
