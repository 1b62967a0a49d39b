/*
 * Hosts one fullscreen video view and three floating picture-in-picture views (recorded video,
 * live player, live pusher) over the host activity. A show call records the source rect in the
 * shared originRect, waits for the next layout pass and then animates the floating view from that
 * rect to the bottom-right corner. A restore call animates it back to the recorded rect, hides it,
 * and releases it. On a configuration change, the first visible floating view is re-docked after a
 * delay, and the restorable flag keeps only one such re-dock pending at a time.
 */
package com.syvonix.lib.applet.floating

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.syvonix.lib.applet.live.holder.LivePlayerHolder
import com.syvonix.lib.applet.live.holder.LivePusherHolder
import com.syvonix.lib.applet.live.holder.PipLivePlayerView
import com.syvonix.lib.applet.live.holder.PipLivePusherView
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerService
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerView
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.pip.player.PipPlayerContext
import com.syvonix.lib.applet.pip.player.PipPlayerView

@SuppressLint("ViewConstructor")
class FloatingContainer(private val host: Host) : FrameLayout(host.activity) {
    /**
     * There is one source rect shared by all three floating views, so each show call overwrites
     * it. Restore methods read it, and the internal-close callbacks clear it.
     */
    private var originRect: Rect? = null

    /**
     * When the floating view closes itself, this clears the shared source rect and hides the view.
     * The two live views below do the same.
     */
    private val videoFloat: PipPlayerView = PipPlayerView(host).apply {
        setOnInternalClose {
            originRect = null
            visibility = View.GONE
        }
    }
    private val livePlayerFloat: PipLivePlayerView = PipLivePlayerView(host).apply {
        setOnInternalClose {
            originRect = null
            visibility = View.GONE
        }
    }
    private val livePusherFloat: PipLivePusherView = PipLivePusherView(host).apply {
        setOnInternalClose {
            originRect = null
            visibility = View.GONE
        }
    }
    /**
     * This is added first in init, so the floating views added after it are drawn above it.
     */
    private val fullscreenPlayer: VideoPlayerView = VideoPlayerView(host).apply {
        visibility = View.GONE
        tag = "FullscreenPlayer"
    }

    /**
     * These are sizes in pixels. At a density of 2.5, the two sizes come out as 500 and 300
     * pixels.
     */
    private val margin = 16.dp2pixels(context)
    private val largeSize = (200 * context.resources.displayMetrics.density).toInt()
    private val smallSize = (120 * context.resources.displayMetrics.density).toInt()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * False while a delayed re-dock is queued. onConfigurationChanged sets it, and the posted
     * runnable clears it.
     */
    private var restorable = true

