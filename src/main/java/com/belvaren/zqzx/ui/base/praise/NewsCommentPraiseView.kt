/*
 * Shows a like button and count for one comment and toggles that like on the server. Assigning
 * commentObject seeds the praised flag and the count, then draws the matching state. doPraise
 * builds the request parameters, and requestPraise sends either a removal or a like. On a success
 * response, doOnNext updates mHasPraised, likeCount and the bound CommentBody, then calls
 * updateState to redraw the icon, text colour and count. The map keys follow
 * commentObject.isPraise while the endpoint follows mHasPraised, and the setter and the success
 * branch write both together to keep them in step.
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
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.databinding.PostPraiseViewForCommentInfoBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.util.ValueChecks
import crash.RxUtils
import io.reactivex.Observable

/**
 * 新闻评论点赞视图
 */
class NewsCommentPraiseView constructor(context: Context, attrs: AttributeSet? = null) :
    BasePostPraiseView(context, attrs) {

    val binding : PostPraiseViewForCommentInfoBinding

    init {
        // Inflated without a parent and then added as a child, so the binding root sits inside
        // this view.
        binding = PostPraiseViewForCommentInfoBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
    }
    
    var commentObject: CommentBody? = null
        set(value) {
            field = value
            // A null object gives not praised and a count of "0"; for example, isPraise true with
            // praiseTimes "12" sets mHasPraised true and likeCount "12", and draws state 1 without
            // animation.
            mHasPraised = value?.isPraise ?: false
            likeCount = value?.praiseTimes ?: "0"
            updateState(if (value?.isPraise == true) 1 else 0, false)
        }

    /**
     * 点赞数量
     */
    private var likeCount: String = ""

    /**
     * After the base reads attrs, any icon still at -1 (the unset marker that updateState also
     * checks) falls back to the drawables u6 and w6.
     */
    override fun loadAttributes(attrs: AttributeSet?) {
        super.loadAttributes(attrs)
        if (praiseIcon == -1) {
            praiseIcon = R.drawable.u6
        }
        if (praisedIcon == -1) {
            praisedIcon = R.drawable.w6
        }
    }

    override fun doPraise() {
        val map = HashMap<String, Any>()
        // Parameter names differ by direction: a removal sends objId plus objType 2, and a new
        // like sends commentId. A missing commentId becomes an empty string.
        if (commentObject?.isPraise == true) { // 撤销点赞
            map["objId"] = commentObject?.commentId ?: ""
            map["objType"] = 2 // 2评论 1文章
        } else { // 点赞
            map["commentId"] = commentObject?.commentId ?: ""
            // origLikeCount is added only when the count is known and not "0", so a first like on
            // "0" omits it.
            if (likeCount.isNotEmpty() && !TextUtils.equals("0", likeCount)) {
                map["origLikeCount"] = likeCount
            }
        }
        // The Disposable is kept in the inherited mCompositeDisposable. Errors pass through
        // RxUtils.errorToEmpty and the subscriber has no callbacks, so all visible effects come
        // from doOnNext.
        mCompositeDisposable.add(requestPraise(map)
            .compose(RxUtils.errorToEmpty())
            .subscribe())
    }

    /**
     * 请求点赞
     */
    private fun requestPraise(map: Map<String, Any>): Observable<PraiseResult> = if (mHasPraised) { // 撤销点赞
        RetrofitUtil2.getInstance().getService(PaperService::class.java).removePostLike(map)
    } else { // 请求点赞
        RetrofitUtil2.getInstance().getService(PaperService::class.java).commentPraise(map)
    }
        .compose(RxUtils.ioToMainThreadScheduler())
        .doOnNext {
            // Only a success code changes state, and the shown count is replaced by the response's
            // data.likeCount rather than adjusted locally.
            if (ValueChecks.isSuccessCode(it)) {
                if (mHasPraised) { // 撤销点赞
                    mHasPraised = false
                    likeCount = it.data.likeCount
                    updateState(0, false)
                    
                } else { // 请求点赞
                    likeCount = it.data.likeCount
                    mHasPraised = true
                    ToastUtils.showRes(R.string.F8)
                    updateState(1, false)
                }
                // Writes the new state back into the shared CommentBody, so reassigning it or the
                // next doPraise sees the same isPraise as mHasPraised.
                commentObject?.apply {
                    praiseTimes = likeCount
                    isPraise = mHasPraised
                }
            } else {
                // On failure, shows the server desc when present, otherwise the generic E8 string;
                // no state changes.
                if (!TextUtils.isEmpty(it.desc)) {
                    ToastUtils.showText(it.desc)
                } else {
                    ToastUtils.showRes(R.string.E8)
                }
            }
        }
    
    // state: 0 未点赞, 1 已点赞
    override fun updateState(state: Int, isClickEvent: Boolean) {
        // The count text is shown only when ValueChecks.hasPraise accepts likeCount; otherwise it
        // is cleared.
        binding.postPraiseTxt.text = if (ValueChecks.hasPraise(likeCount)) likeCount else ""
        when (state) {
            0 -> {
                // -1 means no resource was configured, in which case the current image or colour
                // is left as it was.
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
                // Only a click-driven switch to state 1 plays the animation; the calls made within
                // this class pass false.
                if (isClickEvent) {
                    playLottieAnimation()
                }
            }
        }
    }

    /**
     * 播放点赞动画
     */
    private fun playLottieAnimation() {
        binding.lottieAnimation.apply {
            setAnimation("like_16x16.json")
        }
        // INVISIBLE rather than GONE, so the icon keeps its space while the Lottie view plays in
        // its place.
        binding.postPraiseImg.visibility = View.INVISIBLE
        binding.lottieAnimation.visibility = View.VISIBLE
        binding.lottieAnimation.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Both end and cancel remove this listener, so repeated plays do not stack
                // listeners, and both restore the static icon.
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
