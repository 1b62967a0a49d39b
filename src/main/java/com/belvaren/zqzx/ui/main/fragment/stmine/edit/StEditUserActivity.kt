/*
 * Shows the user's profile screen and lets the user edit it. On every resume it renders user data
 * from the UserManager cache, then again from controller.fetchUserInfo. Taps on the avatar or the
 * name are throttled, and they are refused with a toast when ValueChecks.isUserType4 holds. A
 * picked image goes from onActivityResult through imagePicker's callback to
 * controller.compressAndUploadPhoto, whose photoCallback hides the loading dialog and refetches.
 * Scrolling fades the status bar view and the top bar, and switches font and icon colours at half
 * opacity.
 */
package com.belvaren.zqzx.ui.main.fragment.stmine.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.BetterNestedScrollView
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.StBaseActivity
import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.bean.UserInfo
import com.belvaren.zqzx.body.StrdUserBody
import com.belvaren.zqzx.databinding.ActivityStEditUserBinding
import com.belvaren.zqzx.ui.dialog.upload.UploadImageDialog
import com.belvaren.zqzx.util.ValueChecks
import com.belvaren.zqzx.util.ViewStateUtils
import app.device.DisplayUtils
import app.image.ImageLoader
import imageloader.ImageTarget
import loading.LoadingDialog
import picker.ImagePicker
import app.constants.RouterUtils
import app.throttle.Throttle
import app.lifecycle.ToastUtils
import app.user.UserManager

/**
 * The activity is its own scroll listener, so initView can pass this to scrollView.
 */
class StEditUserActivity : StBaseActivity<ActivityStEditUserBinding>(), BetterNestedScrollView.OnScrollChangeListener {

    val imagePicker by lazy { ImagePicker(this) }

    val controller by lazy { StEditUserController(lifecycle) }

    val uploadDialogHelper by lazy { LoadingDialog() }

    /**
     * Read by editName and showAvatarDialog. It is null until data arrives, and each plain reload
     * resets it to the cache result, which may be null.
     */
    private var userInfo: UserInfo? = null

    /**
     * Remembers the mode last applied, so onScrollChange calls initImmersionBar only when alpha
     * crosses 0.5.
     */
    private var isDarkStatusBar = false // 状态栏是否需要改为黑色

    override fun getGenericClass(): Class<ActivityStEditUserBinding> = ActivityStEditUserBinding::class.java

    override fun getLayoutResId(): Int = R.layout.activity_st_edit_user

    // 初始化状态栏
    fun initImmersionBar() {
        // A new ImmersionBar is built on each call so that the current isDarkStatusBar value takes
        // effect; binding must already be set.
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.statusBarDarkFont(isDarkStatusBar)
        immersionBar.statusBarView(binding!!.vStatus)
        immersionBar.init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the result lets pickFromAlbum or takePhoto reach the withOnImageSelected
        // callback registered in initView.
        imagePicker.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume shows data that changed while another screen was in front, such
        // as the name-change screen.
        loadUserInfo()
    }


    private fun initView() {
        initImmersionBar()
        binding?.apply {

            ivBack.setImageResource(R.drawable.ic_back_light)
            tvTitle.text = getString(R.string.edit_user_title)
            tvTitle.setTextColor(ContextCompat.getColor(this@StEditUserActivity, R.color.title_light))


            ivAvatar.setOnClickListener {
                showAvatarDialog(it)
            }
            scrollView.setOnScrollChangeListener(this@StEditUserActivity)
            tvRendaName.setOnClickListener {
                editName()
            }
            ivBack.setOnClickListener {
                finish()
            }
        }

        // The callback is set here, before any pick can start. It ignores its argument and passes
        // loadWholeData = true, so the stale cache is not rendered and the screen waits for the
        // fetch.
        controller.photoCallback = { _ ->
            uploadDialogHelper.hideLoading(supportFragmentManager)
            loadUserInfo(loadWholeData = true) // 图片改变后需要重新load
        }

        imagePicker.withOnImageSelected { uri ->
            uploadDialogHelper.showLoading(supportFragmentManager)
            // The loading dialog shown above stays up until photoCallback hides it.
            controller.compressAndUploadPhoto(uri)
        }

    }

    // 修改名字
    private fun editName() {
        // Keyed by the view id, so rapid repeat taps are dropped.
        if (Throttle.isThrottled(R.id.tv_renda_name)) {
            return
        }
        if (ValueChecks.isUserType4(userInfo)) {
            ToastUtils.show(R.string.authenticated_cannot_edit) // 已认证用户不允许修改名称
        } else {
            RouterUtils.startChangeCommon("sname", userInfo?.sname)
        }
    }

