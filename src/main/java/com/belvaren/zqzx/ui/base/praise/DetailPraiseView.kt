/*
 * Renders a praise button for a post detail and sends the like request. Assigning body reopens
 * praising, copies the body's like count and draws the unpraised look. A click that passes the
 * base checks reaches doPraise, which refuses if the post is already praised and otherwise
 * subscribes to contentPraise. On a success code, that stream stores the new count in both the
 * view and the body, shows a toast and draws the praised look. playLikeAnimation is separate: it
 * swaps the icon for a one-shot animation.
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
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.PraiseResult
import com.belvaren.zqzx.databinding.PostPraiseViewForBottomImgtxtNormBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.util.ValueChecks
import io.reactivex.Observable
import app.praise.PraiseBody
import crash.RxUtils
import app.lifecycle.ToastUtils

class DetailPraiseView(context: Context, attrs: AttributeSet? = null) : BasePostPraiseView(context, attrs) {
    /** 赞数量  */
    private var praiseCountText = ""

    /**
     * Any assignment, even of the same body, clears mHasPraised through updateState(0, …), so a
     * later click can send the request again.
     */
    var body: PraiseBody? = null
        set(value) {
            field = value
            closePraise = false
            praiseCountText = body?.getLikeCount() ?: ""
            updateState(0, false)
        }


    val binding: PostPraiseViewForBottomImgtxtNormBinding = PostPraiseViewForBottomImgtxtNormBinding.inflate(LayoutInflater.from(context))

    /**
     * Runs after binding is inflated and while praiseCountText is still empty, so it shows the
     * count state known at construction. Later values arrive through body and updateState.
     */
    init {
        addView(binding.root)
        if (ValueChecks.hasPraise(praiseCountText)) {
            binding.postPraiseTxt.visibility = View.VISIBLE
            binding.postPraiseTxt.text = praiseCountText
        } else {
            binding.postPraiseTxt.visibility = View.GONE
        }
    }

    /**
     * Because this is a getter, each access builds a new request Observable. A null body sends an
     * empty postId.
     */
    private val contentPraise: Observable<PraiseResult>
        get() {
            val customMap = HashMap<String, Any>()
            customMap["postId"] = body?.getPostId() ?: ""
            return RetrofitUtil2.getInstance()
                    .getService(PaperService::class.java)
                    .communityPostLike(customMap).compose(RxUtils.ioToMainThreadScheduler())
                    .doOnNext { praiseResult: PraiseResult ->
                        if (ValueChecks.isSuccessCode(praiseResult)) {
                            // The server's count replaces the local one and is written back into
                            // body, so re-reading body gives the updated count.
                            praiseCountText = praiseResult.getData().likeCount
                            mHasPraised = true
                            body?.setLikeCount(praiseCountText)

                            ToastUtils.show(R.string.F8)

                            updateState(1, true)
                        } else if (!TextUtils.isEmpty(praiseResult.getDesc())) {
                            ToastUtils.showText(praiseResult.getDesc())
                        } else {
                            ToastUtils.show(R.string.E8)
                        }
                    }
        }

    override fun doPraise() {
        // 频繁点赞评论
        if (mHasPraised) {
            ToastUtils.show(R.string.D8)
            return
        }

        // subscribe() is given no error callback, so errors are left to the errorToEmpty
        // transform. The disposable joins mCompositeDisposable and is cleared on detach.
        val disposable = contentPraise
                .compose<PraiseResult>(RxUtils.errorToEmpty())
                .subscribe()
        mCompositeDisposable.add(disposable)
    }

    /**
     * 更新状态
     *
     * @param state   赞的新状态
     */
    override fun updateState(state: Int, hasPers: Boolean) {
        // mHasPraised follows state alone: 1 sets it, while 0 or any other value clears it. The
        // second parameter is not read.
        mHasPraised = state == 1
        if (ValueChecks.hasPraise(praiseCountText)) {
            binding.postPraiseTxt.visibility = View.VISIBLE
            binding.postPraiseTxt.text = praiseCountText
        } else {
            binding.postPraiseTxt.visibility = View.GONE
        }
        // Any state other than 0 or 1 updates only the count; the icon and colors stay as they
        // were.
        when (state) {
            0 -> {
                if (praiseIcon != -1) {
                    binding.postPraiseImg.setImageResource(praiseIcon)
                }

                if (praiseTextColor != -1) {
                    binding.postPraiseTxt.setTextColor(ContextCompat.getColor(context, praiseTextColor))
                }
            }

            // The praised look always shows the count text, even when the hasPraise check above
            // hid it.
            1 -> {
                if (praisedIcon != -1) {
                    binding.postPraiseImg.setImageResource(praisedIcon)
                }
                if (praisedTextColor != -1) {
                    binding.postPraiseTxt.setTextColor(ContextCompat.getColor(context, praisedTextColor))
                }
                binding.postPraiseTxt.visibility = View.VISIBLE
            }

            else -> {}
        }
    }

    fun playLikeAnimation() {
        binding.lottieAnimation.setAnimation("like_24x24.json")
        // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift while the
        // animation plays.
        binding.postPraiseImg.visibility = View.INVISIBLE
        binding.lottieAnimation.visibility = View.VISIBLE
        binding.lottieAnimation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // The listener removes itself on end or on cancel, so repeated calls do not pile
                // up listeners; both paths restore the icon.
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
}
