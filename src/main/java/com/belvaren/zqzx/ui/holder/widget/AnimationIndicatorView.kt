/*
 * Draws a banner page indicator as a horizontal row of progress bars, one per page, separated by
 * thin divider views. setupIndicator rebuilds the row and selects the starting page through
 * onPageSelected. Each selection restarts a 3-second linear animator. The animator's evaluator
 * fills the current page's bar from 0 to 100, while updateProgress fills earlier bars and empties
 * later ones. Dragging pauses the animator and idle or settling resumes it. currentPage, the
 * progressBars map and animator are shared by all these callbacks.
 */
package com.belvaren.zqzx.ui.holder.widget

import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager2.widget.ViewPager2
import banner.IndicatorConfig
import cn.bratetia.android.library.banner2.indicator.Indicator
import com.belvaren.zqzx.R
import app.device.DisplayUtils

class AnimationIndicatorView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : LinearLayout(context, attrs, defStyleAttr),
        Indicator {
        // 指示器配置
        private val indicatorConfig = IndicatorConfig()

        // 进度条映射（key: position, value: ProgressBar）
        private val progressBars = SparseArray<ProgressBar>()

        // 当前位置索引
        private var currentPage = 0

        // 动画器
        private var animator: ValueAnimator? = null

        init {
            // Horizontal orientation lets the weighted bars share the row's width side by side.
            orientation = HORIZONTAL

            // Set default config values.
            indicatorConfig.setDividerWidth(DisplayUtils.dpToPx(2f, context))
            // Defaults are a 2dp divider width and a 7dp bar height, converted to pixels for the
            // current display.
            indicatorConfig.setBarHeight(DisplayUtils.dpToPx(7f, context))
        }

        /**
         * 初始化指示器（创建进度条和分隔）
         */
        override fun setupIndicator(
            pageCount: Int,
            currentPosition: Int,
        ) {
            // Count and index are stored in the config before the early return, so they are
            // recorded even for a single page.
            indicatorConfig.setPageCount(pageCount)
            indicatorConfig.setCurrentIndex(currentPosition)

            // 清空旧视图
            if (childCount > 0) removeAllViews()
            // Clearing the map keeps stale bars from a previous setup out of later progress
            // updates.
            if (progressBars.size() != 0) progressBars.clear()

            // With zero or one page, no views are added and no animator is started. Any animator
            // still running writes nothing, because hasValidPage is false on an empty map.
            if (pageCount <= 1) {
                return
            }

            // 创建进度条和分隔
            for (i in 0..<pageCount) {
                // For pageCount 3 the children are bar, divider, bar, divider, bar, and the map
                // keys 0 to 2 match page positions.
                val progressBar = createProgressBar()
                addView(progressBar)
                progressBars.put(i, progressBar)

                // 不是最后一项添加分隔条
                if (i != pageCount - 1) {
                    addView(createDivider())
                }
            }
            // Starts animating from the initial position once all bars exist.
            onPageSelected(currentPosition)
        }

        /**
         * 创建进度条
         */
        private fun createProgressBar(): ProgressBar =
            (
                LayoutInflater
                    .from(context)
                    .inflate(R.layout.s3, null) as ProgressBar
            ).apply {
                // Width 0 with weight 1 makes the bars split the width left after the fixed-width
                // dividers equally.
                layoutParams =
                    LayoutParams(
                        0,
                        indicatorConfig.getBarHeight(),
                    ).apply {
                        weight = 1f
                    }
            }

        /**
         * 创建分隔
         */
        private fun createDivider(): View =
            View(context).apply {
                // The divider fills the row height at the configured width.
                layoutParams = LayoutParams(indicatorConfig.getDividerWidth(), LayoutParams.MATCH_PARENT)
                setBackgroundColor(ResourcesCompat.getColor(resources, R.color.T2, null))
            }

        /**
         * 检查是否有有效的页面信息
         */
        private fun hasValidPage(): Boolean = progressBars.size() != 0 && currentPage < progressBars.size()

        override fun getIndicatorConfig(): IndicatorConfig = indicatorConfig

        /**
         * 获取指示器视图
         */
        override fun getIndicatorView(): View {
            // 当指示器可见时，更新指示器布局参数
            if (indicatorConfig.isIndicatorVisible()) {
                Log.d("TAG", "getIndicatorView:" + indicatorConfig.getBarHeight())
                // Only when the config marks the indicator visible are the layout params replaced
                // with FrameLayout params: full width, bar height, bottom gravity and the config
                // margins. Otherwise the existing params are kept.
                layoutParams =
                    FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        indicatorConfig.getBarHeight(),
                    ).apply {
                        // 设置重力为底部
                        gravity = Gravity.BOTTOM
                        // 配置边距
                        leftMargin = indicatorConfig.getMargins().left
                        rightMargin = indicatorConfig.getMargins().right
                        topMargin = indicatorConfig.getMargins().top
                        bottomMargin = indicatorConfig.getMargins().bottom
                    }
            }
            return this
        }

        // The evaluator is used only for its side effect on each frame: progress comes from the
        // fraction, not the animated value. For example, fraction 0.25 sets the current bar to 25.
        private val evaluator =
            object : FloatEvaluator() {
                override fun evaluate(
                    fraction: Float,
                    startValue: Number,
                    endValue: Number,
                ): Float {
                    // Guards against a currentPage with no matching bar.
                    if (hasValidPage()) {
                        progressBars[currentPage].progress = (fraction * 100).toInt()
                    }
                    // Returning the normal interpolated value keeps the animator itself working as
                    // usual.
                    return super.evaluate(fraction, startValue, endValue)
                }
            }

        /**
         * 更新进度显示
         */
        fun updateProgress() {
            // Bars at or before currentPage get 100 and later ones get 0; with currentPage 1 of 3
            // this gives 100, 100, 0. Later frames then overwrite the current bar with the
            // animated fraction.
            with(progressBars) {
                val length = size()
                for (i in 0 until length) {
                    val key = keyAt(i)
                    valueAt(i).progress = (if (key > currentPage) 0 else 100)
                }
            }
        }

        // Scroll offsets are ignored; progress changes only on selection and scroll-state changes.
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
        ) {
            // 不处理中间滚动过程
        }

        override fun onPageSelected(position: Int) {
            // currentPage is set before the animator is rebuilt, so the evaluator writes into the
            // newly selected bar.
            currentPage = position
            // Cancelling first stops two animators from writing progress at the same time.
            animator?.cancel()
            animator =
                ValueAnimator.ofFloat(0f, 3000f).apply {
                    duration = 3000L
                    interpolator = LinearInterpolator()
                    setEvaluator(evaluator)
                }

            // When there are no bars, or position is past the last bar, the new animator is
            // created but never started.
            if (hasValidPage()) {
                animator?.start()
                updateProgress()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // resume only takes effect on a paused animator, so idle or settling without a prior
            // drag changes nothing.
            when (state) {
                ViewPager2.SCROLL_STATE_DRAGGING -> animator?.pause()
                ViewPager2.SCROLL_STATE_IDLE -> animator?.resume()
                ViewPager2.SCROLL_STATE_SETTLING -> animator?.resume()
            }
        }
    }