    init {
        setBackgroundColor(Color.TRANSPARENT)
        addView(fullscreenPlayer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        videoFloat.visibility = View.GONE
        addView(videoFloat)
        livePlayerFloat.visibility = View.GONE
        addView(livePlayerFloat)
        livePusherFloat.visibility = View.GONE
        addView(livePusherFloat)
    }

    /**
     * The release call runs right after the animation starts, not when the animation ends.
     */
    fun restoreLivePlayer() {
        animateBackToOrigin(livePlayerFloat)
        livePlayerFloat.releasePipPlayer()
    }

    fun restoreLivePusher() {
        animateBackToOrigin(livePusherFloat)
        livePusherFloat.releasePipPusher()
    }

    fun restoreVideo() {
        animateBackToOrigin(videoFloat)
        videoFloat.release()
    }

    val isFullscreenVisible: Boolean
        get() = fullscreenPlayer.visibility == View.VISIBLE
    /**
     * Based only on child visibility. A view still animating back to its origin counts as visible
     * until its end listener sets GONE.
     */
    val isAnyFloatingVisible: Boolean
        get() = isVideoVisible || isLivePlayerVisible || isLivePusherVisible
    val isLivePlayerVisible: Boolean
        get() = livePlayerFloat.visibility == View.VISIBLE
    val isLivePusherVisible: Boolean
        get() = livePusherFloat.visibility == View.VISIBLE
    val isVideoVisible: Boolean
        get() = videoFloat.visibility == View.VISIBLE

    /**
     * Only the first visible view in the order video, live player, live pusher is re-docked. For
     * the pusher, pushing stops right away, and the pip-pending call follows the snap after a
     * longer wait of 800 ms.
     */
    fun restoreAllWithDelay() {
        if (isVideoVisible) {
            handler.postDelayed({ snapToEdge(videoFloat).also { restorable = true } }, 500)
        } else if (isLivePlayerVisible) {
            handler.postDelayed({ snapToEdge(livePlayerFloat).also { restorable = true } }, 500)
        } else if (isLivePusherVisible) {
            livePusherFloat.pipLivePusherContext?.stopPushing()
            handler.postDelayed({
                snapToEdge(livePusherFloat)
                livePusherFloat.pipLivePusherContext?.setPipPending()
                restorable = true
            }, 800)
        }
    }

    fun showFullscreen(): VideoPlayerView {
        fullscreenPlayer.visibility = View.VISIBLE
        return fullscreenPlayer
    }

    /**
     * A second configuration change while a re-dock is queued posts nothing new.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (isAnyFloatingVisible && restorable) {
            restorable = false
            restoreAllWithDelay()
        }
    }

    /**
     * Delegates to the floating view's closePip, which, unlike the restore methods, runs no return
     * animation from here.
     */
    fun releaseVideo() {
        videoFloat.closePip()
    }

    fun releaseLivePusher() {
        livePusherFloat.closePip()
    }

    fun releaseLivePlayer() {
        livePlayerFloat.closePip()
    }

    /**
     * Reads the service before hiding the view and clearing its render session, then switches the
     * service to display mode 100 and returns it. The return value is null when no service was
     * attached.
     */
    fun exitFullscreen(): VideoPlayerService? {
        val service = fullscreenPlayer.videoPlayerService
        fullscreenPlayer.visibility = View.GONE
        fullscreenPlayer.clearRenderSession()
        service?.setDisplayMode(100)
        return service
    }

    /**
     * The counterpart of exitFullscreen: it switches the service to mode 101 before attaching it
     * to the fullscreen view at the given position.
     */
    fun attachFullscreenService(service: VideoPlayerService, position: Long): VideoPlayerView {
        fullscreenPlayer.visibility = View.VISIBLE
        service.setDisplayMode(101)
        fullscreenPlayer.attachServiceAt(service, position)
        return fullscreenPlayer
    }

    /**
     * Does nothing if the pusher float is already visible or the holder has no view. The holder
     * view's current size gives the aspect ratio for the floating size.
     */
    fun showLivePusher(livePusherContext: LivePusherHolder, rectFrom: Rect) {
        if (!isLivePusherVisible) {
            livePusherContext.view?.also {
                val width = it.width
                val height = it.height
                animateToRect(livePusherFloat, width, height, rectFrom)
                visibility = View.VISIBLE
                livePusherFloat.visibility = View.VISIBLE
                livePusherFloat.attachPipPusher(livePusherContext)
                originRect = rectFrom
            }
        }
    }

    fun showLivePlayer(livePlayerContext: LivePlayerHolder, rectFrom: Rect) {
        if (!isLivePlayerVisible) {
            livePlayerContext.view?.also {
                val width = it.width
                val height = it.height

                val params = livePlayerContext.playerParams
                // A "horizontal" player swaps width and height. For example, a 1080x1920 view is
                // treated as 1920x1080 and gets the wider landscape float.
                if (params?.orientation == "horizontal") {
                    animateToRect(livePlayerFloat, height, width, rectFrom)
                } else {
                    animateToRect(livePlayerFloat, width, height, rectFrom)
                }

                visibility = View.VISIBLE
                livePlayerFloat.visibility = View.VISIBLE
                livePlayerFloat.attachPipPlayer(livePlayerContext)
                originRect = rectFrom
            }
        }
    }

    fun showVideoPlayer(videoPlayerContext: PipPlayerContext, rectFrom: Rect) {
        if (isVideoVisible) {
            return
        }
        // A missing player or an unknown size reads as 0, which selects the rect-size fallback
        // below.
        val width = videoPlayerContext.videoPlayer?.videoWidth ?: 0
        val height = videoPlayerContext.videoPlayer?.videoHeight ?: 0
        // Until the player knows its video size, the source rect gives the aspect ratio.
        val sized = width > 0 && height > 0
        animateToRect(videoFloat, if (sized) width else rectFrom.width(), if (sized) height else rectFrom.height(), rectFrom)
        visibility = View.VISIBLE
        videoFloat.visibility = View.VISIBLE
        videoFloat.bind(videoPlayerContext)
        originRect = rectFrom
    }

    // Landscape docks the floating view at the top right, portrait at the bottom right.
    private fun snapToEdge(pip: PipViewContainer) {
        val resources = context.resources
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pip.translationX = (width - pip.width - pip.dockEdge).toFloat()
            // The top offset comes from the host's content layout only when the host is an
            // AppHost; otherwise it is 0.
            pip.translationY = ((host as? AppHost)?.getContentLayout()?.top ?: 0).toFloat()
        } else {
            pip.translationX = (width - pip.width - pip.dockEdge).toFloat()
            pip.translationY = (height - pip.height - pip.dockEdge).toFloat()
        }
    }

    // Wide sources get the larger width; the height keeps the source aspect ratio.
    private fun computeFloatingSize(sourceWidth: Int, sourceHeight: Int): Pair<Int, Int> {
        // Example at density 2, where largeSize is 400 and smallSize is 240: a 1920x1080 source
        // gives 400x225, and a 720x1280 source gives 240x426. A zero source width makes the float
        // division infinite or NaN, which toInt turns into Int.MAX_VALUE or 0.
        val targetWidth = if (sourceWidth >= sourceHeight) largeSize else smallSize
        val targetHeight = (targetWidth.toFloat() * sourceHeight / sourceWidth).toInt()
        return targetWidth to targetHeight
    }

