/*
 * Shows the like toggle in a bottom bar for a NewsDetailBody, gated on login. Assigning body
 * clears closePraise, copies the body's count and praised flag, and redraws. doPraise returns
 * silently for a logged-out user; otherwise it fires onPraiseStart and subscribes to
 * requestPraise. requestPraise picks one of three endpoints from the current flag and the body's
 * praiseType, and its doOnNext writes the server's like count and new flag into the view and body,
 * redraws, and reports through onPraiseSuccess or onPraiseFail. Subscriptions are held in the
 * inherited mCompositeDisposable.
 */
package com.belvaren.zqzx.ui.base.praise

import android.animation.Animator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import api.config.RetrofitUtil2
import app.lifecycle.ToastUtils
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.PraiseResult
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.PostPraiseViewForBottomImgtxtNormBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.util.ValueChecks
import crash.LoginChecker
import crash.RxUtils
import io.reactivex.Observable

/**
 * bottom_imgtxt 下的点赞
 */
class NewNewsPraiseView constructor(
    context: Context, attrs: AttributeSet? = null
): BasePostPraiseView(context, attrs) {

    /**
     * Called only on a success code, with the flag after the toggle and the server's like count.
     */
    var onPraiseSuccess: ((Boolean, String) -> Unit)? = null
    /**
     * Gets the server's desc, or the E8 string when desc is empty or the request errors.
     */
    var onPraiseFail: ((String) -> Unit)? = null
    var onPraiseStart: (() -> Unit)? = null

    val binding = PostPraiseViewForBottomImgtxtNormBinding.inflate(LayoutInflater.from(context))
    private var praiseCount: String = ""

    var body: NewsDetailBody? = null
        set(value) {
            field = value
            // Each rebind clears the inherited closePraise flag before the state is drawn.
            closePraise = false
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
        // No start callback, request or message is produced when LoginChecker reports no login.
        if (!LoginChecker.isLoggedIn()) return

        onPraiseStart?.invoke()

        // mHasPraised changes only once a success response arrives, so the request kind is chosen
        // from the last confirmed state.
        mCompositeDisposable.add(requestPraise(mHasPraised)
            .doOnError { onPraiseFail?.invoke(getContext().getString(R.string.E8)) }
            .compose(RxUtils.errorToEmpty<PraiseResult>())
            .subscribe())
    }

    private fun setupLottieAnimation() {
        binding.lottieAnimation.setAnimation("like_24x24.json")
        binding.postPraiseImg.visibility = View.INVISIBLE
        binding.lottieAnimation.visibility = View.VISIBLE
        binding.lottieAnimation.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                binding.lottieAnimation.removeAnimatorListener(this)
                binding.lottieAnimation.visibility = View.GONE
                binding.postPraiseImg.visibility = View.VISIBLE
            }
            override fun onAnimationCancel(animation: Animator) {
                binding.lottieAnimation.removeAnimatorListener(this)
                binding.lottieAnimation.visibility = View.GONE
                binding.postPraiseImg.visibility = View.VISIBLE
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })
        binding.lottieAnimation.playAnimation()
    }

    // state: 0 = not praised, 1 = praised
    override fun updateState(state: Int, changed: Boolean) {
        mHasPraised = state == 1
        binding.postPraiseTxt.text = if (ValueChecks.hasPraise(praiseCount)) praiseCount else ""
        // The count is hidden while ValueChecks.hasPraise rejects it; INVISIBLE keeps its layout
        // space.
        binding.postPraiseTxt.visibility = if (ValueChecks.hasPraise(praiseCount)) View.VISIBLE
        else View.INVISIBLE

        // The background is reapplied on every call, whatever the state.
        binding.postPraiseTxt.setBackgroundResource(R.drawable.Pi)

        // Only the icon tracks the state; this view never sets the text colour.
        when(state) {
            0 -> {
                if (praiseIcon != -1) {
                    binding.postPraiseImg.setImageResource(praiseIcon)
                }
            }
            1 -> {
                if (praisedIcon != -1) {
                    binding.postPraiseImg.setImageResource(praisedIcon)
                }
            }
            else -> {}
        }
    }

    fun requestPraise(oldPraise: Boolean): Observable<PraiseResult> {
        // Filled in per branch, so each endpoint receives only its own keys.
        val params = HashMap<String, Any>()
        val observable = (if (oldPraise) {
            // On the unlike path, objId is the content id and objType is the body's praiseType;
            // both are empty strings when body is null.
            params["objId"] = body?.contId ?: ""
            params["objType"] = body?.praiseType ?: ""
            RetrofitUtil2.getInstance().getService(PaperService::class.java)
                .removePostLike(params)
        } else {
            // praiseType 3 uses the community post endpoint, keyed only by postId. Any other type,
            // including a null body, uses the content like endpoint with contId and the current
            // count.
            if (body?.praiseType == 3) {
                params["postId"] = body?.contId ?: ""
                RetrofitUtil2.getInstance().getService(PaperService::class.java)
                    .communityPostLike(params)
            } else {
                params["contId"] = body?.contId ?: ""
                params["origLikeCount"] = body?.praiseTimes ?: ""
                RetrofitUtil2.getInstance().getService(PaperService::class.java)
                    .contentPraise(params)
            }
        }).compose(RxUtils.ioToMainThreadScheduler())
         .doOnNext { data ->
             if (ValueChecks.isSuccessCode(data)) {
                 // For example, unliking at "12" with a server likeCount of "11" stores "11" in
                 // praiseCount and body before the view redraws as not praised.
                 if (oldPraise) {
                     mHasPraised = false
                     praiseCount = data.data.likeCount
                     body?.praiseTimes = praiseCount
                     body?.isPraise = false
                     updateState(0, true)
                 } else {
                     praiseCount = data.data.likeCount
                     mHasPraised = true
                     body?.praiseTimes = praiseCount
                     body?.isPraise = true
                     // Only a successful like shows a toast.
                     ToastUtils.showToast(R.string.F8)
                     updateState(1, true)
                 }

                 // The flag passed on is the value after the toggle: true after a like and false
                 // after an unlike.
                 onPraiseSuccess?.invoke(mHasPraised, praiseCount)
             } else {
                 // A non-success result changes no state; its desc is shown and forwarded, or E8
                 // is used when desc is empty.
                 if (!TextUtils.isEmpty(data.desc)) {
                     ToastUtils.showToastMessage(data.desc)
                     onPraiseFail?.invoke(data.desc)
                 } else {
                     ToastUtils.showToast(R.string.E8)
                     onPraiseFail?.invoke(getContext().getString(R.string.E8))
                 }
             }
         }
        return observable
    }

}
