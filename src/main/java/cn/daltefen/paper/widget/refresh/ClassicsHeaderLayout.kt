/*
 * Refresh header view that inflates its own binding layout into itself, reads finish duration,
 * spinner style and text visibility from the ClassicsHeader styleable, and starts or stops the
 * progress image's frame animation as the refresh state changes. Pull progress is passed on to
 * registered ClassicsStateChanged listeners tagged HEADER. The listener set is emptied when the
 * view detaches. A successful finish also notifies the optional OnFinishListener before the base
 * class returns its finish delay.
 */
package cn.daltefen.paper.widget.refresh

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import cn.bratetia.android.logger.Logger
import com.google.common.collect.Sets
import com.belvaren.zqzx.databinding.LayoutClassicsHeaderBinding
import com.belvaren.zqzx.widget.refresh.ClassicsComponent
import com.belvaren.zqzx.widget.refresh.ClassicsStateChanged
import com.scwang.smart.refresh.header.classics.R
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlin.jvm.JvmOverloads
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayoutEvent
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * 顶部刷新
 */
class ClassicsHeaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ClassicsComponent(context, attrs, defStyleAttr), RefreshHeader {
    /**
     * Created on first use and sized for about three listeners; addListener keeps one entry per
     * equal listener.
     */
    private val mListeners: HashSet<ClassicsStateChanged> by lazy {
        Sets.newHashSetWithExpectedSize<ClassicsStateChanged>(3)
    }
    /**
     * Inflated without a parent; init attaches its root to this view.
     */
    val binding = LayoutClassicsHeaderBinding.inflate(LayoutInflater.from(context))
    /**
     * Init only switches the text to visible when this is true; false leaves the layout's own
     * visibility in place.
     */
    var textVisible = true
    var onFinishListener: OnFinishListener? = null

    /**
     * Only successful finishes reach onFinishListener; failures just return the base class value.
     */
    override fun onFinish(refreshLayout: RefreshLayoutEvent, success: Boolean): Int {
        if (success) {
            onFinishListener?.onFinished(true)
        }
        return super.onFinish(refreshLayout, success)
    }

    interface OnFinishListener {
        fun onFinished(success: Boolean)
    }

    init {
        id = android.R.id.widget_frame
        addView(binding.root)

        val ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader)
        // Missing attributes fall back to a finish duration of 0 and the Translate ordinal, which
        // is used as an index into SpinnerStyle.values, so the stored int must be a valid
        // position.
        setSrlFinishDuration(ta.getInt(R.styleable.ClassicsHeader_srlFinishDuration, 0))
        this.mSpinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, SpinnerStyle.Translate.ordinal)]
        this.textVisible = ta.getBoolean(R.styleable.ClassicsHeader_srlEnableLastTime, textVisible)
        // Recycled only after every attribute read, since the TypedArray must not be used
        // afterwards.
        ta.recycle()
        if (textVisible) {
            binding.text.visibility = View.VISIBLE
        }
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayoutEvent,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        super.onStateChanged(refreshLayout, oldState, newState)
        Logger.instance.withTag(ClassicsHeaderLayout::class.java.name)
            .i("newState:name: ${newState.name}")
        // PullDownToRefresh neither starts nor stops the animation, Refreshing starts it and every
        // other state stops it.
        when (newState) {
            RefreshState.PullDownToRefresh -> {

            }

            RefreshState.Refreshing -> {
                val anim = binding.refresh.drawable
                // Only an AnimationDrawable can run, so other images set through
                // setDrawableProgressRes stay static.
                if (anim is AnimationDrawable) {
                    anim.start()
                }

            }

            else -> {
                val anim = binding.refresh.drawable
                if (anim is AnimationDrawable) {
                    anim.stop()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detaching, the header forwards no pull progress until listeners are added again.
        if (mListeners.isNotEmpty()) {
            mListeners.clear()
        }
    }

    fun setDrawableProgressRes(res: Int) {
        binding.refresh.setImageResource(res)
    }

    fun setTextColorRes(res: Int) {
        // res is a color resource id, resolved with the context's theme.
        binding.text.setTextColor(context.getColor(res))
    }

    override fun onPullProgress(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        maxDragHeight: Int,
        refreshHeight: Int
    ) {
        super.onPullProgress(isDragging, percent, offset, maxDragHeight, refreshHeight)
        // Each drag step sends its values unchanged to every listener, along with State.HEADER.
        if (mListeners.isNotEmpty()) {
            val state = ClassicsStateChanged.State.HEADER
            mListeners.forEach {
                it.onStateChanged(state, isDragging, percent, offset, maxDragHeight, refreshHeight)
            }
        }
    }

    fun addListener(listener: ClassicsStateChanged) {
        // Drops any equal entry before adding, so each listener is held only once.
        if (mListeners.isNotEmpty()) {
            mListeners.removeAll { it == listener }
        }
        mListeners.add(listener)
    }

    fun removeListener(listener: ClassicsStateChanged) {
        if (mListeners.isNotEmpty()) {
            mListeners.removeAll { it == listener }
        }
    }

}