    // 弹出对话框上传头像
    private fun showAvatarDialog(v: View?) {
        if (Throttle.isThrottled(v?.id)) {
            return
        }
        if (ValueChecks.isUserType4(userInfo)) {
            ToastUtils.show(R.string.authenticated_cannot_edit) // 已认证用户不允许更改头像
        } else {
            // Captures the picture URL now, so the preview shows the avatar as it was when the
            // dialog opened.
            val uploadImage = ImageObject().apply { url = userInfo?.pic }

            val fragment = AvatarDialogFragment.newInstance("user", isCrop = true)
            fragment.listener = object : AvatarDialogFragment.ActionListener {
                override fun onAction(action: Int) {
                    when (action) {
                        AvatarDialogFragment.ACTION_CONFIRM -> {
                            val arrayList = ArrayList<ImageObject>().apply { add(uploadImage) }
                            RouterUtils.startImagePreview(this@StEditUserActivity, 0, arrayList)
                            fragment.dismiss()
                        }
                        AvatarDialogFragment.ACTION_SELECT -> {
                            // 选择图片
                            imagePicker.pickFromAlbum()
                            fragment.dismiss()
                        }
                        AvatarDialogFragment.ACTION_REMOVE -> {
                            // 拍照
                            imagePicker.takePhoto()
                            fragment.dismiss()
                        }
                        else -> {
                            fragment.dismiss()
                        }
                    }
                }
            }
            fragment.show(supportFragmentManager, UploadImageDialog::class.java.simpleName)
        }
    }

    // 获取最新用户数据
    private fun loadUserInfo(loadWholeData: Boolean = false) {

        // The cache gives an immediate render; the fetch callback then overwrites both userInfo
        // and the views.
        if (!loadWholeData) {
            val cachedInfo = UserManager.getUserInfo()
            cachedInfo?.apply {
                renderUserInfo(this)
            }
            userInfo = cachedInfo
        }

        controller.fetchUserInfo {
            userInfo = it
            renderUserInfo(it)
        }
    }

    // 渲染ST型用户
    private fun renderStUser(user: StrdUserBody?) {
        // A null strdUser leaves the ST views as they were.
        user?.apply {

            binding?.apply {
                val imgLoader = ImageLoader.getInstance()
                imgLoader.loadInto(avatar, ivStAvatar, ImageLoader.errorOptions(), ImageTarget(ivStAvatar))

                // 姓名
                tvStName.text = name
                // 简介
                tvStIntro.text = jobDesc
            }
        }

    }

    // 渲染人大代表个人信息
    private fun renderUserInfo(user: UserInfo) {

        // The ST part is rendered first; the fields below come from the same user object.
        renderStUser(user.strdUser)

        binding?.apply {

            ViewStateUtils.setWaterMarkText(mWaterMarkView)

            // 头像
            val imgLoader = ImageLoader.getInstance()
            val userPic = user.pic
            imgLoader.loadInto(userPic, ivAvatar, ImageLoader.errorOptions(), ImageTarget(ivAvatar))

            // 名称
            val isAuth = ValueChecks.isUserType4(user)
            tvRendaName.text = user.nickname
            // 认证身份
            tvRendaAuthStatus.text = if (isAuth) "已认证" else ""
            // A single isAuth value drives the text, the selected state and every visibility
            // below, so the views stay consistent with each other.
            ivRendaAuthStatus.isSelected = isAuth
            // 认证描述
            tvRendaIntro.text = user.userCert

            // 查看更多
            tvRendaMore.visibility = if (isAuth) View.GONE else View.VISIBLE

            // 认证提示文案
            tvAuthPrompt.text = if (isAuth) getString(R.string.auth_prompt_certified) else getString(R.string.auth_prompt_uncertified)

            // 编辑头像图标
            ivEditAvatar.visibility = if (isAuth) View.GONE else View.VISIBLE

            // 已认证时显示描述内容
            if (isAuth) {
                descContainer.visibility = View.VISIBLE
                descContainerBefore.visibility = View.VISIBLE
            } else {
                descContainer.visibility = View.GONE
                descContainerBefore.visibility = View.GONE
            }
        }

    }

    override fun onScrollChange(v: BetterNestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // 根据滑动距离改变状态栏透明度
        val totalHeight = DisplayUtils.dpToPx(65f, this)
        // The value is not clamped. For example, at 3x density totalHeight is 195 px: scrollY 97
        // gives about 0.497 and keeps light mode, while 98 gives about 0.503 and switches to dark;
        // scrolling past 195 px gives values above 1.
        val alphaValue = scrollY.toFloat() / totalHeight
        binding?.vStatus?.alpha = alphaValue

        // 同样修改顶部标题栏的透明度
        binding?.vTopBar?.alpha = alphaValue

        // The flag checks make each branch run once per crossing instead of on every scroll event.
        if (alphaValue < 0.5f && isDarkStatusBar) {
            isDarkStatusBar = false
            initImmersionBar()

            binding?.tvTitle?.setTextColor(ContextCompat.getColor(this@StEditUserActivity, R.color.title_light))
            binding?.ivBack?.setImageResource(R.drawable.ic_back_light)
        } else if (alphaValue >= 0.5f && !isDarkStatusBar) {
            isDarkStatusBar = true
            initImmersionBar()

            binding?.tvTitle?.setTextColor(ContextCompat.getColor(this@StEditUserActivity, R.color.title_dark))
            binding?.ivBack?.setImageResource(R.drawable.ic_back_dark)
        }
    }

}
