/*
 * A loading view that cycles tvMore through one, two and three dots with a repeating 800 ms linear
 * animation. The animation starts when the view is attached and pauses on detach, where the
 * animator is also dropped, so the next attach builds a new one.
 */
package com.belvaren.zqzx.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.belvaren.zqzx.databinding.LayoutLoadingViewBinding

class WhLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs){

    val binding = LayoutLoadingViewBinding.inflate(LayoutInflater.from(context), this)

    var valueAnimator: ValueAnimator? = null

    /**
     * Calling this while the animation is running restarts the same animator from the beginning.
     */
    fun startLoading() {
        if (valueAnimator == null) {
            // The value reaches 3 only at the end of each cycle, and updateDots has no case for
            // it, so "..." stays shown until the next cycle.
            valueAnimator = ValueAnimator.ofInt(0, 1, 2, 3).apply {
                addUpdateListener { animation ->
                    updateDots(animation)
                }
            }
        }
        // Applied on every call, so a reused animator keeps the same settings.
        valueAnimator?.interpolator = LinearInterpolator()
        valueAnimator?.duration = 800L
        valueAnimator?.repeatCount = ValueAnimator.INFINITE
        valueAnimator?.start()
    }

    private fun updateDots(animation: ValueAnimator) {
        when (animation.animatedValue as Int) {
            0 -> binding.tvMore.text = "."
            1 -> binding.tvMore.text = ".."
            2 -> binding.tvMore.text = "..."
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoading()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        valueAnimator?.pause()
        // Clearing the field makes the next startLoading create a fresh animator.
        valueAnimator = null
    }

}
