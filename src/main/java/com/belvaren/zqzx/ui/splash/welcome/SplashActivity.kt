/*
 * Runs the launch screen. It holds startup until the user has agreed to the privacy policy, then
 * fetches welcome data, may show an upgrade prompt or a boot ad with its own countdown, and
 * finally opens MainActivity along with any pending link, push, ad or H5 target. Both the normal
 * path and the consent-dialog callbacks call readIntentExtras and then startSplash, which starts
 * the welcome request and a 6-second fallback timer. The skip button, both timers, ad clicks and
 * H5 clicks all call jumpToNextPage, which acts on the mutable flags below.
 */
package com.belvaren.zqzx.ui.splash.welcome

import app.activity.AppActivityManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import cn.bratetia.android.logger.Logger
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.bean.AdInfo
import com.belvaren.zqzx.bean.WelcomeInfo
import com.belvaren.zqzx.body.BootAdBody
import com.belvaren.zqzx.databinding.ActivitySplashBinding
import com.belvaren.zqzx.lib.push.PushBody
import com.belvaren.zqzx.ui.advertise.view.WelcomeAdvertiseView
import com.belvaren.zqzx.ui.dialog.privacypolicy.PrivacyPolicyDetentionDialog
import com.belvaren.zqzx.ui.dialog.privacypolicy.PrivacyPolicyDialog
import com.belvaren.zqzx.ui.link.LinkBody
import com.belvaren.zqzx.ui.main.MainActivity
import com.belvaren.zqzx.ui.upgrade.UpgradeChecker
import com.belvaren.zqzx.util.ActivityUtils
import com.belvaren.zqzx.util.BundleUtils
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import api.config.ApiConfig
import app.dist.DistUpdater
import event.AdvertiseClickEvent
import app.model.EventFactory
import app.header.HeaderManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.AppPrefs
import app.constants.RouterUtils
import app.sdk.ThirdSDKHelper
import app.ui2.ThreadUtils
import app.throttle.Throttle

class SplashActivity : BaseCompatActivity<ActivitySplashBinding>() {
    /**
     * Created on first use with the activity's lifecycle. It owns the welcome request, both
     * countdowns and the ad and splash media caching used below.
     */
    private val splashController: SplashController by lazy {
        SplashController(
            lifecycle
        )
    }

    /**
     * These five come from intent extras or from setLinkData and setPushData. When mShowHandle is
     * true, jumpToNextPage only finishes this screen and never starts MainActivity.
     */
    var mLinkData: LinkBody? = null
    var mPushData: PushBody? = null
    var mLinkHandle = false
    var mPushHandle = false
    var mShowHandle = false
    /**
     * Set by the EventBus handlers and read by jumpToNextPage to pick which extra target to open.
     */
    private var advertiseJump = false
    private var h5Jump = false
    private var h5Path: ArrayList<String>? = null
    /**
     * Set only by showBootAd. While it is null, countdown text updates and ad-click events are
     * ignored.
     */
    private var bootAd: BootAdBody? = null
    override fun getGenericClass(): Class<ActivitySplashBinding> {
        return ActivitySplashBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.N
    }

    /**
     * Every finish, including the delayed ones in jumpToNextPage, plays the exit animation.
     */
    override fun finish() {
        super.finish()
        overrideExitAnimation()
    }

