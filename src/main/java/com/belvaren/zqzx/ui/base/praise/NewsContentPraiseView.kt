/*
 * Shows a one-way praise button for a ContentObject. Setting contentObject copies its close flag,
 * count and praised flag into the view, and doPraise then sends a praise request. A successful
 * response writes the server count back into likeCount and contentObject and redraws the view
 * through updateState. Once mHasPraised is true, doPraise only shows a toast, so praise cannot be
 * undone from this view.
 */
package com.belvaren.zqzx.ui.base.praise

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import api.config.RetrofitUtil2
import app.lifecycle.ToastUtils
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ContentObject
import com.belvaren.zqzx.bean.PraiseResult
import com.belvaren.zqzx.databinding.PostPraiseViewForBottomImgtxtNormBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.util.ValueChecks
import crash.RxUtils
import io.reactivex.Observable

/**
 * 新闻内容点赞视图
 */
class NewsContentPraiseView constructor(context: Context, attrs: AttributeSet? = null) :
    BasePostPraiseView(context, attrs) {

    val binding : PostPraiseViewForBottomImgtxtNormBinding

    init {
        // Inflating with no parent and then calling addView drops the layout params declared on
        // the XML root, so the root gets the default params that addView supplies.
        binding = PostPraiseViewForBottomImgtxtNormBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
    }

    var contentObject: ContentObject? = null
        set(value) {
            field = value
            // Binding shows the praised state that contentObject carries, and updateState also
            // sets mHasPraised to match it. A null object gives an empty count.
            closePraise = ValueChecks.isClosePraise(value?.closePraise)
            // This must run before updateState, which reads likeCount to fill the count text.
            likeCount = value?.praiseTimes ?: ""
            updateState(if (value?.praised == true) 1 else 0, false)
        }

    /**
     * 点赞数量
     */
    private var likeCount : String = ""
    
    override fun doPraise() {
        // An already praised item sends no request and only shows a message.
        if (mHasPraised) {
            ToastUtils.showRes(R.string.D8)
            return
        }
        // Missing values are sent as empty strings rather than left out of the map.
        val map = HashMap<String, Any>(2)
        map["contId"] = contentObject?.contId ?: ""
        map["origLikeCount"] = contentObject?.praiseTimes ?: ""
        // The subscription is kept in mCompositeDisposable so it can be disposed together with the
        // others held there.
        mCompositeDisposable.add(
            requestPraise(map)
                .compose(RxUtils.errorToEmpty())
                .subscribe())
    }

    private fun requestPraise(map: Map<String, Any>): Observable<PraiseResult> = RetrofitUtil2.getInstance()
        .getService(PaperService::class.java)
        .contentPraise(map)
        .compose(RxUtils.ioToMainThreadScheduler())
        .doOnNext {
            // likeCount is set before updateState so the redraw shows the server's count. The
            // returned count is also written into contentObject, so assigning the same object
            // again keeps the praised state.
            if (ValueChecks.isSuccessCode(it)) {
                likeCount = it.data.likeCount
                mHasPraised = true
                contentObject?.praised = true
                contentObject?.praiseTimes = likeCount
                ToastUtils.showRes(R.string.F8)
                updateState(1, true)
            } else {
                // On failure the state is left unchanged; the server's desc is shown when it is
                // non-empty, otherwise a fixed message.
                if (!TextUtils.isEmpty(it.desc)) {
                    ToastUtils.showText(it.desc)
                } else {
                    ToastUtils.showRes(R.string.E8)
                }
            }
        }
    
    // state: 0 未点赞, 1 已点赞
    override fun updateState(state: Int, isClickEvent: Boolean) {
        mHasPraised = (state == 1)
        // The count text is blank whenever ValueChecks.hasPraise rejects likeCount.
        binding.postPraiseTxt.text = if (ValueChecks.hasPraise(likeCount)) likeCount else ""
        // Any state other than 0 or 1 clears mHasPraised but leaves the icon and color as they
        // were. A resource value of -1 skips that change.
        when (state) {
            0 -> {
                if (praiseIcon != -1) {
                    binding.postPraiseImg.setImageResource(praiseIcon)
                }
                if (praiseTextColor != -1) {
                    binding.postPraiseTxt.setTextColor(ContextCompat.getColor(context, praiseTextColor))
                }
            }
            1 -> {
                if (praisedIcon != -1) {
                    binding.postPraiseImg.setImageResource(praisedIcon)
                }
                if (praisedTextColor != -1) {
                    binding.postPraiseTxt.setTextColor(ContextCompat.getColor(context, praisedTextColor))
                }
            }
        }
    }
}
