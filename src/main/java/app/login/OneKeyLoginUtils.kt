/*
 * Drives a one-tap carrier login through the JVerification SDK, and falls back to the phone-number
 * login screen when that login cannot be used or fails. startOneKeyLogin checks the CPU and SDK
 * availability, stores the verify and auth-page listeners in shared fields, then either accepts a
 * valid pre-login cache or runs startPreLogin. showAuthPage builds the custom auth page and calls
 * loginAuth with those listeners. SDK results come back through handleAuthResult and server
 * results through handleCheckResult. endLogin resets the flags, drops the listeners and presenter,
 * and dismisses the page, so the next showAuthPage has to rebuild the listeners through
 * startOneKeyLogin.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import crash.RxUtils

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyLoginBtClickCallback
import cn.jiguang.verifysdk.api.JVerifyLoginBtClickListener
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean
import cn.jiguang.verifysdk.api.VerifyListener
import cn.bratetia.android.logger.Logger

import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialog
import com.belvaren.zqzx.bean.CheckVerCode
import com.belvaren.zqzx.util.DialogUtils
import com.belvaren.zqzx.util.DimensionCache
import com.belvaren.zqzx.util.ValueChecks

import api.config.ApiConfig

import app.constants.RouterUtils
import app.lifecycle.ToastUtils
import app.throttle.Throttle
import app.user.UserManager
import app.util2.ActivityUtils

import kotlin.jvm.JvmStatic

import org.json.JSONObject

import java.lang.ref.WeakReference

/**
 * All state lives in singleton fields, so only one login flow is tracked per process at a time.
 */
object OneKeyLoginUtils {
    private val tag: String = OneKeyLoginUtils::class.java.getSimpleName()
    /**
     * The auth-page listener sets this true on event 6 and false on any event except 2. The social
     * and phone buttons on the page only show a toast while it is false.
     */
    private var authPageShown = false
    /**
     * Set true by a valid pre-login cache or by preLogin code 7000. No code here sets it back to
     * false.
     */
    var preLoginReady: Boolean = false
    /**
     * Created by startOneKeyLogin and set to null by clearReferences.
     */
    private var verifyListener: VerifyListener? = null
    private var authPageListener: AuthPageEventListener? = null
    /**
     * Holds the msg of the last 6000 result that was forwarded to the presenter.
     */
    var loginToken: String? = null
    /**
     * Set true by endLogin and by result 6002. Nothing here sets it to false.
     */
    var loginDone: Boolean = false
    /**
     * Reused across calls until clearReferences. While it is null, a 6000 token is dropped.
     */
    var loginHelper: OneClickLoginPresenter? = null
    /**
     * Set true by showAuthPage and false by endLogin or 6002. handleAuthResult reads it to choose
     * a delayed or an immediate fallback.
     */
    var loginInProgress: Boolean = false

    @JvmStatic
    fun dismissAfterDelay() {
        // The phone-login screen is requested with a 20 ms delay, while endLogin dismisses the
        // auth page straight away.
        RxUtils.runDelayedMillis(20) { goPhoneLoginDelayed() }
        endLogin()
    }

    fun goPhoneLoginDelayed() {
        RouterUtils.openPhoneLogin("")
    }

    /**
     * Example: "CTCC" gives 中国电信 and "CUCC" gives 中国联通. Null, empty, "CMCC" or any unknown code
     * gives 中国移动.
     */
    fun getCarrierName(code: String?): String {
        if (code != null && !TextUtils.isEmpty(code)) {
            when (code.hashCode()) {
                // This branch returns nothing of its own, so "CMCC" reaches the default below.
                2072138 -> code.equals("CMCC")
                2078865 -> {
                    if (code.equals("CTCC")) {
                        return "中国电信"
                    }
                }

                2079826 -> {
                    if (code.equals("CUCC")) {
                        return "中国联通"
                    }
                }
            }
        }
        return "中国移动"
    }

    @JvmStatic
    fun prepareThirdPartyLogin() {
    }

