/*
 * A pull-to-refresh header for the SmartRefresh layout that shows an arrow drawn frame by frame
 * while the user pulls, then switches to a spinning progress bar while refreshing. Construction
 * reads two drawable resources from XML attributes, builds a centered vertical column holding the
 * arrow and the progress bar, and settles the top and bottom padding that onMeasure later
 * reapplies. The refresh layout then drives the header through onInitialized, onMoving,
 * onStateChanged and onFinish. onMoving passes the offset to height listeners and picks an arrow
 * frame from the pull percentage, onStateChanged toggles which view is visible, and onFinish
 * notifies the finish listener and returns the finish delay. The state callbacks dereference both
 * child views with !!, so they depend on the init block having created them.
 */
package com.belvaren.zqzx.smartrefresh.header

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
import app.device.DisplayUtils
import com.belvaren.zqzx.R
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import util.DimenUtils
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout

class PaperMineClassicsHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {

    companion object {
        var unitMillis = 1000L
        var unitSeconds = 60L
        var unitMinutes = 60L
        var unitHours = 3600L
    }

    private var arrowView: ImageView? = null
    private var progressView: ProgressBar? = null

    private var preferences: SharedPreferences? = null
    /**
     * Stored by onInitialized, which uses it right away to ask the layout to paint this header's
     * background.
     */
    private var kernel: RefreshKernel? = null
    private var animator: LoadingAnimator? = null
    /**
     * Nothing in this class assigns it after declaration, so onFinish reports 0 as the delay.
     */
    private var finishDelay = 0

    /**
     * Passed to requestDrawBackgroundFor; as an ARGB color int, 0 is fully transparent.
     */
    private var primaryColor = 0
    /**
     * Stays null until the first addHeightChangeListener call; onMoving skips notification while
     * it is null.
     */
    private var heightChangeListeners: ArrayList<HeightChangeListener>? = null
    private var finishListener: VideoPlayer? = null

    /**
     * Arrow frames for the drag; onMoving uses the pull percentage as an index, so list order is
     * playback order.
     */
    private val frameDrawableIds =
        arrayListOf(
            R.drawable.e8,
            R.drawable.f8,
            R.drawable.q8,
            R.drawable.z8,
            R.drawable.B8,
            R.drawable.C8,
            R.drawable.D8,
            R.drawable.E8,
            R.drawable.F8,
            R.drawable.G8,
            R.drawable.g8,
            R.drawable.h8,
            R.drawable.i8,
            R.drawable.j8,
            R.drawable.k8,
            R.drawable.l8,
            R.drawable.m8,
            R.drawable.n8,
            R.drawable.o8,
            R.drawable.p8,
            R.drawable.r8,
            R.drawable.s8,
            R.drawable.t8,
            R.drawable.u8,
            R.drawable.v8,
            R.drawable.w8,
            R.drawable.x8,
            R.drawable.y8,
            R.drawable.A8
        )

    /**
     * Both resource fields are resolved in readAttributes before initViews reads them.
     */
    @DrawableRes
    private var arrowDrawableRes: Int = 0
    @DrawableRes
    private var progressDrawableRes: Int = 0

    /**
     * These remember the chosen padding so onMeasure can restore it after zeroing padding for an
     * exact height; initViews always overwrites the initial 20.
     */
    private var paddingTopPx = 20
    private var paddingBottomPx = 20

    init {
        this.mSpinnerStyle = SpinnerStyle.FixedFront
        // Attributes must be read first, because initViews and createProgressDrawable use the
        // drawable ids they set.
        this.readAttributes(context, attrs)
        this.initViews(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // typedArray -> resourceId -> drawableRes
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.D1)

        // getResourceId returns the given default when the attribute is absent from the XML.
        this.arrowDrawableRes = typedArray.getResourceId(R.styleable.E1, R.drawable.j9)
        this.progressDrawableRes = typedArray.getResourceId(R.styleable.F1, R.drawable.Yj)
        // Recycling returns the TypedArray to the framework pool, so it must not be read after
        // this line.
        typedArray.recycle()
    }

