/*
 * Pull-up "load more" footer for SmartRefreshLayout. It inflates its own layout and reads the
 * spinner style from XML. When the layout is initialized, it sets the footer height from the
 * MainActivity bottom bar. Drag progress goes out to registered ClassicsStateChanged listeners,
 * tagged FOOTER. The Loading state pads the bottom and spins the refresh icon, and most other
 * states pause the spin and defer to the base class. Listeners are dropped when the view detaches.
 */
package cn.daltefen.paper.widget.refresh

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import androidx.core.view.updatePadding
import cn.bratetia.android.logger.Logger
import com.google.common.collect.Sets
import com.belvaren.zqzx.databinding.LayoutClassicsFooterBinding
import com.belvaren.zqzx.ui.main.MainActivity
import com.belvaren.zqzx.widget.refresh.ClassicsComponent
import com.belvaren.zqzx.widget.refresh.ClassicsStateChanged
import com.belvaren.zqzx.R
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlin.jvm.JvmOverloads
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayoutEvent
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * 底部加载刷新
 */
class ClassicsFooterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ClassicsComponent(context, attrs, defStyleAttr), RefreshFooter {

    /**
     * Receives every onPullProgress call; a set, so each listener is held once, created on first
     * access.
     */
    private val mListeners: HashSet<ClassicsStateChanged> by lazy {
        Sets.newHashSetWithExpectedSize<ClassicsStateChanged>(3)
    }
    /**
     * Inflated without a parent and attached as a child in init.
     */
    private val binding = LayoutClassicsFooterBinding.inflate(LayoutInflater.from(context))
    /**
     * Run on release, before the base class handles it.
     */
    var onReleased: (() -> Unit)? = null

    init {
        id = android.R.id.widget_frame
        addView(binding.root)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter)
        // The attribute is used as an index into SpinnerStyle.values, and the default is
        // Translate's ordinal.
        this.mSpinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, SpinnerStyle.Translate.ordinal)]
        ta.recycle()
    }

    // 加载中的旋转动画
    private val rotationAnimator by lazy {
        // One full turn every 800 ms at constant speed, restarting from 0° and repeating until
        // paused.
        ObjectAnimator.ofFloat(
            binding.refresh, "rotation", 0f, 360f
        ).apply {
            duration = 800
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayoutEvent,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        Logger.instance.withTag(TAG).i("oldState:$oldState, newState:$newState")
        // PullUpToLoad and ReleaseToRefresh do nothing, and only the else branch passes the state
        // on to super.
        when (newState) {
            RefreshState.PullUpToLoad -> {
            }

            RefreshState.ReleaseToRefresh -> {
            }

            RefreshState.Loading -> {
                // 设置底部内边距
                setViewBottomPadding()
                // 开始动画
                if (rotationAnimator.isPaused) {
                    rotationAnimator.resume()
                } else {
                    rotationAnimator.start()
                }
            }

            else -> {
                // 暂停动画
                rotationAnimator.pause()
                Logger.instance.withTag("layout").d("暂停播放")
                super.onStateChanged(refreshLayout, oldState, newState)
            }
        }
    }

    override fun onInitialized(
        kernel: RefreshKernel,
        height: Int,
        maxDragHeight: Int
    ) {
        // Base setup runs first. The height is only changed when the context is a MainActivity,
        // for example a 150 px bar giving a 330 px footer.
        super.onInitialized(kernel, height, maxDragHeight)
        // 底部栏高度加上 180
        (context as? MainActivity)?.getBottomBarHeight {
            kernel.refreshLayout.setFooterHeightPx(it.toInt() + 180)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mListeners.isNotEmpty()) {
            mListeners.clear()
        }
    }

    override fun onPullProgress(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        frozenHeight: Int,
        maxDragHeight: Int
    ) {
        super.onPullProgress(isDragging, percent, offset, frozenHeight, maxDragHeight)
        // The FOOTER tag lets a listener shared with a header tell which side is being dragged.
        val state = ClassicsStateChanged.State.FOOTER
        mListeners.forEach {
            it.onStateChanged(state, isDragging, percent, offset, frozenHeight, maxDragHeight)
        }
    }

    /**
     * Removing an equal listener before adding replaces the stored instance with the new one,
     * since add alone would keep the old one.
     */
    fun addListener(listener: ClassicsStateChanged) {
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

    /**
     * Inside MainActivity, the bottom padding equals the bar height from the callback. Elsewhere,
     * a posted task sets it to 0 and requests a new layout.
     */
    fun setViewBottomPadding() {
        if (context is MainActivity) {
            (context as MainActivity).getBottomBarHeight {
                binding.viewBottom.updatePadding(bottom = it.toInt())
            }
        } else {
            binding.viewBottom.post {
                binding.viewBottom.updatePadding(bottom = 0)
                binding.viewBottom.requestLayout()
            }
        }
    }

    override fun onReleased(
        refreshLayout: RefreshLayoutEvent,
        height: Int,
        maxDragHeight: Int
    ) {
        // The callback fires before the base class's release handling.
        onReleased?.invoke()
        super.onReleased(refreshLayout, height, maxDragHeight)
    }

    companion object {
        const val TAG = "ClassicsFooterLayout"
    }

}