    @JvmStatic
    fun showAuthPage(operator: String?) {
        loginInProgress = true
        // startOneKeyLogin also installs verifyListener and authPageListener, which loginAuth
        // below passes to the SDK. When preLoginReady is already true and the listeners still
        // exist, those from the earlier call are used. On an x86 CPU that call returns before
        // setting them.
        if (!preLoginReady || verifyListener == null) {
            startOneKeyLogin(null as Runnable?, null as Runnable?)
        }
        val switchView = TextView(ActivityUtils.getApp())
        switchView.text = "切换手机号"
        switchView.gravity = 17
        switchView.setTextColor(Color.parseColor("#99000000"))
        val switchLayoutParams = RelativeLayout.LayoutParams(-1, DimensionCache.getInstance().dp48).apply {
            setMargins(0, DimensionCache.getInstance().dp434, 0, 0)
        }
        switchView.layoutParams = switchLayoutParams

        val inflater = ActivityUtils.getApp()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // This view holds the four clickable views that the second addCustomView wires up.
        val socialLoginView = inflater.inflate(R.layout.X, null)
        val socialLayoutParams = RelativeLayout.LayoutParams(-1, -2)
        socialLayoutParams.addRule(12, -1)
        socialLoginView.layoutParams = socialLayoutParams

        JVerificationInterface.setCustomUIWithConfig(
            JVerifyUIConfig.Builder()
                .setStatusBarColorWithNav(true)
                .setNavColor(Color.WHITE)
                .setNavReturnBtnHeight(44)
                .setNavReturnBtnWidth(44)
                .setNavReturnImgPath("icon_back")
                .setLogoWidth(304)
                .setLogoHeight(89)
                .setLogoImgPath("auth_login_logo")
                .setLogoHidden(false)
                .setLogoOffsetY(24)
                .setNumberColor(-436207616)
                .setNumFieldOffsetY(185)
                .setNumberSize(24)
                .setNumberTextBold(true)
                .setSloganTextColor(1711276032)
                .setSloganOffsetY(220)
                .setSloganTextSize(12)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(-218103809)
                .setLogBtnImgPath("bg_retry_button")
                .setLogBtnWidth(271)
                .setLogBtnHeight(44)
                .setLogBtnOffsetY(346)
                .setLogBtnTextBold(true)
                .setAppPrivacyColor(1711276032, -54260)
                .setPrivacyMarginL(67)
                .setPrivacyMarginR(67)
                .setPrivacyMarginT(292)
                .setPrivacyWithBookTitleMark(true)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyTextSize(12)
                .setPrivacyText("阅读并同意", "")
                .setCheckedImgPath("icon_12x12_boxselect_024ac2")
                .setUncheckedImgPath("icon_12x12_select_no_cccccc")
                .setPrivacyCheckboxSize(16)
                .enableHintToast(false, Toast.makeText(ActivityUtils.getApp(), R.string.a1, Toast.LENGTH_SHORT))
                .enablePrivacyCheckDialog(false)
                .setPrivacyNameAndUrlBeanList(
                    listOf(
                        PrivacyBean("用户协议", ApiConfig.getUserServerAgreementUrl(), "、"),
                        PrivacyBean("隐私政策", ApiConfig.getPrivacyPolicyUrl(), "、")
                    )
                )
                .setPrivacyState(false)
                .setNavTransparent(false)
                .addCustomView(switchView, false) { _, view ->
                    view.setOnClickListener {
                        // The page is only dismissed here. loginInProgress and the listeners are
                        // left as they are, unlike in onPhoneLoginClicked.
                        RouterUtils.openPhoneLogin("")
                        JVerificationInterface.dismissLoginAuthActivity()
                    }
                }
                .addCustomView(socialLoginView, false) { _, view ->
                    view.findViewById<ImageView>(R.id.ht).setOnClickListener { onSinaLoginClicked(it) }
                    view.findViewById<ImageView>(R.id.jt).setOnClickListener { onWeixinLoginClicked(it) }
                    view.findViewById<ImageView>(R.id.ii).setOnClickListener { onQqLoginClicked(it) }
                    view.findViewById<TextView>(R.id.Ye).setOnClickListener { onPhoneLoginClicked(it) }
                }
                .setPrivacyNavColor(Color.WHITE)
                .setPrivacyNavTitleTextColor(-436207616)
                .setPrivacyStatusBarColorWithNav(true)
                .setPrivacyNavReturnBtnPath("icon_back")
                .apply {
                    // The SDK button does not log in directly. It opens the privacy dialog, and
                    // login only starts from that dialog's callback.
                    setLoginActionListener(object : JVerifyLoginBtClickListener {
                        private fun handleLoginClick(
                            activity: Activity,
                            callback: JVerifyLoginBtClickCallback,
                            view: CompatDialog
                        ) {
                            // The activity is checked again because the dialog callback can run
                            // after the activity has started finishing.
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                try {
                                    callback.login()
                                } catch (throwable: Throwable) {
                                    Logger.tag(tag)
                                        .e("JVerify login callback failed, fallback to phone login: $throwable")
                                    // If callback.login throws, the user is sent to phone login
                                    // and the flow is ended, dismissing the page.
                                    RouterUtils.openPhoneLogin("")
                                    endLogin()
                                }
                            }
                        }

                        override fun onClicked(
                            context: Context?,
                            activity: Activity?,
                            privacies: List<PrivacyBean>?,
                            callback: JVerifyLoginBtClickCallback?
                        ) {
                            // A null or closing activity, or a missing callback, makes the click
                            // do nothing: no dialog is shown.
                            if (activity != null && !activity.isFinishing && !activity.isDestroyed && callback != null) {
                                DialogUtils.showPrivacyDialog(activity, privacies) {
                                    handleLoginClick(activity, callback, it)
                                }
                            }
                        }
                    })
                }
                .build()
        )
        JVerificationInterface.setAuth(ActivityUtils.getApp(), false)
        JVerificationInterface.loginAuth(
            ActivityUtils.getApp(),
            LoginSettings().apply {
                // With auto-finish off, the page stays open until dismissLoginAuthActivity is
                // called by endLogin or by the switch view.
                setAutoFinish(false)
                // The loginAuth timeout is 15000 ms.
                setTimeout(15000)
                setAuthPageEventListener(authPageListener)
            },
            verifyListener
        )
    }

    private fun onSinaLoginClicked(view: View?) {
        // The three social buttons share this pattern: throttle, require a shown auth page, then
        // start ThirdPartyLogin with a channel name. The auth page is not dismissed here.
        if (Throttle.isThrottled(view)) {
            return
        }
        if (!authPageShown) {
            ToastUtils.show(ActivityUtils.getApp().getResources().getString(R.string.a1))
            return
        }
        prepareThirdPartyLogin()
        ThirdPartyLogin.login("SINA")
    }

    private fun onWeixinLoginClicked(view: View?) {
        if (Throttle.isThrottled(view)) {
            return
        }
        if (!authPageShown) {
            ToastUtils.show(ActivityUtils.getApp().getResources().getString(R.string.a1))
            return
        }
        prepareThirdPartyLogin()
        ThirdPartyLogin.login("WEIXIN")
    }

    private fun onQqLoginClicked(view: View?) {
        if (Throttle.isThrottled(view)) {
            return
        }
        if (!authPageShown) {
            ToastUtils.show(ActivityUtils.getApp().getResources().getString(R.string.a1))
            return
        }
        prepareThirdPartyLogin()
        ThirdPartyLogin.login("QQ")
    }

    private fun onPhoneLoginClicked(view: View?) {
        if (Throttle.isThrottled(view)) {
            return
        }
        if (!authPageShown) {
            ToastUtils.show(ActivityUtils.getApp().getResources().getString(R.string.a1))
        } else {
            // Unlike the social buttons, this one also ends the flow, which dismisses the page.
            RouterUtils.openPhoneLogin("")
            endLogin()
        }
    }

    @JvmStatic
    fun startOneKeyLogin(onAuthSuccess: Runnable?, onFallback: Runnable?) {
        // On x86 only the fallback runs. No listeners are installed and preLoginReady does not
        // change.
        if (!ValueChecks.isNonX86Cpu()) {
            onFallback?.run()
            return
        }
        if (loginHelper == null) {
            loginHelper = OneClickLoginPresenter(null)
        }

        // The callbacks are held weakly. They run only if the caller still keeps a strong
        // reference when the SDK answers.
        val onSuccessRef = WeakReference(onAuthSuccess)
        val onFailRef = WeakReference<Runnable?>(onFallback)
        // Every verify result goes to handleAuthResult with only the fallback reference. The
        // success callback is not used on this path.
        verifyListener = VerifyListener { code, msg, operator, json ->
            handleAuthResult(onFailRef, code, msg, operator, json)
        }
        authPageListener = object : AuthPageEventListener() {
            override fun onEvent(cp: Int, msg: String?) {
                Logger.tag(OneKeyLoginUtils.tag)
                    .debug("JVerificationInterface, AuthPageEventListener:code:" + cp + ",msg:" + msg)
                // Event 2 leaves authPageShown unchanged, 6 marks the page shown, 7 shows a toast
                // and marks it not shown, and any other event marks it not shown.
                when (cp) {
                    2 -> return
                    6 -> {
                        authPageShown = true
                    }

                    7 -> {
                        ToastUtils.show(ActivityUtils.getApp().getResources().getString(R.string.a1))
                        authPageShown = false
                    }

                    else -> authPageShown = false
                }
            }
        }

        Logger.tag(tag).info("正在调用预取号接口，请等待回调结果后进行其他操作")
        // When the SDK reports verification unavailable, only the fallback runs. The listeners
        // just installed stay in place.
        if (!JVerificationInterface.checkVerifyEnable(ActivityUtils.getApp())) {
            onFailRef.get()?.run()
            return
        }

        val validCache = JVerificationInterface.isValidePreloginCache(ActivityUtils.getApp())
        Logger.tag(tag).info("正在调用预取号接口是否有效:$validCache")
        // A valid cache skips the preLogin call and reports success at once.
        if (validCache) {
            preLoginReady = true
            onSuccessRef.get()?.run()
        } else {
            // Strong references are taken here. A callback already collected is passed as null and
            // never runs.
            startPreLogin(onSuccessRef.get(), onFailRef.get())
        }
    }

    fun handleAuthResult(onFailRef: WeakReference<Runnable?>, code: Int, msg: String?, type: String?, json: JSONObject?) {
        when (code) {
            // The token reaches the presenter only when msg is non-empty and loginHelper exists.
            // Otherwise nothing happens and the page stays open.
            6000 -> {
                if (!msg.isNullOrEmpty()) {
                    loginHelper?.let {
                        loginToken = msg
                        it.loginWithVerifyToken(msg)
                    }
                }
            }

            // Only the caller's fallback runs. The page and the flags are left as they are.
            6001 -> {
                onFailRef.get()?.run()
            }

            // Resets the same state as endLogin but does not dismiss the auth page.
            6002 -> {
                loginInProgress = false
                loginDone = true
                clearReferences()
            }

            else -> {
                // This is read before endLogin clears it. True means a toast x5 and phone login
                // after 20 ms; false means phone login opens at once.
                if (loginInProgress) {
                    ToastUtils.show(ActivityUtils.getApp().getResources().getString(R.string.x5))
                    RxUtils.runDelayedMillis(20) { goPhoneLogin() }
                } else {
                    RouterUtils.openPhoneLogin("")
                }
                endLogin()
            }
        }
        // Runs for every result code, after its branch.
        finishLoginFlow()
    }

    private fun goPhoneLogin() {
        RouterUtils.openPhoneLogin("")
    }

    @JvmStatic
    fun finishLoginFlow() {
    }

    @JvmStatic
    fun handleCheckResult(checkVerCode: CheckVerCode) {
        // A "200" with null data or userInfo does nothing and does not end the flow.
        if (TextUtils.equals(checkVerCode.code, "200")) {
            checkVerCode.data?.userInfo?.let { user ->
                if (ValueChecks.isNewUser(user)) {
                    UserManager.login(user)
                    RouterUtils.openSetNickName("2", "")
                    endLogin()
                    return
                }
                ToastUtils.show(ActivityUtils.getApp().getResources().getString(R.string.A5))
                UserManager.login(user)
                endLogin()
            }
        } else if (!TextUtils.isEmpty(checkVerCode.desc)) {
            ToastUtils.show(checkVerCode.desc)
        }
    }

    // True unless the code is one of 700000..700004.
    fun isNotExcludedCode(code: String?): Boolean {
        // A null code matches none of these, so the result is true.
        return !TextUtils.equals(code, "700000") && !TextUtils.equals(code, "700001") &&
            !TextUtils.equals(code, "700002") && !TextUtils.equals(code, "700003") &&
            !TextUtils.equals(code, "700004")
    }

    fun startPreLogin(onAuthSuccess: Runnable?, onFallback: Runnable?) {
        // The preLogin timeout is 5000 ms. The callbacks are held strongly here.
        JVerificationInterface.preLogin(
            ActivityUtils.getApp(),
            5000
        ) { code, msg, json ->
            when (code) {
                // Only 7000 counts as ready. Every other code is logged and runs the fallback.
                7000 -> {
                    preLoginReady = true
                    onAuthSuccess?.run()
                }

                else -> {
                    Logger.tag(tag).debug("JVerificationInterface, PreLoginListener:code:" + code + ",msg:" + msg)
                    onFallback?.run()
                }
            }
        }
    }

    @JvmStatic
    fun endLogin() {
        // State is cleared before the page is dismissed, so a 6000 result arriving later finds
        // loginHelper null and is not forwarded.
        loginInProgress = false
        loginDone = true
        clearReferences()
        JVerificationInterface.dismissLoginAuthActivity()
        finishLoginFlow()
    }

    fun clearReferences() {
        // Nulling verifyListener makes the next showAuthPage call startOneKeyLogin again even when
        // preLoginReady is true.
        verifyListener = null
        authPageListener = null
        loginHelper = null
    }
}
