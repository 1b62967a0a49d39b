/*
 * Shows a rotating list of CardBody names in a horizontal scroll view, using two TextViews stacked
 * in one FrameLayout. When a name is wider than the view, the primary text scrolls by shifting its
 * x; otherwise the view just waits. Either way the end of the main animator calls listener.tick().
 * onTick, the TickListener callback, cross-fades to the next name and calls setText, which picks
 * scrolling or waiting again. setDataSource must run first to load items and start an intro wait.
 * pause, resume, attach and detach gate the cycle, and a tick that arrives while paused is kept in
 * pendingStart.
 */
package com.belvaren.zqzx.ui.holder.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import io.reactivex.disposables.Disposable
import app.ui.ViewAnimator2

class MarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr), BannerTicker.TickListener {

    private var recyclerView: RecyclerView? = null
    private var userScrolled = false
    private var scrollAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null
    private var textWidth = 0
    /**
     * Zero or negative x offset for primaryText, applied in onDraw.
     */
    private var scrollOffset = 0
    /**
     * Position in items of the name currently shown in primaryText.
     */
    var index = 0
    private var disposable: Disposable? = null
    private val items = Lists.newArrayList<CardBody>()
    /**
     * Pixels, truncated from a dimension attribute. Used as a divisor in configureAnimator.
     */
    private var speed = 1
    /**
     * Seconds; every animator multiplies it by 1000 to get milliseconds.
     */
    private var duration = 5L
    private var listener: BannerTicker? = null
    private var paused = false
    /**
     * Set when onTick arrives while paused; resumePendingStart consumes it.
     */
    private var pendingStart = false
    private var introAnimator: ValueAnimator? = null

