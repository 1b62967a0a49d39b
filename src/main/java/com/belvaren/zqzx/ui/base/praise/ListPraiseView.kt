/*
 * Shows a like button for a list card that can only add a like and never remove one. Assigning
 * cardBody copies its isLike flag and praiseTimes into the view and redraws it. doPraise refuses
 * with a toast when the card is already liked; otherwise it subscribes to requestPraise, whose
 * success branch marks both the view and cardBody as liked with the server's count. Failures only
 * produce toasts, and there are no callbacks.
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
import com.belvaren.zqzx.bean.PraiseResult
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.LayoutListPraiseViewBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.util.ValueChecks
import crash.RxUtils
import io.reactivex.Observable

class ListPraiseView constructor(
    context: Context, attrs: AttributeSet? = null
): BasePostPraiseView(context, attrs) {

    val binding = LayoutListPraiseViewBinding.inflate(LayoutInflater.from(context))
    private var praiseCount: String = ""

    var cardBody: CardBody? = null
        set(value) {
            field = value
            // Every rebind clears the inherited closePraise flag.
            closePraise = false
            // A null isLike resets the flag to false.
            mHasPraised = value?.isLike ?: false
            praiseCount = value?.praiseTimes ?: ""
            // changed is false because this mirrors bound data rather than a user action.
            updateState(if (mHasPraised) 1 else 0, false)
        }

    init {
        addView(binding.root)
    }

    override fun doPraise() {
        // A liked card only gets a toast, since this view has no unlike request.
        if (mHasPraised) {
            ToastUtils.showToast(R.string.D8)
            return
        }

        val params = HashMap<String, Any>(2)
        params["contId"] = cardBody?.contId ?: ""
        // origLikeCount is the card's current praiseTimes, or an empty string when no card is
        // bound.
        params["origLikeCount"] = cardBody?.praiseTimes ?: ""
        // A request error goes through RxUtils.errorToEmpty, and this view shows no toast for it.
        mCompositeDisposable.add(requestPraise(params)
            .compose(RxUtils.errorToEmpty<PraiseResult>())
            .subscribe())
    }

    // state: 0 = not praised, 1 = praised
    override fun updateState(state: Int, changed: Boolean) {
        mHasPraised = state == 1
        // Only the text is updated here; its visibility is never changed.
        binding.postPraiseTxt.text = if (ValueChecks.hasPraise(praiseCount)) praiseCount else ""

        // Any state other than 0 or 1 still sets mHasPraised to false but leaves the icon and
        // colour unchanged.
        when(state) {
            0 -> {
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
        }
    }

    fun requestPraise(params:Map<String, Any>): Observable<PraiseResult> {
        val observable = RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .contentPraise(params)
            .compose(RxUtils.ioToMainThreadScheduler())
            .doOnNext { data ->
                if (ValueChecks.isSuccessCode(data)) {
                    // Writing back into cardBody means that rebinding the same card later shows it
                    // as liked with the new count.
                    praiseCount = data.data.likeCount
                    mHasPraised = true
                    cardBody?.isLike = true
                    cardBody?.praiseTimes = praiseCount
                    ToastUtils.showToast(R.string.F8)
                    updateState(1, true)
                } else {
                    // A failure leaves state untouched and shows the server's desc, or a stock
                    // message when desc is empty.
                    if (!TextUtils.isEmpty(data.desc)) {
                        ToastUtils.showToastMessage(data.desc)
                    } else {
                        ToastUtils.showToast(R.string.E8)
                    }
                }
            }
        return observable
    }

}
