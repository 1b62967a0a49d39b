/*
 * Draws the pull-down header for a SmartRefreshLayout: a 32dp image that steps through drawable
 * frames with the drag distance, and a 32dp progress bar shown while refreshing. The constructor
 * reads two drawable ids from attributes, builds both views in a centred vertical container with a
 * 20dp right margin, and settles the vertical padding. The layout then calls onInitialized,
 * onMoving, onStateChanged, onStartAnimator and onFinish in the course of a refresh; onMoving
 * forwards every offset to the height listeners and onFinish reports the result to a single finish
 * listener. Unlike the footer, it has no no-more-data state.
 */
package com.belvaren.zqzx.smartrefresh.header

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import anim.LoadingAnimator
import com.belvaren.zqzx.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import app.device.DisplayUtils
import util.DimenUtils

/**
 * 经典风格的下拉刷新头部
 */
@Suppress("MemberVisibilityCanBePrivate")
class PaperClassicsHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SimpleComponent(context, attrs, defStyle), RefreshHeader {

    private var arrowView: ImageView? = null//箭头视图
    private var progressView: ProgressBar? = null
    /**
     * Only set when initViews runs to its end, so it stays null when the context is a
     * FragmentActivity that already holds fragments.
     */
    private var preferences: SharedPreferences? = null

    private var kernel: RefreshKernel? = null
    private var animator: LoadingAnimator? = null
    /**
     * Returned from onFinish; nothing in this class changes it from 0.
     */
    private var finishResult = 0

    private var backgroundColor = 0
    /**
     * Created on the first add; it may hold the same listener more than once.
     */
    protected var heightChangeListeners: ArrayList<HeaderHeightChangeListener>? = null
    /**
     * A single slot: setOnFinishListener replaces it, and null turns the call off.
     */
    protected var finishListener: FinishListener? = null

    @DrawableRes
    private var arrowResId = 0

    @DrawableRes
    private var progressResId = 0
    /**
     * Padding used when the height is not exact; initViews replaces these defaults before the
     * first measure.
     */
    private var mPaddingTop = 20
    private var mPaddingBottom = 20

    /**
     * Runs before frameResIds below is initialised, so nothing called from here may read that
     * list.
     */
    init {
        mSpinnerStyle = SpinnerStyle.FixedFront
        initAttributes(context, attrs)
        initViews(context, attrs)
    }

    /**
     * The 32dp square bounds match the size given to the progress bar; the !! throws during
     * construction if the drawable comes back null.
     */
    private fun createProgressDrawable(context: Context): Drawable {
        val drawable = ContextCompat.getDrawable(context, progressResId)!!
        val size = DisplayUtils.dpToPx(32.0f, context)
        drawable.setBounds(0, 0, size, size)
        return drawable
    }

    /**
     * Falls back to built-in drawables when the attributes are not set; recycle must follow the
     * last read.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.D1)
        arrowResId = ta.getResourceId(R.styleable.E1, R.drawable.H8)
        progressResId = ta.getResourceId(R.styleable.F1, R.drawable.Xj)
        ta.recycle()
    }

    /**
     * Adding twice means two calls per move, but removeHeightChangeListener drops every copy.
     */
    fun addHeightChangeListener(headerHeightChangeListener: HeaderHeightChangeListener) {
        if (heightChangeListeners == null) {
            heightChangeListeners = arrayListOf()
        }
        heightChangeListeners?.add(headerHeightChangeListener)
    }

