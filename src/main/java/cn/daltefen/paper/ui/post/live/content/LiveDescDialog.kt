/*
 * Shows a live item's title, summary and publisher in a dialog, with a follow button that stays in
 * step with FollowManager. newInstance puts the NewsDetailBody into the arguments. onViewBound
 * reads it back, fills the views and registers this dialog as a listener, and onDismiss
 * unregisters it. A tap on the follow button only asks FollowManager to change state; the stored
 * flag and the button change when onUpdate reports the result.
 */
package cn.daltefen.paper.ui.post.live.content

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.callback.UpdateListener
import app.image.ImageLoader
import cn.bratetia.android.fragment.CompatDialog
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.DialogLiveDescBinding
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.widget.follow.FollowManager
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.LoginChecker

class LiveDescDialog : CompatDialog<DialogLiveDescBinding>(), UpdateListener {

    private var liveDetail: NewsDetailBody? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.t
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.P0
    }

    override fun getGenericClass(): Class<DialogLiveDescBinding> {
        return DialogLiveDescBinding::class.java
    }

    override fun onViewBound(view: View, savedInstanceState: Bundle?) {
        // Read under the same key that newInstance writes; if it is missing, liveDetail stays null
        // and the user block below is skipped.
        liveDetail =
            BundleUtils.getParcelableCompat(arguments, "key_cont_data", NewsDetailBody::class.java)
        FollowManager.instance.addListener(this)
        binding?.apply {
            //直播内容
            tvTitle.text = liveDetail?.name
            //直播详情
            tvDescTag.isVisible = !liveDetail?.summary.isNullOrEmpty()
            tvDesc.isVisible = !liveDetail?.summary.isNullOrEmpty()
            tvDesc.text = liveDetail?.summary
            tvTitle.text = liveDetail?.name
            //用户信息
            liveDetail?.userInfo?.run {
                ImageLoader.instance.displayImage(
                    pic,
                    ivUserPic
                )
                ivTag.isVisible = userType == 4
                tvName.text = nickname
                updateFollowButton(isFollow)
                // The position and userId are taken once here and reused by every later click.
                val position = FollowManager.instance.resolveUserType(this)
                val userId = userId
                tvFollow.setOnClickListener { v: View? ->
                    LoginChecker.runAfterLoginDefault {
                        toggleFollow(
                            this,
                            userId,
                            position
                        )
                    }
                    CdpAutoTrackHelper.trackViewOnClick(v)
                }
            }
            
            //关闭弹窗
            vSpace.setOnClickListener {
                // A tap on the empty space, the description block or the close text each dismisses
                // the dialog.
                dismiss()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            llDesc.setOnClickListener {
                dismiss()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            tvClose.setOnClickListener {
                dismiss()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            
            //状态栏
            ImmersionBar.with(this@LiveDescDialog, false)
                .statusBarDarkFont(true)
                .titleBar(viewStatus)
                .init()
        }
    }

    override fun onUpdate(userId: Long, position: Int, isFollow: Boolean) {
        liveDetail?.userInfo?.run {
            // Changes for other users are ignored; a match updates the stored flag that
            // toggleFollow later reads, then redraws the button.
            if (userId == this.userId) {
                this.isFollow = isFollow
                updateFollowButton(isFollow)
            }
        }
    }

    private fun updateFollowButton(isFollow: Boolean) {
        // Does nothing once the binding is null.
        binding?.apply {
            tvFollow.setText(if (isFollow) R.string.Z2 else R.string.W2)
            if (isFollow) {
                tvFollow.setBackgroundResource(R.drawable.V)
            } else {
                tvFollow.setBackgroundResource(R.drawable.I0)
            }
        }
    }

    private fun toggleFollow(userInfo: UserBody, userId: Long, position: Int) {
        if (userInfo.isFollow) {
            // 取关
            FollowManager.instance.unfollow(userId, position)
        } else {
            // 关注
            FollowManager.instance.follow(userId, position)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Pairs with addListener in onViewBound so FollowManager stops calling back into this
        // dialog.
        FollowManager.instance.removeListener(this)
    }

    companion object Factory {
        fun newInstance(liveDetailPage: NewsDetailBody): LiveDescDialog {
            // This is the same key that onViewBound reads.
            val args = Bundle().apply { putParcelable("key_cont_data", liveDetailPage) }
            return LiveDescDialog().apply { arguments = args }
        }
    }
}
