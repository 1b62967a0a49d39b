/*
 * Shows a like toggle for an image collection and keeps it in step with a NewsDetailBody.
 * Assigning contentObject copies its like count and praised flag into the view and redraws it with
 * changed set to false. doPraise then sends either an unlike or a like request, chosen by the
 * inherited mHasPraised. requestPraise's doOnNext writes the server's like count and the new flag
 * into both the view and contentObject, redraws, and reports through onPraiseSuccess or
 * onPraiseFail, while onPraiseStart fires before each request. Each subscription is added to the
 * inherited mCompositeDisposable.
 */
package com.belvaren.zqzx.ui.base.praise

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import api.config.RetrofitUtil2
import app.lifecycle.ToastUtils
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.PraiseResult
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.PostPraiseViewForImageCollectionBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.util.ValueChecks
import crash.RxUtils
import io.reactivex.Observable

class ImageAtlasPraiseView constructor(
    context: Context, attrs: AttributeSet? = null
): BasePostPraiseView(context, attrs) {

    /**
     * Receives the flag after the toggle and the server's like count, and is called only for a
     * success code.
     */
    var onPraiseSuccess: ((Boolean, String) -> Unit)? = null
    /**
     * Receives the server's desc, or a fixed failure message when desc is empty or the request
     * itself errors.
     */
    var onPraiseFail: ((String) -> Unit)? = null
    var onPraiseStart: (() -> Unit)? = null

    /**
     * Inflated without a parent; init attaches its root as this view's only added child.
     */
    val binding = PostPraiseViewForImageCollectionBinding.inflate(LayoutInflater.from(context))
    private var praiseCount: String = ""

    var contentObject: NewsDetailBody? = null
        set(value) {
            field = value
            // A null body leaves praiseCount empty and draws the not-praised state.
            praiseCount = value?.praiseTimes ?: ""
            updateState(
                if (value?.isPraise == true) 1 else 0,
                false
            )
        }

    init {
        addView(binding.root)
    }

    override fun doPraise() {
        onPraiseStart?.invoke()

        val params = HashMap<String, Any>(2)
        // An already praised item sends the unlike payload (objId with objType "1"); otherwise it
        // sends the like payload with contId and the current count. A missing contId is sent as an
        // empty string.
        if (mHasPraised) {
            params["objId"] = contentObject?.contId ?: ""
            params["objType"] = "1"
        } else {
            params["contId"] = contentObject?.contId ?: ""
            params["origLikeCount"] = contentObject?.praiseTimes ?: ""
        }
        // A request error reaches onPraiseFail before errorToEmpty swallows it. Success and
        // failure codes are handled in requestPraise's doOnNext.
        mCompositeDisposable.add(requestPraise(params, mHasPraised)
            .doOnError { onPraiseFail?.invoke("点赞失败") }
            .compose(RxUtils.errorToEmpty<PraiseResult>())
            .subscribe())
    }

    // state: 0 = not praised, 1 = praised
    override fun updateState(state: Int, changed: Boolean) {
        mHasPraised = state == 1
        // The count text is blanked and hidden while ValueChecks.hasPraise rejects it, and
        // INVISIBLE keeps its layout space so the icon does not shift.
        binding.postPraiseTxt.text = if (ValueChecks.hasPraise(praiseCount)) praiseCount else ""
        binding.postPraiseTxt.visibility = if (ValueChecks.hasPraise(praiseCount)) View.VISIBLE
        else View.INVISIBLE

        when(state) {
            0 -> {
                // A value of -1 marks an unset icon or colour, which leaves the previous one in
                // place.
                if (praiseIcon != -1) {
                    binding.postPraiseImg.setImageResource(praiseIcon)
                }
                if (praiseTextColor != -1) {
                    binding.postPraiseTxt.setTextColor(
                        ContextCompat.getColor(context, praiseTextColor)
                    )
                }
            }
            1 -> {
                if (praisedIcon != -1) {
                    binding.postPraiseImg.setImageResource(praisedIcon)
                }
                if (praisedTextColor != -1) {
                    binding.postPraiseTxt.setTextColor(
                        ContextCompat.getColor(context, praisedTextColor)
                    )
                }
            }
            else -> {}
        }
    }

    fun requestPraise(params:Map<String, Any>, oldPraise: Boolean): Observable<PraiseResult> {
        val observable = RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .run {
                // oldPraise is captured when doPraise builds the request and picks the unlike
                // endpoint; otherwise the like endpoint is used.
                if (oldPraise) removePostLike(params) else contentPraise(params)
            }
            .compose(RxUtils.ioToMainThreadScheduler())
            .doOnNext { data ->
                if (ValueChecks.isSuccessCode(data)) {
                    // On an unlike, a server likeCount of "11", for example, becomes praiseCount
                    // and contentObject.praiseTimes before the view redraws as not praised.
                    if (oldPraise) {
                        mHasPraised = false
                        praiseCount = data.data.likeCount
                        contentObject?.praiseTimes = praiseCount
                        contentObject?.isPraise = false
                        updateState(0, true)
                    } else {
                        praiseCount = data.data.likeCount
                        mHasPraised = true
                        contentObject?.praiseTimes = praiseCount
                        contentObject?.isPraise = true
                        // Only a successful like shows a toast.
                        ToastUtils.showToast(R.string.F8)
                        updateState(1, true)
                    }

                    // Reports the flag after the update: true after a like and false after an
                    // unlike.
                    onPraiseSuccess?.invoke(mHasPraised, praiseCount)
                } else {
                    // A non-success result changes no state; its desc, when present, is both shown
                    // and forwarded.
                    if (!TextUtils.isEmpty(data.desc)) {
                        ToastUtils.showToastMessage(data.desc)
                        onPraiseFail?.invoke(data.desc)
                    } else {
                        ToastUtils.showToast(R.string.E8)
                        onPraiseFail?.invoke("点赞失败")
                    }
                }
            }
        return observable
    }

}
