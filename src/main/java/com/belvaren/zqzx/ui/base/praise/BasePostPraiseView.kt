/*
 * Provides the shared click handling for a praise button. Construction loads icon and color
 * resources from styled attributes and registers the view as its own click listener. onClick drops
 * throttled clicks, clicks while closePraise is set and clicks while offline; otherwise it hands
 * off to the subclass's doPraise, and every path reports the click to the tracker. Subclasses keep
 * request subscriptions in mCompositeDisposable, which is cleared on detach, and draw the result
 * through updateState.
 */
package com.belvaren.zqzx.ui.base.praise

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import cn.bratetia.android.util.NetworkUtil
import com.belvaren.zqzx.R
import com.belvaren.zqzx.widget.praise.PraiseView
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import io.reactivex.disposables.CompositeDisposable
import app.throttle.Throttle
import app.lifecycle.ToastUtils

abstract class BasePostPraiseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {
    /** 是否喜欢文章  */
    var mHasPraised: Boolean = false

    /** 赞icon  */
    var praiseIcon = -1

    /** 触摸即时状态选中赞icon  */
    var praisedIcon = -1

    /** 赞文字颜色  */
    var praiseTextColor = -1

    /** 选中赞文字颜色  */
    var praisedTextColor = -1

    /** 关闭赞, 是否关闭点赞 */
    var closePraise: Boolean = false

    val mPraiseView: PraiseView by lazy {
        PraiseView(context).apply {
            setPraiseText("+1")
        }
    }

    /** RxJava订阅管理者  */
    val mCompositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * 加载属性配置
     *
     * @param attrs AttributeSet
     */
    open fun loadAttributes(attrs: AttributeSet?) {
        // When an attribute is absent, the icons fall back to default drawables, while the colors
        // stay -1, which subclasses treat as "leave unchanged".
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.m)
        praiseIcon = typedArray.getResourceId(R.styleable.n, R.drawable.v6)
        praisedIcon = typedArray.getResourceId(R.styleable.p, R.drawable.y6)
        praiseTextColor = typedArray.getResourceId(R.styleable.o, -1)
        praisedTextColor = typedArray.getResourceId(R.styleable.q, -1)
        typedArray.recycle()
    }

    /**
     * 赞
     */
    abstract fun doPraise()

    /**
     * 赞点击事件
     *
     * @param v view
     */
    override fun onClick(v: View?) {
        if (Throttle.isThrottled(v?.id)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        if (closePraise) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }

        if (!NetworkUtil.isConnected()) {
            ToastUtils.show(R.string.t6)
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }

        doPraise()
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Runs from the base constructor, before any subclass property initializers, so an override of
     * loadAttributes cannot rely on subclass fields.
     */
    init {
        loadAttributes(attrs)
        setOnClickListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes pending requests but leaves the composite usable if the view is attached
        // again.
        mCompositeDisposable.clear()
    }


    /**
     * 更新状态
     *
     * @param state 赞的新状态
     */
    abstract fun updateState(state: Int, mHasPraised: Boolean)
}
