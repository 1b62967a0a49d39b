/*
 * Draws the pull-up footer for a SmartRefreshLayout: a 32dp image that steps through drawable
 * frames while the user drags, and a 32dp progress bar shown while loading. The constructor reads
 * two drawable ids from XML attributes, builds both views inside a centred vertical container and
 * settles the vertical padding. The refresh layout then drives the footer through onInitialized,
 * onMoving, onStateChanged, onStartAnimator and onFinish, which switch the two views on and off.
 * The noMoreData flag, set through setNoMoreData, overrides all of that: while it is true, the
 * state, start and finish callbacks leave both views hidden.
 */
package com.belvaren.zqzx.smartrefresh.footer

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import anim.LoadingAnimator
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import app.device.DisplayUtils
import util.DimenUtils

/**
 * 经典风格的上拉加载底部
 */
class PaperClassicsFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SimpleComponent(context, attrs, defStyle), RefreshFooter {

    /**
     * Only touched through null-safe calls, so start and stop are skipped while it is null.
     */
    protected var animator: LoadingAnimator? = null
    open var arrowView: ImageView? = null
    private var progressView: ProgressBar? = null
    /**
     * Kept from onInitialized once the refresh layout has attached this footer.
     */
    private var kernel: RefreshKernel? = null
    /**
     * Returned from onFinish; it stays 0 because this class never changes it.
     */
    private var finishResult = 0

    private var backgroundColor = 0
    /**
     * Vertical padding used when the height is not exact; initViews replaces these defaults before
     * the first measure.
     */
    private var mPaddingTop = 20
    private var mPaddingBottom = 20
    /**
     * While true, the footer shows neither view and ignores state changes; only setNoMoreData
     * changes it.
     */
    private var noMoreData = false

    /**
     * Created on the first add; while null, onMoving notifies nobody.
     */
    protected var heightChangeListeners: ArrayList<FooterHeightChangeListener>? = null

    @DrawableRes
    protected var arrowResId = 0

    @DrawableRes
    private var progressResId = 0

    /**
     * Runs after the properties declared above it are initialised but before frameResIds further
     * down, so nothing called from here may read that list.
     */
    init {
        mSpinnerStyle = SpinnerStyle.FixedFront
        initAttributes(context, attrs)
        initViews(context)
    }

    /**
     * The returned int goes back to the refresh layout; with no more data it returns 0 at once and
     * leaves the views as setNoMoreData left them.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        //若数据全部加载完毕则不刷新
        return if (noMoreData) {
            0
        } else {
            animator?.stop()
            progressView!!.visibility = GONE
            arrowView!!.visibility = GONE
            finishResult
        }
    }

    /**
     * The same listener can be added twice and is then called twice per move.
     */
    fun addHeightChangeListener(footerHeightChangeListener: FooterHeightChangeListener) {
        if (heightChangeListeners == null) {
            heightChangeListeners = arrayListOf()
        }
        heightChangeListeners?.add(footerHeightChangeListener)
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState
    ) {
        // With no more data every state change is ignored, so the hidden views stay hidden.
        if (noMoreData) return
        when (newState) {
            // Back at rest only the arrow is shown again; the progress bar keeps whatever
            // visibility it had.
            RefreshState.None -> {
                arrowView!!.visibility = VISIBLE
            }

            RefreshState.PullUpToLoad -> {
                progressView!!.visibility = GONE
                arrowView!!.visibility = VISIBLE
            }

            RefreshState.Loading -> {
                arrowView!!.visibility = GONE
                progressView!!.visibility = VISIBLE
            }

            RefreshState.Refreshing -> {
                progressView!!.visibility = GONE
                //如果是整个页面刷新则隐藏footer
                arrowView!!.visibility = GONE
            }

            else -> {}
        }
    }

    override fun getSpinnerStyle(): SpinnerStyle = mSpinnerStyle

    override fun getView(): View = this