    override fun onAfterCreated(
        savedInstanceState: Bundle?
    ) {
        super.onAfterCreated(savedInstanceState)
        val barConfig = ImmersionBar.with(this, false)
        barConfig.hideBar(BarHide.FLAG_HIDE_BAR)
        barConfig.init()
        // Without consent nothing else here runs. The layout listener, version write and task-root
        // check are skipped too, and the dialog callbacks resume later through readIntentExtras
        // and startSplash.
        if (!AppPrefs.isPrivacyPolicyGuideAgreed) {
            showPrivacyDialog()
            return
        }
        readIntentExtras()
        Logger.log(
            """
            args showHandle = $mShowHandle
            args linkHandle = $mLinkHandle, linkData = $mLinkData
            args pushHandle = $mPushHandle, pushData = $mPushData
            args onCreate end
        """.trimIndent()
        )
        startSplash()
        if (binding != null) {
            val vto = binding!!.contentLayout.getViewTreeObserver()
            // One-shot listener: it removes itself on the first layout pass and reports the
            // content size, or 0x0 if binding is gone.
            vto?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (binding != null) {
                        val vto = binding!!.contentLayout.getViewTreeObserver()
                        vto?.removeOnGlobalLayoutListener(this)
                    }
                    val width: Int = if (binding != null) binding!!.contentLayout.getWidth() else 0
                    val height = if (binding != null) binding!!.contentLayout.getHeight() else 0
                    HeaderManager.getInstance().setResolution(width, height)
                }
            })
        }
        AppPrefs.setLastVersion(50130L)
        // When no welcome is needed and the activity was launched on top of an existing task, it
        // closes at once. The splash already started above is simply abandoned by finish.
        if (!ActivityUtils.shouldShowWelcome() && !isTaskRoot()) {
            Log.d(TAG, "isLauncherTaskRootOrNeedWelcome")
            finish()
        }
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        overrideEnterAnimation()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initData() {

        // A null result is ignored by processWelcomeInfo, so the 6-second splash timer is what
        // moves the user on.
        splashController.requestWelcome { info: WelcomeInfo? ->
            processWelcomeInfo(info)
        };
    }

    fun setAdInfo(adInfo: AdInfo?) {
        splashController.cacheAdVideo(adInfo)
    }

    fun updateCountDownText(countDown: String) {

        // The countdown is shown only while a boot ad is up. The countDown string must be a
        // decimal integer for Integer.valueOf.
        if (bootAd != null) {
            if (binding != null && binding!!.countDown != null) {
                binding!!.countDown.setVisibility(View.VISIBLE)
            }
            if (binding != null && binding!!.countDown != null) {
                binding!!.countDown.setText(String.format(resources.getString(R.string.Na), Integer.valueOf(countDown)))
            }
        }
    }

    fun onSkipClicked(view: View) {
        // Throttled per view id, so repeated taps on skip trigger at most one jump.
        if (Throttle.isThrottled(view.getId())) {
            return
        }
        jumpToNextPage()
    }

    fun jumpToMain() {
        jumpToNextPage()
    }


    fun processWelcomeInfo(
        welcomeInfo: WelcomeInfo?) {
        if (welcomeInfo == null) {
            return
        }

        // The info is persisted before the upgrade check, so it is saved even if a prompt
        // interrupts the flow.
        AppPrefs.setWelcomeInfo(welcomeInfo)
        DistUpdater.getInstance().checkUpdate()
        splashController.cacheSplashImage(ApiConfig.getPrivacyPolicyUrl())
        // A true result means a prompt is showing. The splash countdown is then cancelled so it
        // cannot jump away underneath the prompt, and the lambda passed in is the way back to
        // showWelcomeAd.
        val upAlert = UpgradeChecker().showUpgradeIfNeeded(
            welcomeInfo, this
        ) {
            showWelcomeAd(welcomeInfo)
        }
        if (upAlert) {
            splashController.cancelCountDown()
            return
        }
        showWelcomeAd(welcomeInfo)
    }

    fun showWelcomeAd(welcomeInfo: WelcomeInfo) {
        Logger.log("handleWelcomeAd :$welcomeInfo")

        val bootAd = welcomeInfo.bootAd
        if (bootAd != null) {
            showBootAd(bootAd, "");
        } else {
            jumpToNextPage()
        }
    }

    fun jumpToNextPage() {
        Logger.log(
            """args jumpPath start
            | args showHandle = $mShowHandle
            | args linkHandle = $mLinkHandle, linkData = $mLinkData
            | args pushHandle = $mPushHandle, pushData = $mPushData
            | args jumpPath end
        """.trimMargin()
        )
        // Take a normal launch with no MainActivity alive. MainActivity starts, this screen
        // finishes after 300 ms, and link, push, ad or H5 targets open after 3 ms on top of it. If
        // MainActivity already exists, the finish waits only 150 ms.
        if (!mShowHandle) {
            if (!AppActivityManager.hasActivityOfClass(MainActivity::class.java)) {
                val mainIntent = Intent(this@SplashActivity, MainActivity::class.java)
                startActivity(mainIntent)
                overridePendingTransition(R.anim.u, R.anim.w)
                ThreadUtils.postDelayed(this@SplashActivity, 300L) {
                    finish()
                }
            } else {
                ThreadUtils.postDelayed(this@SplashActivity, 150L) {
                    finish()
                }
            }
            ThreadUtils.postDelayed(this@SplashActivity, 3L) {
                if (mLinkHandle) {
                    RouterUtils.openLink(mLinkData)
                }
                if (mPushHandle) {
                    RouterUtils.openPush(mPushData)
                }
                if (advertiseJump) {
                    RouterUtils.openBootAd(bootAd)
                }
                if (h5Jump) {
                    RouterUtils.emptyListHandler(h5Path)
                }
            }
        } else {
            // This branch never opens link or push data, only ad and H5 targets.
            finish()
            if (advertiseJump) {
                RouterUtils.openBootAd(bootAd)
            }
            if (h5Jump) {
                RouterUtils.emptyListHandler(h5Path)
            }
            // Both flags are cleared so that a later call does not reopen the same ad or H5 page.
            advertiseJump = false
            h5Jump = advertiseJump
        }
    }

    fun startSplash() {
        // On the dialog path this saves the consent. On the normal path the value is already true.
        AppPrefs.setPrivacyPolicyGuideAgreed(true)
        initData()
        // Fallback: after 6 seconds jumpToMain runs even if the welcome request never answers.
        startSplashCountdown()
        if (binding != null) {
            binding!!.countDown.setOnClickListener(View.OnClickListener { view: View ->
                onSkipClicked(view)
                CdpAutoTrackHelper.trackViewOnClick(view)
            })
        }
    }

    fun readIntentExtras() {
        val extras = intent.extras
        // Any extra that is missing leaves its field null or false.
        mLinkData = BundleUtils.getParcelableCompat(extras, "key_link_data", LinkBody::class.java)
        mPushData = BundleUtils.getParcelableCompat(extras, "key_push_data", PushBody::class.java)
        mLinkHandle = intent.getBooleanExtra("key_link_handle", false)
        mPushHandle = intent.getBooleanExtra("key_push_handle", false)
        mShowHandle = intent.getBooleanExtra("key_show_handle", false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun advertiseClickJump(advertiseClick: AdvertiseClickEvent?) {
        // Ad clicks count only after showBootAd has stored an ad.
        if (bootAd != null) {
            advertiseJump = true
            jumpToNextPage()
        }
    }

    fun showBootAd(
        bootAd: BootAdBody, url: String?) {
        // Stored before the view is built so that updateCountDownText and advertiseClickJump can
        // see it.
        this.bootAd = bootAd
        val view = WelcomeAdvertiseView(this)
        val params = FrameLayout.LayoutParams(-1, -1)
        if (binding != null) {
            binding!!.advertiseViewContainer.addView(view, params)
        }
        if (binding != null) {
            // Posting waits until the container has taken the view. It then binds the ad and
            // starts a separate 6-second countdown that ticks the seconds into the skip text and
            // ends in jumpToMain.
            binding!!.advertiseViewContainer.post {
                view.bindAd(bootAd, "advertising_welcome_type", true)
                splashController.startAdCountDown(6, { seconds: Long ->
                    updateCountDownText(seconds.toString())
                }, {
                    jumpToMain()
                })
            }
        }
    }

    fun showDetentionDialog() {
        val dialog = PrivacyPolicyDetentionDialog()
        // A nested listener keeps the dialog reference, so confirm or cancel can dismiss it before
        // moving on.
        dialog.setCallback(SplashActivity.DetentionListener(dialog, this))
        dialog.show(
                getSupportFragmentManager(),
                PrivacyPolicyDetentionDialog::class.java.getSimpleName())
    }


    fun showPrivacyDialog() {
        val dialog = PrivacyPolicyDialog()
        dialog.setCallback(object : PrivacyPolicyDialog.Callback {
            override fun onDisagree() {
                showDetentionDialog()
            }

            override fun onAgree() {
                // Third-party SDKs are started only after consent, and before the splash starts.
                // Disagreeing moves on to the detention dialog, and dismissing does nothing.
                ThirdSDKHelper.initThirdSdks(app.util2.ActivityUtils.getApp())
                readIntentExtras()
                startSplash()
            }

            override fun onDismiss() {
            }

        })
        dialog.show(getSupportFragmentManager(), PrivacyPolicyDialog::class.java.getSimpleName())
    }

    private fun startSplashCountdown() {
        splashController.startSplashTimer(6L) {
            jumpToMain()
        };
    }

    fun addAdView(view: View?) {
        if (view == null) {
            return
        }
        // A View can have only one parent, so it is detached first. binding must be non-null here.
        if (view.getParent() is ViewGroup) {
            (view.getParent() as ViewGroup).removeView(view)
        }
        val params = FrameLayout.LayoutParams(-1, -1)
        binding!!.advertiseViewContainer.addView(view, params)
    }

    /**
     * Setting link data clears mShowHandle, so jumpToNextPage takes the full path that opens
     * MainActivity and then routes the link.
     */
    fun setLinkData(linkData: LinkBody?) {
        mLinkHandle = true
        mLinkData = linkData
        mShowHandle = false
    }

    /**
     * Same as setLinkData, but for push data.
     */
    fun setPushData(body: PushBody?) {
        mPushHandle = true
        mPushData = body
        mShowHandle = false
    }

    /**
     * Default thread mode, so this runs on whichever thread posts the event. The parameters are
     * kept for emptyListHandler.
     */
    @Subscribe
    fun onH5ClickJumpEvent(h5ClickJump: EventFactory.ParametersHolder) {
        h5Path = h5ClickJump.parameters
        h5Jump = true
        jumpToNextPage()
    }

    fun overrideEnterAnimation() {
        overridePendingTransition(R.anim.v, 0)
    }

    fun overrideExitAnimation() {
        overridePendingTransition(0, R.anim.w)
    }

    fun loadAd(adInfo: AdInfo?) {
        splashController.cacheAdImage(adInfo)
    }

    /**
     * Confirming repeats the agree path of showPrivacyDialog. Cancelling reopens the privacy
     * dialog, so the user moves between the two dialogs until they agree.
     */
    private class DetentionListener(
        private val dialog: PrivacyPolicyDetentionDialog,
        private val activity: SplashActivity
    ) : PrivacyPolicyDetentionDialog.Callback {
        override fun onConfirm() {
            dialog.dismiss()
            ThirdSDKHelper.initThirdSdks(app.util2.ActivityUtils.getApp())
            activity.readIntentExtras()
            activity.startSplash()
        }

        override fun onCancel() {
            dialog.dismiss()
            activity.showPrivacyDialog()
        }

    }

    companion object {
        private val TAG = SplashActivity::class.java.simpleName
    }
}
