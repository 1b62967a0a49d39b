/*
 * Shows a praise toggle for a NewsDetailBody. Both doPraise and requestPraise branch on
 * mHasPraised: a praised item sends objId and objType to removePostLike, and an unpraised one
 * sends contId and origLikeCount to contentPraise. On success the flag flips, the server count is
 * stored in likeCount and contentObject, and updateState redraws the view. The praise path also
 * plays mPraiseView at the icon and shows a toast. The setter always sets closePraise to false.
 */
package com.belvaren.zqzx.ui.base.praise

import android.animation.Animator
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
import com.belvaren.zqzx.databinding.PostPraiseViewForWebBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.util.ValueChecks
import crash.RxUtils
import io.reactivex.Observable

/**
 * 网页内容点赞视图
 */
class WebContentPraiseView constructor(context: Context, attributeSet: AttributeSet? = null) :
    BasePostPraiseView(context, attributeSet) {

    val binding : PostPraiseViewForWebBinding

    init {
        binding = PostPraiseViewForWebBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
    }
    
    var contentObject: NewsDetailBody? = null
        set(value) {
            field = value
            // No close flag is read from NewsDetailBody; praise stays open for every item.
            closePraise = false
            likeCount = value?.praiseTimes ?: ""
            updateState(if (value?.isPraise == true) 1 else 0, false)
        }

    /**
     * 点赞数量
     */
    private var likeCount: String = ""

    override fun doPraise() {
        val map = HashMap<String, Any>(2)
        // These keys must match the endpoint that requestPraise picks from the same flag. For
        // example, a praised item gives {objId, objType=1} for removePostLike, and an unpraised
        // one gives {contId, origLikeCount} for contentPraise.
        if (mHasPraised) {
            map["objId"] = contentObject?.contId ?: ""
            map["objType"] = 1 // 1文章 2评论
        } else {
            map["contId"] = contentObject?.contId ?: ""
            map["origLikeCount"] = contentObject?.praiseTimes ?: ""
        }
        mCompositeDisposable.add(requestPraise(map)
            .compose(RxUtils.errorToEmpty())
            .subscribe())
    }

    /**
     * 请求点赞
     */
    private fun requestPraise(map: Map<String, Any>): Observable<PraiseResult> = if (mHasPraised) {
        // The endpoint is chosen once, when requestPraise is called. The compose and doOnNext
        // below apply to whichever Observable it returns.
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .removePostLike(map)
    } else {
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .contentPraise(map)
    }
        .compose(RxUtils.ioToMainThreadScheduler())
        .doOnNext {
            if (ValueChecks.isSuccessCode(it)) {
                // The flag is read again when the response arrives, to tell an unpraise response
                // from a praise response.
                if (mHasPraised) { // 撤销点赞
                    mHasPraised = false
                    likeCount = it.data.likeCount
                    contentObject?.praiseTimes = likeCount
                    // Unpraising plays no animation and shows no toast. It only redraws the view
                    // in the unpraised style with the new count.
                    updateState(0, false)
                } else { // 请求点赞
                    // The animation runs at the icon before updateState swaps it to the praised
                    // icon.
                    mPraiseView.playAt(binding.postPraiseImg)
                    likeCount = it.data.likeCount
                    mHasPraised = true
                    contentObject?.praiseTimes = likeCount
                    ToastUtils.showRes(R.string.F8)
                    updateState(1, true)
                }
            } else {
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
        binding.postPraiseTxt.text = if (ValueChecks.hasPraise(likeCount)) likeCount else ""
        // With no count, the text view is GONE rather than blank, so it takes up no space.
        binding.postPraiseTxt.visibility = if (ValueChecks.hasPraise(likeCount)) View.VISIBLE else View.GONE
        when (state) {
            0 -> {
                if (praiseIcon != -1) {
                    binding.postPraiseImg.setImageResource(praiseIcon)
                }
                if (praiseTextColor != -1) {
                    binding.postPraiseTxt.setTextColor(ContextCompat.getColor(context, praiseTextColor))
                }
                // Resource id 0 removes any background set by the praised state.
                binding.postPraiseTxt.setBackgroundResource(0)
            }
            1 -> {
                if (praisedIcon != -1) {
                    binding.postPraiseImg.setImageResource(praisedIcon)
                }
                if (praisedTextColor != -1) {
                    binding.postPraiseTxt.setTextColor(ContextCompat.getColor(context, praisedTextColor))
                }
                // Only the praised state sets this background; state 0 clears it.
                binding.postPraiseTxt.setBackgroundResource(R.drawable.Pi)
            }
        }
    }

    /**
     * 播放点赞动画
     */
    private fun playLottieAnimation() {
        // Loads the named animation asset into the lottie view before the view is shown.
        binding.lottieAnimation.apply {
            setAnimation("like_24x24.json")
        }
        // The icon is hidden while the animation plays in its place, and the listener below swaps
        // the two views back.
        binding.postPraiseImg.visibility = View.INVISIBLE
        binding.lottieAnimation.visibility = View.VISIBLE
        binding.lottieAnimation.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The listener removes itself on end or cancel, so repeated plays do not stack
                // listeners. Either way the lottie view is hidden again and the icon is restored.
                binding.lottieAnimation.removeAnimatorListener(this)
                binding.lottieAnimation.visibility = View.GONE
                binding.postPraiseImg.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                binding.lottieAnimation.removeAnimatorListener(this)
                binding.lottieAnimation.visibility = View.GONE
                binding.postPraiseImg.visibility = View.VISIBLE
            }

            override fun onAnimationStart(animation: Animator) {}
        })
        binding.lottieAnimation.playAnimation()
    }

}
