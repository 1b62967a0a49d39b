/*
 * A phone-number sign-in screen that sends a verification code, checks it to log in or register,
 * and offers three third-party login icons plus a password-login link. The phone and code fields
 * gate their buttons through text watchers, and a self-rescheduling one-second countdown blocks
 * repeat code requests. Presenter callbacks (showVericodek, showVerCode, showCheckResult,
 * handleUserInfo) finish each flow by logging the user in through UserManager, routing to another
 * screen, and closing the activity. Every login path first needs the agreement checkbox ticked,
 * either by the user or through the agreement dialog.
 */
package com.belvaren.zqzx.ui.mine.registerNew.phoneLoginAndRegister

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import app.util.ChannelUtil

import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.CheckVerCode
import com.belvaren.zqzx.bean.GetVerCode
import com.belvaren.zqzx.bean.MineUsers
import com.belvaren.zqzx.bean.Vericodek
import com.belvaren.zqzx.ui.mine.auth.PlatformAuthFragment
import com.belvaren.zqzx.ui.mine.registerNew.dialog.HintAgreementDialogFragment
import com.belvaren.zqzx.util.ValueChecks
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import crash.LoginChecker
import crash.RxUtils

import io.reactivex.disposables.Disposable

import app.login.OneKeyBindUtils

import app.constants.RouterUtils

import state.AppState

import app.throttle.Throttle

import app.lifecycle.ToastUtils

import app.user.UserManager

import app.util2.PhoneValidator

/**
 * The base fragment's lifecycle hooks run in order: onCreate builds the presenter, initView binds
 * views and listeners, setupArguments fills fields and adds watchers. The lateinit views are used
 * only after initView has run.
 */
class PhoneLoginAndRegisterFragment : PlatformAuthFragment(), PhoneLoginAndRegisterContract.View2 {

    private var rootLayout: ViewGroup? = null
    private var titleText: TextView? = null
    private var phoneInput: EditText? = null
    private lateinit var getCodeButton: TextView
    private var codeInput: EditText? = null
    private lateinit var loginButton: TextView
    private lateinit var wechatIcon: ImageView
    private lateinit var qqIcon: ImageView
    private lateinit var sinaIcon: ImageView
    private var thirdPartyLayout: ViewGroup? = null
    private var agreementCheckBox: CheckBox? = null
    private lateinit var userInstructionText: TextView
    private lateinit var privacyPolicyText: TextView
    private var clearCodeButton: View? = null
    private var clearPhoneButton: View? = null
    private lateinit var presenter: PhoneLoginAndRegisterPresenter
    /**
     * True while a countdown is running, so the phone watcher does not re-enable the code button
     * in the middle of it.
     */
    private var countingDown = false
    /**
     * Seconds left to show on the code button; countdownTick counts it down from 60 to 0.
     */
    private var countdownSeconds = 0
    /**
     * The pending one-second tick; it is disposed on restart, at zero and in onDestroyView.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Set by showVericodek and passed as-is to requestVerCode; it stays null until that callback
     * arrives.
     */
    private var vericodek: String? = null
    /**
     * Starts as the "key_phone_number" argument, then is overwritten with the trimmed input by
     * requestCode and onPasswordLoginClick.
     */
    private var phoneNumber: String? = null
    private var verCode: String? = null
    private var passwordLoginText: TextView? = null
    private lateinit var backButton: View