    /**
     * Bounds are set to a 32dp square; the !! throws if the resource cannot be loaded.
     */
    private fun createProgressDrawable(context: Context): Drawable {
        val drawable = ContextCompat.getDrawable(context, this.progressDrawableRes)
        val size = DisplayUtils.dpToPx(32f, context)

        drawable!!.setBounds(0, 0, size, size)
        return drawable
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        val parentView = LinearLayout(context).apply {
            id = android.R.id.widget_frame
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
        }

        // Sized at 32dp in both dimensions, converted to pixels by DimenUtils.
        val layoutParams = RelativeLayout.LayoutParams(
            DimenUtils.toPx(32f), DimenUtils.toPx(32f)
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        arrowView = (View.inflate(context, R.layout.Ya, null) as ImageView).apply {
            setImageResource(arrowDrawableRes)
            parentView.addView(this, layoutParams)
        }

        // The ViewGroup.LayoutParams copy constructor copies only width and height, so the
        // progress view gets its own object and the rule is added again.
        val progressLayoutParams = layoutParams.let {
            RelativeLayout.LayoutParams(it as ViewGroup.LayoutParams).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }

        progressView = (View.inflate(context, R.layout.Za, null) as ProgressBar).apply {
            indeterminateDrawable = createProgressDrawable(context)
            parentView.addView(this, progressLayoutParams)
        }

        // The column is centered in this header with wrap-content size.
        RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }.also {
            this.addView(parentView, it)
        }

        if (this.isInEditMode) {
            // the arrow is hidden in the layout editor preview
            arrowView!!.visibility = View.GONE
        } else {
            // gone is default for progress view
            progressView!!.visibility = View.GONE
        }

        // The parent stores converted copies of these params, so the margins are set on the
        // params the views actually hold; they take effect at the next layout.
        val margin = DimenUtils.toPx(20f)
        (progressView!!.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = margin
        (arrowView!!.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = margin

        // keep the paddings set in xml, fall back to 6dp where they are missing
        val defaultPaddingPx = DimenUtils.toPx(6f)
        // Example: XML gives top 0 and bottom 12px, so top becomes 6dp in pixels and bottom stays
        // 12px. When both are nonzero, the values are only recorded and setPadding is not called.
        when {
            this.paddingTop == 0 -> {
                if (this.paddingBottom == 0) {
                    this.paddingTopPx = defaultPaddingPx
                    this.paddingBottomPx = defaultPaddingPx
                    this.setPadding(
                        this.paddingLeft,
                        this.paddingTopPx,
                        this.paddingRight,
                        this.paddingBottomPx
                    )
                } else {
                    this.paddingTopPx = defaultPaddingPx
                    this.paddingBottomPx = this.paddingBottom
                    this.setPadding(
                        this.paddingLeft,
                        this.paddingTopPx,
                        this.paddingRight,
                        this.paddingBottomPx
                    )
                }
            }
            this.paddingBottom == 0 -> {
                this.paddingTopPx = this.paddingTop
                this.paddingBottomPx = defaultPaddingPx
                this.setPadding(
                    this.paddingLeft,
                    this.paddingTopPx,
                    this.paddingRight,
                    this.paddingBottomPx
                )
            }
            else -> {
                this.paddingTopPx = this.paddingTop
                this.paddingBottomPx = this.paddingBottom
            }
        }

        // If the context is a FragmentActivity that already holds fragments, initViews returns
        // early and preferences stays null. Any throwable from the fragment manager is printed and
        // falls through to opening the preferences.
        try {
            if (context is FragmentActivity) {
                val fragments = context.supportFragmentManager.fragments
                if (fragments.size > 0) {
                    return
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        this.preferences = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE)
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice per move.
     */
    fun addHeightChangeListener(listener: HeightChangeListener) {
        if (this.heightChangeListeners == null) {
            this.heightChangeListeners = arrayListOf()
        }
        this.heightChangeListeners!!.add(listener)
    }

    /**
     * Matching is by identity, and every occurrence is removed through the iterator; nothing
     * happens while the list is null.
     */
    fun removeHeightChangeListener(listener: HeightChangeListener) {
        this.heightChangeListeners?.iterator()?.run {
            while (this.hasNext()) {
                val listener1 = this.next()
                if (listener1 === listener) {
                    this.remove()
                }
            }
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setSpinnerStyle(mode: SpinnerStyle?): PaperMineClassicsHeader {
        this.mSpinnerStyle = mode
        return this
    }

    fun setOnFinishListener(listener: VideoPlayer?) {
        this.finishListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With an exact height, padding is zeroed so the whole height goes to content. Otherwise
        // the remembered padding is restored, undoing an earlier zeroing. Both cases set padding
        // before super measures.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            this.setPadding(this.paddingLeft, 0, this.paddingRight, 0)
        } else {
            this.setPadding(
                this.paddingLeft,
                this.paddingTopPx,
                this.paddingRight,
                this.paddingBottomPx
            )
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The layout calls this once it attaches the header.
     */
    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
        this.kernel = kernel
        this.kernel!!.requestDrawBackgroundFor(this, this.primaryColor)
    }

    /**
     * Nothing is started while animator is null.
     */
    override fun onStartAnimator(layout: RefreshLayout, height: Int, extendHeight: Int) {
        animator?.start()
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // Other states, such as ReleaseToRefresh, leave visibility unchanged, so the arrow stays
        // as the drag left it.
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                arrowView!!.visibility = View.VISIBLE
                progressView!!.visibility = View.GONE
            }
            RefreshState.Refreshing -> {
                progressView!!.visibility = View.VISIBLE
                arrowView!!.visibility = View.GONE
            }
            RefreshState.Loading -> {
                arrowView!!.visibility = View.GONE
                progressView!!.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        extendHeight: Int
    ) {
        super.onMoving(isDragging, percent, offset, height, extendHeight)
        // Every listener gets the raw pixel offset on every move, whether or not the user is
        // dragging.
        if (this.heightChangeListeners != null) this.heightChangeListeners!!.iterator()
            .forEach { it.onHeightChanged(offset) }
        // Frames change only while the finger is down, so during the rebound the last frame stays.
        // Example: percent 0.5 gives 15, which shows frameDrawableIds[15]; index 0 is never shown
        // because number must be positive.
        if (isDragging) {
            // pull percentage mapped to a frame index, clamped to 0..30
            val number: Int =
                (percent * 30).toInt().let { if (it > 30) 30 else if (it < 0) 0 else it }
            if (number > 0 && number < this.frameDrawableIds.size) {
                val id = this.frameDrawableIds[number]
                this.arrowView?.setImageResource(id)
            }
        }
    }

    /**
     * The listener hears the result before the animator stops, and the returned value is the delay
     * in milliseconds before the layout finishes closing.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        this.finishListener?.onFinished(success)
        this.animator?.stop()
        return this.finishDelay
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return this.mSpinnerStyle
    }

    override fun getView(): View {
        return this
    }

    /**
     * Returning false tells the layout this header does not follow horizontal drags.
     */
    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    /**
     * Receives the success flag forwarded by onFinish.
     */
    interface VideoPlayer {
        fun onFinished(success: Boolean)
    }

    /**
     * Receives the offset forwarded by onMoving, not a measured view height.
     */
    interface HeightChangeListener {
        fun onHeightChanged(height: Int)
    }
}
