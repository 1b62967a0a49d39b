/*
 * Holds shared behaviour for live video detail fragments: empty tab and danmaku hooks that
 * subclasses may override, a fullscreen flag, and back handling that lets VideoUtils consume the
 * press before the base fragment does. It also has two layout helpers. animateTopMargin drives a
 * view's FrameLayout top margin with a ValueAnimator. applyLineLayoutLater waits for a pre-draw
 * pass, so the description TextView's line count is known before its margin and gravity are
 * chosen.
 */
package com.belvaren.zqzx.ui.post.live.video.base

import android.animation.ValueAnimator
import android.view.BetterOnPreDrawListener
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.belvaren.zqzx.base.BaseFragment
import com.belvaren.zqzx.ui.post.live.tab.adpter.LivePagerAdapter
import com.bratetia.player.video.PPVideoView
import com.bratetia.player.video.PPVideoViewLive
import comment.input.CommentInputLauncher
import app.device.DisplayUtils
import sk.VideoUtils
import app.comment3.CommentPresenter

abstract class BaseLiveFragment<P : CommentPresenter<*>, A : LivePagerAdapter<*>> : BaseFragment(), TabLayout.OnTabSelectedListener, PPVideoViewLive.DanmakuVisibilityListener, PPVideoViewLive.FullscreenListener {
    @JvmField
    var helper: CommentInputLauncher? = null
    /**
     * Only setFullScreen writes this field; onFullscreenChanged does not change it.
     */
    private var fullScreen = false

    override fun onTabSelected(tab: TabLayout.Tab) {}
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
    fun onBackButtonClick(v: View?) {
        activity?.onBackPressed()
    }

    fun isLiveStream(mVideoView: PPVideoView?): Boolean {
        // A null view gives false; otherwise the result is true only when mediaType equals 0.
        return mVideoView != null && mVideoView.mediaType == 0
    }

    fun isFullScreen(): Boolean {
        return fullScreen
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    override fun onFullscreenChanged(fullscreen: Boolean) {
        // The new fullscreen value is ignored here; the only effect is another lazyLoad call.
        lazyLoad()
    }

    override fun onDanmakuShow() {}
    override fun onDanmakuHide() {}

    fun animateTopMargin(view: View?, fromMargin: Int, toMargin: Int) {
        // For example, animating from 0 to 200 on a view 100 px high moves the top margin from
        // -100 to 100 over 300 ms, slowing toward the end.
        val va = ValueAnimator.ofInt(fromMargin, toMargin)
        va.addUpdateListener { animation: ValueAnimator -> updateTopMargin(view, animation) }
        va.interpolator = DecelerateInterpolator()
        va.setDuration(300).start()
    }

    override fun onBackPressedSupport(): Boolean {
        // The || short-circuits, so the base fragment only sees the press when VideoUtils returns
        // false.
        return VideoUtils.handleBackPress(mActivity) || super.onBackPressedSupport()
    }

    fun applyLineLayoutLater(tvDesc: TextView?, marginDp: Int) {
        val view = tvDesc ?: return
        // A null TextView or observer means no adjustment is scheduled.
        val observer = view.viewTreeObserver ?: return
        // adjustLineLayout calls requireContext, which throws IllegalStateException if the
        // fragment has detached by the time the listener fires.
        observer.addOnPreDrawListener(BetterOnPreDrawListener(view) { adjustLineLayout(view, this@BaseLiveFragment, marginDp) })
    }

    companion object {
        private fun updateTopMargin(view: View?, animation: ValueAnimator) {
            val topMargin = animation.animatedValue as Int
            // The view must be non-null and laid out in a FrameLayout; otherwise the !! or the
            // cast throws.
            val layoutParams = view!!.layoutParams as FrameLayout.LayoutParams
            // The view's height is subtracted, so an animated value equal to the height gives a
            // top margin of 0.
            layoutParams.topMargin = topMargin - view.height
            view.requestLayout()
        }

        private fun adjustLineLayout(tvDesc: TextView, fragment: BaseLiveFragment<*, *>, marginDp: Int): Boolean {
            val lineCount = tvDesc.lineCount

            // 只有一行，则将文字居中
            val lp = tvDesc.layoutParams as LinearLayout.LayoutParams
            // A lineCount of 0 also takes the single-line branch, giving no top margin and
            // vertical centring.
            if (lineCount <= 1) {
                lp.topMargin = DisplayUtils.dpToPx(0.0f, fragment.requireContext())
                lp.gravity = Gravity.CENTER_VERTICAL
            } else {
                // 多行时靠上显示
                lp.topMargin = DisplayUtils.dpToPx(marginDp.toFloat(), fragment.requireContext())
                lp.gravity = Gravity.TOP or Gravity.START
            }
            tvDesc.layoutParams = lp
            // False is passed back to BetterOnPreDrawListener as this callback's result.
            return false
        }
    }
}