    private val primaryText: TextView
    private val secondaryText: TextView

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            userScrolled = true
        }
    }

    /**
     * Only values up to the overflow distance move the text. Larger values from the extra tail
     * leave it parked at its end while time runs out, which gives a hold before the next tick.
     */
    private val scrollUpdater = ValueAnimator.AnimatorUpdateListener { animation ->
        val pos = animation.animatedValue as Int
        val fraction = animation.animatedFraction
        if (pos <= textWidth - measuredWidth) {
            scrollOffset = -pos
            invalidate()
        }
        // The last frame reports a fraction of exactly 1, so the ticker is asked once per run.
        if (fraction == 1f) {
            listener?.tick()
        }
    }

    private val resetUpdater = ValueAnimator.AnimatorUpdateListener { animation ->
        if (animation.animatedFraction == 1f) {
            listener?.tick()
        }
    }

    init {
        // The textLayout attribute is required. Both TextViews are inflated from it, and the
        // FrameLayout makes them overlap.
        val style = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView)
        val resId = style.getResourceId(R.styleable.MarqueeView_textLayout, -1)
        if (style.hasValue(R.styleable.MarqueeView_scrollSpeed)) {
            speed = style.getDimension(R.styleable.MarqueeView_scrollSpeed, 2f).toInt()
        }
        if (style.hasValue(R.styleable.MarqueeView_scrollDuration)) {
            duration = style.getFloat(R.styleable.MarqueeView_scrollDuration, 5f).toLong()
        }
        style.recycle()
        // The attributes are recycled before this check, so the throw leaves nothing open.
        if (resId == -1) {
            throw IllegalStateException("text view resource id is -1, but must authentic layout id")
        }
        val inflater = LayoutInflater.from(context)
        primaryText = inflater.inflate(resId, null) as TextView
        secondaryText = inflater.inflate(resId, null) as TextView

        val container: FrameLayout = FrameLayout(context)
        container.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        isFillViewport = true
        setFillViewport(true)

        primaryText.setHorizontallyScrolling(true)
        primaryText.ellipsize = TextUtils.TruncateAt.MARQUEE
        container.addView(primaryText)

        setFillViewport(true)

        secondaryText.ellipsize = TextUtils.TruncateAt.MARQUEE
        secondaryText.setHorizontallyScrolling(true)
        container.addView(secondaryText)

        addView(container)
    }

    fun cancelAnimations() {
        scrollAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        fadeAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        introAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        resetPosition()
    }

    fun pause() {
        paused = true
        cancelAnimations()
    }

    /**
     * A running scroll is cancelled so its final frame cannot tick again. If animations are
     * disabled, the call does nothing further.
     */
    override fun onTick() {
        val currentAnimator = scrollAnimator
        if (currentAnimator != null && currentAnimator.isRunning) {
            currentAnimator.cancel()
        }
        // A tick while paused is remembered and replayed on resume
        if (paused) {
            pendingStart = true
            return
        }

        if (ViewAnimator2.isAnimationEnabled()) {
            if (isViewVisible(this)) {
                // Wraps around: with 3 items and index 2, the next index is 0.
                val num = (index + 1) % items.size
                secondaryText.text = items[num].name ?: ""
                // Cross-fade from the current item to the next one
                val fade = ValueAnimator.ofFloat(0f, 2f)
                fade.duration = 1000L
                fade.interpolator = LinearInterpolator()
                fade.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    val fraction = animation.animatedFraction
                    if (value <= 1) {
                        primaryText.alpha = 1.0f - value
                        secondaryText.alpha = value
                    }
                    if (fraction == 1f) {
                        setText(items[num].name ?: "")
                        index = num
                    }
                }
                post { fade.start() }
                // Kept so cancelAnimations can stop the fade.
                fadeAnimator = fade
            } else {
                // While hidden or detached, the tick is passed straight on without changing index.
                listener?.tick()
            }
        }
    }

    fun disposeTimer() {
        val disposable = disposable
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    /**
     * Builds the main animator: a scroll across the overflowing text when [reset] is false,
     * otherwise a plain wait of [duration] seconds before the next tick.
     */
    fun configureAnimator(reset: Boolean) {
        // Example: textWidth 700, width 500, speed 2, duration 5. distance is 200, and 200/2 is
        // integer division, giving 100 × 20 = 2000 ms. The tail is 2500/2000 × 200 = 250, so the
        // animator runs 0..450 over 7000 ms. The text reaches 200 after about 3.1 s and then
        // holds.
        if (!reset) {
            val distance = textWidth - measuredWidth
            val timeNormal = (distance / speed * 1f * 20).toLong()
            // Avoids dividing by zero when distance/speed rounds down to 0, for example distance 1
            // and speed 2.
            val timeToScroll = if (timeNormal == 0L) 1L else timeNormal
            val additionalScrollAfterEnd = ((duration * 500) / timeToScroll.toFloat() * distance).toInt()
            val end = distance + additionalScrollAfterEnd
            val time: Long = timeNormal + duration * 1000
            val animator = ValueAnimator.ofInt(0, end)
            animator.interpolator = LinearInterpolator()
            animator.duration = time
            animator.addUpdateListener(scrollUpdater)
            scrollAnimator = animator
        } else {
            // In the wait branch only the fraction matters; the values just span the same
            // millisecond count.
            val time: Long = duration * 1000
            val animator = ValueAnimator.ofInt(0, time.toInt())
            animator.interpolator = LinearInterpolator()
            animator.duration = time
            animator.addUpdateListener(resetUpdater)
            scrollAnimator = animator
        }
    }

    /**
     * Checks only this view's own visibility flag, not its ancestors'.
     */
    fun isViewVisible(view: View): Boolean = when {
        !view.isAttachedToWindow -> false
        else -> view.visibility == View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The enclosing RecyclerView is looked up once and kept across detach and reattach.
        if (recyclerView == null) {
            recyclerView = RecyclerFinder.findRecyclerView(this)
        }
        recyclerView?.addOnScrollListener(scrollListener)
        listener?.addListener(this)
        resumePendingStart()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recyclerView?.removeOnScrollListener(scrollListener)
        listener?.addCallback(this)
        // Pausing here defers any tick received while detached until onAttachedToWindow resumes.
        pause()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Offsets are applied at draw time; secondaryText always stays at x 0.
        primaryText.x = scrollOffset.toFloat()
        secondaryText.x = 0f
    }

    fun resetPosition() {
        scrollOffset = 0
        primaryText.x = 0f
        primaryText.alpha = 1f
        secondaryText.alpha = 0f
        invalidate()
    }

    fun resume() {
        if (!paused) {
            return
        }
        // Clears paused and replays a pending tick, or restarts the current item's animation.
        val hadPending = pendingStart
        resumePendingStart()
        if (!hadPending && items.isNotEmpty()) {
            setText(items[index].name ?: "")
        }
    }

    fun setDataSource(data: ArrayList<CardBody>?, listener: BannerTicker?) {
        // Null or empty data is ignored, so the previous items and listener stay in place.
        if (data == null || data.isEmpty()) {
            return
        }
        if (!items.isEmpty()) {
            items.clear()
        }
        // A single item is duplicated inside the caller's list so the cycle has two entries and
        // fades the name into itself.
        if (data.size == 1) {
            data.add(data[0])
        }
        items.addAll(data)
        this.listener = listener
        cancelAnimations()
        index = 0
        disposeTimer()
        primaryText.text = items[index].name ?: ""
        // Shows the first name for duration seconds; then setText measures it and starts the
        // cycle.
        introAnimator = ValueAnimator.ofFloat(0f, 1f)
        introAnimator?.let {
            it.duration = duration * 1000
            it.interpolator = LinearInterpolator()
            it.addUpdateListener { animation ->
                if (animation.animatedFraction == 1f) {
                    index = 0
                    setText(items[index].name ?: "")
                }
            }
        }
        val anim = introAnimator
        // With animations disabled the intro never starts, so the first name stays still.
        if (ViewAnimator2.isAnimationEnabled()) {
            post {
                anim?.start()
            }
        }
    }

    fun setText(text: String) {
        primaryText.text = text
        primaryText.alpha = 1f
        secondaryText.alpha = 0f
        // Left padding is doubled to stand for both sides. Example: 480 px of text with padding 10
        // gives 500, which does not exceed a 500 px width, so the view waits.
        val padding = primaryText.paddingLeft * 2
        val paint = primaryText.paint
        textWidth = (paint.measureText(text, 0, text.length).toInt() + padding)
        // Before layout, measuredWidth is 0, so any non-empty text takes the scrolling path.
        if (textWidth > measuredWidth) {
            startScrolling()
        } else {
            startReset()
        }
    }

    fun setTextColor(color: Int) {
        primaryText.setTextColor(color)
    }

    fun startScrolling() {
        // Cancelling first resets positions and stops the old animator from ticking in its last
        // frame.
        cancelAnimations()
        configureAnimator(false)
        if (ViewAnimator2.isAnimationEnabled()) {
            post { scrollAnimator!!.start() }
        }
    }

    fun startReset() {
        cancelAnimations()
        configureAnimator(true)
        if (ViewAnimator2.isAnimationEnabled()) {
            post { scrollAnimator!!.start() }
        }
    }

    fun resumePendingStart() {
        if (paused) {
            paused = false
            if (pendingStart) {
                pendingStart = false
                // Replays the tick deferred while paused.
                onTick()
            }
        }
    }

    companion object RecyclerFinder {
        /**
         * Walks up the parent chain to the nearest RecyclerView ancestor, or returns null when
         * there is none.
         */
        fun findRecyclerView(target: View): RecyclerView? {
            var v: ViewParent? = target.parent
            while (v != null) {
                if (v is RecyclerView) {
                    return v
                }
                v = v.parent
            }
            return null
        }
    }
}