    fun initViews(context: Context, attrs: AttributeSet?) {
        val container = LinearLayout(context)
        container.id = android.R.id.widget_frame
        container.gravity = Gravity.CENTER_HORIZONTAL
        container.orientation = LinearLayout.VERTICAL

        val lpArrow = LayoutParams(DimenUtils.toPx(32f), DimenUtils.toPx(32f))
        lpArrow.addRule(RelativeLayout.CENTER_HORIZONTAL)
        arrowView = View.inflate(context, R.layout.Ya, null) as ImageView
        arrowView!!.setImageResource(arrowResId)
        container.addView(arrowView, lpArrow)

        val lpProgress = LayoutParams(lpArrow as ViewGroup.LayoutParams)
        lpProgress.addRule(RelativeLayout.CENTER_HORIZONTAL)
        progressView = View.inflate(context, R.layout.Za, null) as ProgressBar
        progressView!!.indeterminateDrawable = createProgressDrawable(context)
        container.addView(progressView, lpProgress)

        val lpLayout = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lpLayout.addRule(RelativeLayout.CENTER_IN_PARENT)
        addView(container, lpLayout)

        // The layout preview shows the spinner; at run time the header starts with only the arrow.
        if (isInEditMode) {
            arrowView!!.visibility = GONE
        } else {
            progressView!!.visibility = GONE
        }

        // Set after addView because an inflated view with no root has no layoutParams until it is
        // added, and the cast would fail on null.
        val indicatorMargin = DimenUtils.toPx(20f)
        (arrowView!!.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = indicatorMargin
        (progressView!!.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = indicatorMargin

        // Zero top or bottom padding becomes 6dp, and non-zero XML padding is kept; the results
        // are saved for onMeasure. Example: top 8px and bottom 0 give 8px above and 6dp below.
        if (paddingTop == 0) {
            if (paddingBottom == 0) {
                mPaddingTop = DimenUtils.toPx(6f)
                mPaddingBottom = DimenUtils.toPx(6f)
                setPadding(paddingLeft, mPaddingTop, paddingRight, mPaddingBottom)
            } else {
                mPaddingTop = DimenUtils.toPx(6f)
                mPaddingBottom = paddingBottom
                setPadding(paddingLeft, mPaddingTop, paddingRight, mPaddingBottom)
            }
        } else if (paddingBottom == 0) {
            mPaddingTop = paddingTop
            mPaddingBottom = DimenUtils.toPx(6f)
            setPadding(paddingLeft, mPaddingTop, paddingRight, mPaddingBottom)
        } else {
            mPaddingTop = paddingTop
            mPaddingBottom = paddingBottom
        }
        // If the host activity already holds fragments, initViews returns here and preferences
        // stays null; any error while checking is printed, and the preferences are then opened
        // anyway.
        try {
            if (context is FragmentActivity) {
                val fm = context.getSupportFragmentManager()
                @SuppressLint("RestrictedApi") val fragments = fm.getFragments()
                if (fragments.size > 0) {
                    return
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        preferences =
            context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE)
    }

    /**
     * Compares by identity, not equals, and removes every copy; the iterator's own remove avoids a
     * ConcurrentModificationException while walking the list. Does nothing before any listener was
     * added.
     */
    fun removeHeightChangeListener(headerHeightChangeListener: HeaderHeightChangeListener) {
        heightChangeListeners?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next === headerHeightChangeListener) {
                    iterator.remove()
                }
            }
        }
    }

    fun withSpinnerStyle(spinnerStyle: SpinnerStyle?): PaperClassicsHeader {
        mSpinnerStyle = spinnerStyle
        return this
    }

    /**
     * The finish listener hears the success flag before the animator stops; the returned value
     * goes back to the layout.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        finishListener?.onFinished(success)
        animator?.stop()
        return finishResult
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState
    ) {
        when (newState) {
            // Pulling shows the arrow frames and hides the spinner.
            RefreshState.PullDownToRefresh -> {
                arrowView!!.visibility = VISIBLE
                progressView!!.visibility = GONE
            }

            // During a refresh only the spinner is visible.
            RefreshState.Refreshing -> {
                progressView!!.visibility = VISIBLE
                arrowView!!.visibility = GONE
            }

            // While the footer loads, the header shows neither view; states not listed leave
            // visibility as it was.
            RefreshState.Loading -> {
                arrowView!!.visibility = GONE
                progressView!!.visibility = GONE
            }

            else -> {}
        }
    }

    override fun getSpinnerStyle(): SpinnerStyle = mSpinnerStyle

    override fun getView(): View = this

    /**
     * Returning false tells the layout that this header does not take part in horizontal drags.
     */
    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onInitialized(kernel: RefreshKernel, initialHeight: Int, maxDragHeight: Int) {
        this.kernel = kernel
        // Asks the layout to paint behind the header with backgroundColor, which keeps its initial
        // value in this class.
        kernel.requestDrawBackgroundFor(this, backgroundColor)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An exact height drops the vertical padding; otherwise the padding saved in initViews is
        // restored on each measure.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(paddingLeft, 0, paddingRight, 0)
        } else {
            setPadding(paddingLeft, mPaddingTop, paddingRight, mPaddingBottom)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // Only starts the animator; the Refreshing state makes the spinner visible.
        animator?.start()
    }

    fun setOnFinishListener(listener: FinishListener?) {
        finishListener = listener
    }

    override fun onMoving(
        isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        // Every move, whether dragged or not, passes the offset to each listener in the order they
        // were added.
        heightChangeListeners?.let {
            it.forEach { headerHeightChangeListener ->
                headerHeightChangeListener.onHeaderHeightChanged(
                    offset
                )
            }
        }
        if (isDragging) {
            // 按下拉比例选取要显示的动画帧
            val num = 30
            // Example: percent 0.4 gives 12 and frameResIds[12]; percent 2.0 gives 60, clamped to
            // 30.
            var framePosition = (percent * num).toInt()
            if (framePosition < 0) {
                framePosition = 0
            } else if (framePosition > num) {
                framePosition = num
            }
            // The list has 29 ids, so frames 1 to 28 change the image; 0, 29 and 30 keep the last
            // one shown.
            if (framePosition > 0 && framePosition < frameResIds.size) {
                val similarPosition = frameResIds[framePosition]
                arrowView?.setImageResource(similarPosition)
            }
        }
    }

    /**
     * Drag frames for onMoving, the same ids in the same order as the footer's list.
     */
    private val frameResIds = arrayListOf(
        R.drawable.B7,
        R.drawable.C7,
        R.drawable.N7,
        R.drawable.W7,
        R.drawable.Y7,
        R.drawable.Z7,
        R.drawable.a8,
        R.drawable.b8,
        R.drawable.c8,
        R.drawable.d8,
        R.drawable.D7,
        R.drawable.E7,
        R.drawable.F7,
        R.drawable.G7,
        R.drawable.H7,
        R.drawable.I7,
        R.drawable.J7,
        R.drawable.K7,
        R.drawable.L7,
        R.drawable.M7,
        R.drawable.O7,
        R.drawable.P7,
        R.drawable.Q7,
        R.drawable.R7,
        R.drawable.S7,
        R.drawable.T7,
        R.drawable.U7,
        R.drawable.V7,
        R.drawable.X7
    )

    /**
     * Receives the header offset on every onMoving call.
     */
    interface HeaderHeightChangeListener {
        fun onHeaderHeightChanged(height: Int)
    }

    /**
     * Called from onFinish with the layout's success flag.
     */
    interface FinishListener {
        fun onFinished(success: Boolean)
    }

    /**
     * Companion values are shared by all headers, so changing one affects every instance.
     */
    companion object {
        var millisecondDuration: Long = 1000
        var secondsDuration: Long = 60
        var minutesDuration: Long = 60
        var hoursDuration: Long = 3600
    }
}