    override fun getLayoutId(): Int = R.layout.u2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments come from intent.extras in newInstance, so they may be null and leave
        // phoneNumber null; setupArguments handles that with isNullOrEmpty.
        phoneNumber = arguments?.getString("key_phone_number", "")
        presenter = PhoneLoginAndRegisterPresenter(this)
    }

    override fun initView(v: View) {
        super.initView(v)
        rootLayout = v.findViewById(R.id.dm)
        titleText = v.findViewById(R.id.am)
        phoneInput = v.findViewById(R.id.r8)
        getCodeButton = v.findViewById(R.id.K5)
        codeInput = v.findViewById(R.id.s8)
        loginButton = v.findViewById(R.id.T2)
        wechatIcon = v.findViewById(R.id.jt)
        qqIcon = v.findViewById(R.id.ii)
        sinaIcon = v.findViewById(R.id.ht)
        thirdPartyLayout = v.findViewById(R.id.z)
        agreementCheckBox = v.findViewById(R.id.z1)
        userInstructionText = v.findViewById(R.id.sr)
        privacyPolicyText = v.findViewById(R.id.Ph)
        passwordLoginText = v.findViewById(R.id.Ye)
        passwordLoginText?.setText(R.string.f)
        passwordLoginText?.isSelected = true
        backButton = v.findViewById(R.id.f0)
        clearCodeButton = v.findViewById(R.id.R8)
        clearPhoneButton = v.findViewById(R.id.S8)
        // Each click listener below calls its handler first and then reports the click to the
        // tracking helper.
        with(getCodeButton) {
            setOnClickListener { v ->
                requestCode(v)
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
        }
        passwordLoginText!!.setOnClickListener {
            onPasswordLoginClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        loginButton.setOnClickListener {
            onLoginClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        backButton.setOnClickListener {
            onBackClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        wechatIcon.setOnClickListener {
            onThirdPartyClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        qqIcon.setOnClickListener {
            onThirdPartyClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        sinaIcon.setOnClickListener {
            onThirdPartyClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        userInstructionText.setOnClickListener {
            onUserInstructionClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        privacyPolicyText.setOnClickListener {
            onPrivacyClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        clearCodeButton?.setOnClickListener {
            codeInput?.setText("")
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        clearPhoneButton?.setOnClickListener {
            phoneInput?.setText("")
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        // Preview builds: long press fills a test account and logs in
        qqIcon.setOnLongClickListener {
            // Outside preview builds the long press still returns true, so it is consumed and does
            // nothing.
            if (ChannelUtil.isPreview()) {
                phoneInput!!.setText("13000000001")
                codeInput!!.setText("123456")
                agreementCheckBox!!.isChecked = true
                // performClick goes through onLoginClick, so the throttle and every check in
                // performLogin still apply.
                loginButton.performClick()
            }
            true
        }
        wechatIcon.setOnLongClickListener {
            if (ChannelUtil.isPreview()) {
                phoneInput!!.setText("13000000002")
                codeInput!!.setText("123456")
                agreementCheckBox!!.isChecked = true
                loginButton.performClick()
            }
            true
        }
    }

    override fun useSwipeBack(): Boolean = false

    override fun setupSwipeBack(savedInstanceState: Bundle?) {
        super.setupSwipeBack(savedInstanceState)
        // The visibility of the three login icons is set 100 ms later through the presenter, not
        // in this call.
        presenter.delayRun(100) {
            LoginChecker.setLoginButtonsVisibility(wechatIcon, qqIcon, sinaIcon)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupArguments(savedInstanceState: Bundle?) {
        super.setupArguments(savedInstanceState)
        thirdPartyLayout!!.visibility = View.VISIBLE
        phoneInput!!.isCursorVisible = true
        // A prefilled number enables the code button at once, because no text watcher exists yet
        // to do it; the caret is placed after the last digit.
        if (!phoneNumber.isNullOrEmpty()) {
            phoneInput!!.setText(phoneNumber)
            phoneInput!!.setSelection(phoneNumber!!.length)
            getCodeButton.isEnabled = true
            getCodeButton.setTextColor(resources.getColor(R.color.j0))
        }
        codeInput!!.isCursorVisible = true
        // An Enter key event is consumed so it does nothing; IME actions without a key event pass
        // through, since event is null and the lambda returns false.
        phoneInput!!.setOnEditorActionListener { v, actionId, event ->
            event?.keyCode == KeyEvent.KEYCODE_ENTER
        }
        codeInput!!.setOnEditorActionListener { v, actionId, event ->
            event?.keyCode == KeyEvent.KEYCODE_ENTER
        }
        phoneInput!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                clearPhoneButton?.visibility = if (s.length > 0) View.VISIBLE else View.GONE
                // Input is capped at 11 characters. The setText call fires this watcher again, but
                // the second pass sees length 11 and stops, so there is no loop. Pasting 13 digits
                // keeps the first 11, with the caret at 11.
                if (s.length > 11) {
                    val truncated = StringBuffer(s.subSequence(0, 11))
                    phoneInput!!.setText(truncated)
                    phoneInput!!.setSelection(truncated.length)
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // While counting down the button stays disabled whatever the text is;
                // countdownTick re-enables it at zero.
                if (!countingDown) {
                    getCodeButton.isEnabled = s.length > 0
                }
            }
        })
        codeInput!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Login is enabled for any non-empty code; its length and the phone format are
                // only checked in performLogin.
                loginButton.isEnabled = s.length > 0
            }
        })
    }

    override fun lazyLoad() {
        immersionBar.titleBar(rootLayout).statusBarDarkFont(true).init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unSubscribe()
        // Disposing the pending tick stops countdownTick from touching getCodeButton after the
        // view is gone.
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable!!.dispose()
        }
    }

    /**
     * Shows the current value and then schedules itself one second later with the value lowered by
     * one. Starting from 60 it shows 60, 59, … 0, which is 61 ticks about 60 seconds apart. At 0
     * the label is replaced by the normal text, and the button's color and enabled state are
     * restored.
     */
    fun countdownTick() {
        getCodeButton.text = getString(R.string.K9, countdownSeconds)
        if (countdownSeconds > 0) {
            countdownSeconds--
            countdownDisposable = RxUtils.runDelayedMillis(1000) { countdownTick() }
            countingDown = true
        } else {
            getCodeButton.setTextColor(resources.getColor(R.color.j0))
            getCodeButton.text = resources.getString(R.string.s3)
            getCodeButton.isEnabled = true
            countingDown = false
            // The disposable here is the tick that just fired, so disposing it only clears the
            // finished subscription.
            if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
                countdownDisposable!!.dispose()
            }
        }
    }

    /**
     * Disposes any running countdown first, so two tick chains never run at once and the count
     * restarts at 60.
     */
    fun startCountdown() {
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable!!.dispose()
        }
        getCodeButton.setTextColor(resources.getColor(R.color.u))
        getCodeButton.isEnabled = false
        countdownSeconds = 60
        countdownTick()
    }

    /**
     * Throttles repeated taps on the view, then needs a network connection and a phone number that
     * passes PhoneValidator before asking the presenter for a code. The countdown does not start
     * here; it waits for a successful showVerCode.
     */
    private fun requestCode(v: View) {
        if (Throttle.isThrottled(v)) return
        if (!App.isNetConnected()) {
            ToastUtils.showResId(R.string.t6)
            return
        }
        // The trim removes leading and trailing characters whose code is at most a space, control
        // characters included.
        phoneNumber = phoneInput!!.text.toString().trim { it <= ' ' }
        if (!PhoneValidator.isMobile(phoneNumber)) {
            ToastUtils.showResId(R.string.M7)
            return
        }
        presenter.requestVerCode("6", phoneNumber, vericodek, "1", "", "")
        codeInput!!.requestFocus()
        showSoftInput(codeInput)
    }

    fun onPasswordLoginClick(v: View?) {
        if (Throttle.isThrottled(v)) return
        hideSoftInput()
        phoneNumber = phoneInput!!.text.toString().trim { it <= ' ' }
        // The current trimmed input is passed on, so the password screen receives whatever the
        // user typed, even if it is empty or invalid.
        RouterUtils.openAccountPasswordLogin(phoneNumber)
    }

    fun onBackClick(v: View?) {
        if (Throttle.isThrottled(v)) return
        popAndRemoveActivity(activity)
    }

    fun onLoginClick(v: View?) {
        if (Throttle.isThrottled(v)) return
        performLogin()
    }

    fun onPrivacyClick(v: View?) {
        RouterUtils.openPrivacyPolicy(false, null, null, false)
    }

    fun onUserInstructionClick(v: View?) {
        RouterUtils.openUserInstruction(null, null, false)
    }

    override fun showVericodek(vericodek: Vericodek) {
        this.vericodek = vericodek.vericodek
    }

    /**
     * Any code other than "200" shows the server's desc, if there is one, and does not start the
     * countdown, so the button stays usable for a retry.
     */
    override fun showVerCode(getVerCode: GetVerCode) {
        if (!TextUtils.equals(getVerCode.code, "200")) {
            if (!TextUtils.isEmpty(getVerCode.desc)) {
                ToastUtils.showText(getVerCode.desc)
            }
            return
        }
        if (!TextUtils.isEmpty(getVerCode.desc)) {
            ToastUtils.showText(getVerCode.desc)
        }
        startCountdown()
    }

    /**
     * With a "200" code but no userInfo, nothing happens: no toast, no login and no navigation.
     */
    override fun showCheckResult(checkVerCode: CheckVerCode) {
        if (TextUtils.equals(checkVerCode.code, "200")) {
            val userInfo = checkVerCode.data?.userInfo
            if (userInfo != null) {
                // Returning users are logged in and the screen closes. Otherwise the global
                // new-user flag is set before login, and the nickname screen is opened before this
                // activity is removed.
                if (!ValueChecks.isNewUser(userInfo)) {
                    ToastUtils.showResId(R.string.A5)
                    UserManager.login(userInfo)
                    popAndRemoveActivity(activity)
                    return
                }
                AppState.newUserLoggedIn = true
                UserManager.login(userInfo)
                RouterUtils.openSetNickName("2", "")
                popAndRemoveActivity(activity)
            }
        } else {
            if (!TextUtils.isEmpty(checkVerCode.desc)) {
                ToastUtils.showText(checkVerCode.desc)
            }
        }
    }

    /**
     * Each check returns early with a toast. When the agreement is unticked, the dialog ticks it
     * and calls performLogin again, so the second pass gets past this check and runs the network,
     * phone and code checks in order.
     */
    fun performLogin() {
        hideSoftInput()
        if (!agreementCheckBox!!.isChecked) {
            showAgreementDialog { performLogin() }
            return
        }
        if (!App.isNetConnected()) {
            ToastUtils.showResId(R.string.t6)
            return
        }
        val phone = phoneInput!!.text.toString().trim { it <= ' ' }
        if (!PhoneValidator.isMobile(phone)) {
            ToastUtils.showResId(R.string.M7)
            return
        }
        verCode = codeInput!!.text.toString().trim { it <= ' ' }
        // The code is sent as typed; an empty code can only reach here through performClick,
        // because the watcher otherwise keeps the button disabled.
        presenter.checkVerCode2("6", phone, verCode, "0000", "1", "")
    }

    /**
     * A user with a mobile number is logged in and the screen closes. Without one, the one-key
     * flow starts with two routes: account login first, bind-phone second. The activity is closed
     * right away without waiting for that flow. A null data or userInfo does nothing.
     */
    override fun handleUserInfo(mineUsers: MineUsers) {
        mineUsers.data?.userInfo?.let { userInfo ->
            if (!TextUtils.isEmpty(userInfo.mobile)) {
                UserManager.login(userInfo)
                if (!TextUtils.isEmpty(mineUsers.desc)) {
                    ToastUtils.showText(mineUsers.desc)
                }
                popAndRemoveActivity(activity)
                return
            }
            hideSoftInput()
            OneKeyBindUtils.startOneKeyLogin({
                RouterUtils.openAccountLogin("3", userInfo.threePartyLogin, userInfo)
            }, {
                RouterUtils.openBindPhoneActivity("5", "3", userInfo.threePartyLogin, false, userInfo)
            }, true)
            popAndRemoveActivity(activity)
        }
    }

    fun onThirdPartyClick(v: View) {
        // This throttles by view id, unlike the other handlers, which throttle by the view itself.
        if (Throttle.isThrottled(v.id)) return
        // The three branches differ only in the platform string given to startLogin; any other id
        // falls through and does nothing.
        when (v.id) {
            R.id.ii -> {
                if (!App.isNetConnected()) {
                    ToastUtils.showResId(R.string.t6)
                    return
                }
                if (agreementCheckBox!!.isChecked) {
                    startLogin("QQ")
                } else {
                    showAgreementDialog { startLogin("QQ") }
                }
            }
            R.id.jt -> {
                if (!App.isNetConnected()) {
                    ToastUtils.showResId(R.string.t6)
                    return
                }
                if (agreementCheckBox!!.isChecked) {
                    startLogin("WEIXIN")
                } else {
                    showAgreementDialog { startLogin("WEIXIN") }
                }
            }
            R.id.ht -> {
                if (!App.isNetConnected()) {
                    ToastUtils.showResId(R.string.t6)
                    return
                }
                if (agreementCheckBox!!.isChecked) {
                    startLogin("SINA")
                } else {
                    showAgreementDialog { startLogin("SINA") }
                }
            }
        }
    }

    /**
     * Only onNegativeClick ticks the checkbox and runs onAgree, while onPositiveClick is empty, so
     * only that button continues the pending login.
     */
    private fun showAgreementDialog(onAgree: () -> Unit) {
        HintAgreementDialogFragment().apply {
            setListener(object : HintAgreementDialogFragment.NoOpHintAgreementListener() {
                override fun onPositiveClick() {}
                override fun onNegativeClick() {
                    agreementCheckBox!!.isChecked = true
                    onAgree()
                }
            })
        }.show(childFragmentManager, HintAgreementDialogFragment::class.java.simpleName)
    }

    companion object {
        @JvmStatic
        fun newInstance(intent: Intent): PhoneLoginAndRegisterFragment {
            // The intent's extras become the fragment arguments, which onCreate reads for
            // "key_phone_number".
            return PhoneLoginAndRegisterFragment().apply { arguments = intent.extras }
        }
    }
}