    /**
     * Acts only when the flag actually changes, so repeated calls with the same value do nothing;
     * it returns true to the layout in every case.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData
            if (noMoreData) {
                animator?.stop()
                progressView!!.visibility = GONE
                arrowView!!.visibility = GONE
            } else {
                // Turning the flag off shows only the arrow; the progress bar stays hidden until
                // the next Loading state or onStartAnimator.
                arrowView!!.visibility = VISIBLE
            }
        }
        return true
    }

    override fun onInitialized(kernel: RefreshKernel, initialHeight: Int, maxDragHeight: Int) {
        this.kernel = kernel
        // Asks the layout to paint the area behind this footer with backgroundColor, which keeps
        // its initial value in this class.
        kernel.requestDrawBackgroundFor(this, backgroundColor)
    }

    /**
     * Loads progressResId and sizes it to a 32dp square; the !! makes a null drawable throw, and
     * that happens during construction because initViews calls this.
     */
    fun createProgressDrawable(context: Context): Drawable {
        val drawable = ContextCompat.getDrawable(context, progressResId)!!
        val size = DisplayUtils.dpToPx(32f, context)
        drawable.setBounds(0, 0, size, size)
        return drawable
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With an exact height the vertical padding is dropped so the content gets all of it;
        // otherwise the padding saved in initViews is put back, so switching between modes does
        // not lose it.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(paddingLeft, 0, paddingRight, 0)
        } else {
            setPadding(paddingLeft, mPaddingTop, paddingRight, mPaddingBottom)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Shows the progress bar when loading starts, unless no more data is flagged.
     */
    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
        if (!noMoreData) {
            progressView!!.visibility = VISIBLE
            animator?.start()
        }
    }

    override fun onMoving(
        isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        // Each listener gets the offset on every move, whether the user is dragging or not.
        heightChangeListeners?.let {
            it.forEach { footerHeightChangeListener -> footerHeightChangeListener.onHeightChanged(offset) }
        }
        if (isDragging) {
            // 按拖动比例选取要显示的动画帧
            val num = 30
            // Example: percent 0.5 gives frame 15 and shows frameResIds[15]; percent 1.2 gives 36,
            // clamped to 30.
            var framePosition = (percent * num).toInt()
            if (framePosition < 0) {
                framePosition = 0
            } else if (framePosition > num) {
                framePosition = num
            }
            Logger.log("framePosition:$framePosition")
            // frameResIds holds 29 ids, so only frames 1 to 28 change the image; frame 0 and the
            // clamped 29 and 30 leave the last image in place.
            if (framePosition > 0 && framePosition < frameResIds.size) {
                val similarPosition = frameResIds[framePosition]
                arrowView?.setImageResource(similarPosition)
            }
        }
    }

    /**
     * Reads the arrow and progress drawable ids from the layout attributes, falling back to
     * built-in drawables when unset; recycle must come after the last read.
     */
    fun initAttributes(context: Context, attrs: AttributeSet?) {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.z1)
        arrowResId = array.getResourceId(R.styleable.A1, R.drawable.B7)
        progressResId = array.getResourceId(R.styleable.B1, R.drawable.Xj)
        array.recycle()
    }

    /**
     * Drag frames indexed by onMoving; declared after init, so it is filled only once the init
     * block has finished.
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
     * Arrow and progress bar share one 32dp size, since lpProgress copies width and height from
     * lpArrow.
     */
    fun initViews(context: Context) {
        val container = LinearLayout(context)
        container.id = android.R.id.widget_frame
        container.gravity = Gravity.CENTER_HORIZONTAL
        container.orientation = LinearLayout.VERTICAL

        val lpArrow = LayoutParams(DimenUtils.toPx(32f), DimenUtils.toPx(32f))
        lpArrow.addRule(CENTER_HORIZONTAL)
        arrowView = View.inflate(context, R.layout.Ya, null) as ImageView
        arrowView!!.setImageResource(arrowResId)
        container.addView(arrowView, lpArrow)

        val lpProgress = LayoutParams(lpArrow as ViewGroup.LayoutParams)
        lpProgress.addRule(CENTER_HORIZONTAL)
        progressView = View.inflate(context, R.layout.Za, null) as ProgressBar
        progressView!!.indeterminateDrawable = createProgressDrawable(context)
        container.addView(progressView, lpProgress)

        val lpLayout = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lpLayout.addRule(CENTER_IN_PARENT)
        addView(container, lpLayout)

        // At run time the footer starts with only the arrow visible; the layout preview shows the
        // progress bar instead.
        if (!isInEditMode) {
            progressView!!.visibility = GONE
        } else {
            arrowView!!.visibility = GONE
        }

        // Any vertical padding left at 0 becomes 6dp, while non-zero padding from XML is kept;
        // both results are saved for onMeasure. Example: top 0 and bottom 12px give 6dp above and
        // 12px below.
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
            // Both values are already non-zero and applied, so they are only recorded.
            mPaddingTop = paddingTop
            mPaddingBottom = paddingBottom
        }
    }

    /**
     * Chainable; replaces the FixedFront style set in init and is what getSpinnerStyle then
     * returns.
     */
    fun withSpinnerStyle(spinnerStyle: SpinnerStyle?): PaperClassicsFooter {
        mSpinnerStyle = spinnerStyle
        return this
    }

    /**
     * Told the footer's current offset on every onMoving call.
     */
    interface FooterHeightChangeListener {

        fun onHeightChanged(height: Int)
    }
}