    /**
     * The listener is registered first, and then the target is sized to the source rect and a
     * layout is requested. The animation therefore starts on a pass in which both the container
     * size and the target size are known.
     */
    private fun animateToRect(target: View, targetWidth: Int, targetHeight: Int, rect: Rect) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Returning without removing the listener makes it retry on the next layout pass,
                // until the target has a real size.
                if (target.width == 0 || target.height == 0) {
                    return
                }

                // The listener is removed before animating, so later layout passes, including
                // those caused by the size animators, don't start the animation again.
                this@FloatingContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                target.pivotX = 0f
                target.pivotY = 0f

                // These shadow the parameters: the incoming source dimensions are turned into the
                // floating size here.
                val (targetWidth, targetHeight) = computeFloatingSize(targetWidth, targetHeight)
                // End position is the bottom-right corner, inset by margin. For example, in a
                // 1080x2200 container with a 400x225 float and a 32 px margin, the target is (648,
                // 1943).
                val right = (this@FloatingContainer.width - targetWidth - margin).toFloat()
                val bottom = (this@FloatingContainer.height - targetHeight - margin).toFloat()
                // The view starts at the source rect's top-left corner, so the animation appears
                // to lift out of the original content.
                target.translationX = rect.left.toFloat()
                target.translationY = rect.top.toFloat()
                val lp = target.layoutParams
                val set = AnimatorSet()
                val animatorRight = ObjectAnimator.ofFloat(target, "translationX", target.translationX, right)
                val animatorBottom = ObjectAnimator.ofFloat(target, "translationY", target.translationY, bottom)
                // The same layout params object is mutated and reassigned on each frame, which
                // makes the view lay out again at the new width. The update listener is dropped
                // when the animation ends or is cancelled.
                val animatorWidth = ValueAnimator.ofInt(lp.width, targetWidth).also {
                    it.addUpdateListener { animator ->
                        lp.width = animator.animatedValue as Int
                        target.layoutParams = lp
                    }
                    it.addListener(object : SelfRemovingAnimatorListener() {
                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)
                            it.removeAllUpdateListeners()
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            it.removeAllUpdateListeners()
                        }
                    })
                }
                val animatorHeight = ValueAnimator.ofInt(lp.height, targetHeight).also {
                    it.addUpdateListener { animator ->
                        lp.height = animator.animatedValue as Int
                        target.layoutParams = lp
                    }
                    it.addListener(object : SelfRemovingAnimatorListener() {
                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)
                            it.removeAllUpdateListeners()
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            it.removeAllUpdateListeners()
                        }
                    })
                }
                set.playTogether(
                    animatorRight, animatorBottom, animatorWidth, animatorHeight
                )
                // Uses the platform's short animation duration. The return animation below uses
                // the same value.
                set.duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                set.start()
            }
        })
        // Initial size equals the source rect, which is the start value read by the width and
        // height animators once layout completes.
        val layoutParams = target.layoutParams
        layoutParams.width = rect.width()
        layoutParams.height = rect.height()
        target.requestLayout()
    }

    /**
     * With no recorded rect, translation returns to 0,0 and the size stays unchanged.
     */
    private fun animateBackToOrigin(view: View) {
        val lp = view.layoutParams
        val set = AnimatorSet()
        val animatorLeft = ObjectAnimator.ofFloat(view, "translationX", view.translationX, originRect?.left?.toFloat() ?: 0f)
        val animatorTop = ObjectAnimator.ofFloat(view, "translationY", view.translationY, originRect?.top?.toFloat() ?: 0f)
        val animatorWidth: ValueAnimator = ValueAnimator.ofInt(lp.width, originRect?.width() ?: lp.width).also {
            it.addUpdateListener { animator ->
                lp.width = animator.animatedValue as Int
                view.layoutParams = lp
            }
            it.addListener(object : SelfRemovingAnimatorListener() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    it.removeAllUpdateListeners()
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    it.removeAllUpdateListeners()
                }
            })
        }
        val animatorHeight: ValueAnimator = ValueAnimator.ofInt(lp.height, originRect?.height() ?: lp.height).also {
            it.addUpdateListener { animator ->
                lp.height = animator.animatedValue as Int
                view.layoutParams = lp
            }
            it.addListener(object : SelfRemovingAnimatorListener() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    it.removeAllUpdateListeners()
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    it.removeAllUpdateListeners()
                }
            })
        }

        set.playTogether(
            animatorLeft, animatorTop, animatorWidth, animatorHeight
        )
        set.duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        // Hiding happens only at the end, so the view stays visible, and still counts as visible,
        // during the return animation.
        set.addListener(object : SelfRemovingAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view.visibility = View.GONE
            }
        })
        set.start()
    }

    companion object

}
