/*
 * Settings screen that wires each row to a click handler, shows the cache size and clears the
 * cache off the main thread. onAfterCreated builds the view and registers the activity as a
 * user-state listener, and onDestroy removes it; a logout notice closes the screen. Most row
 * handlers first check Throttle by view id, then open a route, and every handler records the click
 * with CdpAutoTrackHelper on each path. Clearing goes through a dialog, then a Single on the io
 * scheduler, then SuccessCallbackObserver on the main thread, which refreshes the size label.
 */
package com.belvaren.zqzx.ui.mine.setting

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.StBaseActivity
import com.belvaren.zqzx.base.dialog.CompatDialog
import com.belvaren.zqzx.databinding.ActivitySettingBinding
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.DialogUtils
import com.belvaren.zqzx.util.ViewStateUtils
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils
import crash.CacheDirs
import crash.LoginChecker
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.throttle.Throttle
import app.user.UserManager

/**
 * 设置界面
 */
class SettingActivity : StBaseActivity<ActivitySettingBinding>(), UserManager.UserStateListener {

    override fun getLayoutResId(): Int = R.layout.L

    override fun getGenericClass(): Class<ActivitySettingBinding> {
        return ActivitySettingBinding::class.java
    }

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        initView()
        UserManager.registerStateListener(this)
    }

    /** 初始化视图与点击事件 */
    private fun initView() {
        // Uses binding!!, so the binding must already exist when onAfterCreated runs; the toolbar
        // is handed to ImmersionBar as the title bar so it sits clear of the status bar.
        val b = ImmersionBar.with(this, false)
        b.statusBarDarkFont(true)
        b.titleBar(binding!!.includedToolbar.clTopBar)
        b.init()
        // The cache label is filled before any listener is attached, reading CacheDirs on the main
        // thread.
        refreshCacheSize()
        binding?.run {
            //水印
            ViewStateUtils.setWaterMarkText(mWaterMarkView)
            
            //返回
            includedToolbar.ivBack.setOnClickListener { v ->
                onBackClick(this@SettingActivity, v)
            }
            //标题
            includedToolbar.tvTitle.text = getString(R.string.da)
            //账户与安全
            accountSecurity.setOnClickListener { v ->

                onAccountSecurityClick(v)
            }
            //清除缓存
            clearCache.setOnClickListener { v ->
                onClearCacheClick(this@SettingActivity, v)
            }

            //推送设置
            pushSetting.setOnClickListener { v ->
                onPushSettingClick(this@SettingActivity, v)
            }

            //意见反馈
            opinionFeedback.setOnClickListener { v ->
                onOpinionFeedbackClick(v)
            }

            //用户须知
            userInstructions.setOnClickListener { v ->
                onUserInstructionsClick(v)
            }

            //隐私设置
            privacySetting.setOnClickListener { v ->
                onPrivacySettingClick(v)
            }
            //关于
            aboutThepaper.setOnClickListener { v ->
                onAboutClick(v)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UserManager.unregisterStateListener(this)
    }

    /**
     * Only a logout (isLogin false) acts; a login notice leaves the screen open.
     */
    override fun userStateChange(isLogin: Boolean) {
        if (!isLogin){
            //退出登录  UI切换
            finish()
        }
    }

    /**
     * 显示清除缓存确认弹窗（防抖）
     */
    fun showClearCacheDialog(view: View?) {
        // A repeated click with the same view id returns before the size is read or a dialog
        // shown; a null view passes a null id to Throttle.
        if (Throttle.isThrottled(view?.id)) return

        // The size is read once for the message, so the dialog text does not follow later cache
        // changes.
        val cacheSize = CacheDirs.getCacheSize()
        DialogUtils.showTwoButtonDialog(
            this,
            getString(R.string.h1, cacheSize)
        ) {
            // The callback receives the dialog itself, which onClearCacheDialogConfirm dismisses
            // after starting the clear.
            onClearCacheDialogConfirm(this, it)
        }
    }

    /**
     * No throttle here, so each quick repeat tap is tracked.
     */
    private fun onBackClick(settingActivity: SettingActivity, v: View) {
        settingActivity.finish()
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    /** 清除缓存弹窗确认 */
    private fun onClearCacheDialogConfirm(settingActivity: SettingActivity, it: CompatDialog) {
        // The dialog closes as soon as the clear starts, not when it ends; the label refreshes
        // later, on the main thread.
        settingActivity.clearCacheAsync {
            //清除完成后刷新缓存显示
            settingActivity.refreshCacheSizeAction()
        }
        it.dismiss()
    }

    /** 异步清除缓存 */
    private fun SettingActivity.clearCacheAsync(onDone: () -> Unit) {
        // observeOn moves the result to the main thread, so onDone may touch views; the Disposable
        // is not kept, so leaving the screen does not cancel the clear.
        Single.create<String> {
            //子线程中清除缓存
            clearCacheInBackground(it)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(SuccessCallbackObserver(onDone))
    }

    /**
     * 后台线程清除缓存（遵循 RxJava emitter 模式）
     *
     * @param it 单次发射器
     */
    private fun clearCacheInBackground(it: SingleEmitter<String>) {
        // If clearCache throws while the emitter is live, a new Exception carrying only the
        // message is thrown; Single.create catches it and routes it to onError, which shows it as
        // a toast.
        try {
            CacheDirs.clearCache()
        } catch (e: Exception) {
            if (!it.isDisposed) {
                throw Exception(e.message)
            } else {
                it.onSuccess("")
            }
        }
        // The empty string is only a completion signal; the observer ignores the value.
        it.onSuccess("")
    }

    private fun refreshCacheSizeAction() {
        refreshCacheSize()
    }

    /**
     * 刷新缓存显示
     */
    fun refreshCacheSize() {
        // Throws if binding is null.
        binding!!.cache.text = CacheDirs.getCacheSize()
    }

    /**
     * Throttling for this row happens inside showClearCacheDialog, so the click is tracked even
     * when the dialog was suppressed.
     */
    private fun onClearCacheClick(settingActivity: SettingActivity, v: View) {
        settingActivity.showClearCacheDialog(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * No throttle; with(v) makes this the clicked view for tracking.
     */
    private fun onAboutClick(v: View) = with(v) {
        showAbout()
        CdpAutoTrackHelper.trackViewOnClick(this)
    }

    /**
     * 跳转关于页面
     */
    private fun showAbout() {
        RouterUtils.openAbout()
    }

    private fun onAccountSecurityClick(v: View) {
        if (Throttle.isThrottled(v.id)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // When not logged in the tap only gets tracked and nothing opens.
        if (LoginChecker.isLoggedIn()) {
            RouterUtils.openAccountSecurity()
        }
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onPushSettingClick(settingActivity: SettingActivity, v: View) {
        if (Throttle.isThrottled(v.id)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        ClipboardUtils.openPushSettings(settingActivity)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onOpinionFeedbackClick(v: View) {
        if (Throttle.isThrottled(v.id)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // Same rule as account security: navigation needs a logged-in user, tracking happens
        // either way.
        if (LoginChecker.isLoggedIn()) {
            RouterUtils.openFeedback()
        }
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onUserInstructionsClick(v: View) {
        if (Throttle.isThrottled(v.id)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        showUserGuide()
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 跳转用户须知页面
     */
    private fun showUserGuide() {
        RouterUtils.openUserInstruction(null, null, false)
    }

    private fun onPrivacySettingClick(v: View) {
        if (Throttle.isThrottled(v.id)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        showPrivacySetting()
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun showPrivacySetting() {
        RouterUtils.openPrivacySetting()
    }
}
