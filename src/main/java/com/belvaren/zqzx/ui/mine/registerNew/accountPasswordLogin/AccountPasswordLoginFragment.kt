/*
 * Runs the account-and-password login screen. It reads the phone number and password, checks the
 * agreement box and the network, validates the number, and passes the data to the presenter's
 * login call. The presenter answers through onLoginSuccess, onLoginError and handleUserInfo, which
 * store the user through UserManager, start the bind-phone or one-key flows, or show a dialog
 * chosen by the response code. QQ, WEIXIN and SINA icons start a third-party login through
 * startLogin. onCreate must run first because it creates the presenter and reads the initial phone
 * number, then initView binds views, onLazyInitView fills the fields, and onDestroyView
 * unsubscribes the presenter.
 */
package com.belvaren.zqzx.ui.mine.registerNew.accountPasswordLogin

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
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialog
import com.belvaren.zqzx.bean.Login
import com.belvaren.zqzx.bean.MineUsers
import com.belvaren.zqzx.ui.mine.auth.PlatformAuthFragment
import com.belvaren.zqzx.ui.mine.registerNew.dialog.HintAgreementDialogFragment
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.login.OneKeyBindUtils
import app.constants.RouterUtils
import crash.LoginChecker
import app.throttle.Throttle
import app.lifecycle.ToastUtils
import app.user.UserManager
import app.util2.PhoneValidator

/**
 * Acts as the presenter's view: login results come back through the View2 callbacks below, not
 * through return values.
 */
class AccountPasswordLoginFragment : PlatformAuthFragment(), AccountPasswordLoginContract.View2 {

    var container: ViewGroup? = null
    var titleView: TextView? = null
    var phoneInput: EditText? = null
    var passwordInput: EditText? = null
    var forgotView: TextView? = null
    var loginButton: TextView? = null
    var weixinIcon: ImageView? = null
    var qqIcon: ImageView? = null
    var sinaIcon: ImageView? = null
    var loginView: View? = null
    var backView: View? = null
    var mainLayout: ViewGroup? = null
    var agreeBox: CheckBox? = null
    var quickLoginView: TextView? = null
    var helpView: TextView? = null
    private var clearView: View? = null

    /**
     * Created in onCreate and dereferenced with !! in setupSwipeBack, attemptPasswordLogin and
     * onDestroyView, so none of those may run before onCreate.
     */
    private var presenter3: AccountPasswordLoginPresenter? = null
    /**
     * Starts as the "key_phone_number" argument and is overwritten with the trimmed field text on
     * forgot-password and login attempts. The result dialogs read this stored value, not the live
     * field, so they route with the number last submitted.
     */
    private var phoneNumber: String? = null
    private var password: String? = null
    private var firstResume: Boolean = true

    fun shouldHideTitleBar(): Boolean = false

    /**
     * forgotView and loginView are dereferenced with !!, so the layout must contain them. The
     * other views use ?. and are left without a listener if they are absent. Each click handler
     * runs first and then reports the click to CdpAutoTrackHelper, except the clear button, whose
     * handler reports its own click.
     */
    override fun initView(rootView: View) {
        super.initView(rootView)
        container = rootView.findViewById(R.id.dm)
        titleView = rootView.findViewById(R.id.am)
        phoneInput = rootView.findViewById(R.id.r8)
        passwordInput = rootView.findViewById(R.id.q8)
        forgotView = rootView.findViewById(R.id.t5)
        loginButton = rootView.findViewById(R.id.T2)
        weixinIcon = rootView.findViewById(R.id.jt)
        qqIcon = rootView.findViewById(R.id.ii)
        sinaIcon = rootView.findViewById(R.id.ht)
        loginView = rootView.findViewById(R.id.Ye)
        backView = rootView.findViewById(R.id.f0)
        mainLayout = rootView.findViewById(R.id.z)
        agreeBox = rootView.findViewById(R.id.z1)
        quickLoginView = rootView.findViewById(R.id.sr)
        helpView = rootView.findViewById(R.id.Ph)
        clearView = rootView.findViewById(R.id.R8)

        forgotView!!.setOnClickListener { v ->
            onForgotClick(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        loginView!!.setOnClickListener { v ->
            onLoginClick(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        loginButton?.setOnClickListener { v ->
            attemptPasswordLogin(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        backView?.setOnClickListener { v ->
            exitLoginPage(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        weixinIcon?.setOnClickListener { v ->
            onPlatformClick(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        qqIcon?.setOnClickListener { v ->
            onPlatformClick(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        sinaIcon?.setOnClickListener { v ->
            onPlatformClick(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        // Returning true consumes the long press, so the ordinary click listener on the same view
        // does not also fire.
        loginView?.setOnLongClickListener { v ->
            onLoginLongClick(v)
            true
        }
        sinaIcon?.setOnLongClickListener { v ->
            onSinaLongClick(v)
            true
        }
        quickLoginView?.setOnClickListener { v ->
            onQuickLoginClick(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        helpView?.setOnClickListener { v ->
            onHelpClick(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        clearView?.setOnClickListener { v -> onClearClick(v) }
    }

    private fun onQuickLoginClick(v: View) {
        RouterUtils.openUserInstruction(null, null, false)
    }

    /**
     * Throttled per view. Passes the trimmed number with flag false, while the code-"8" dialog
     * opens the same page with flag true.
     */
    fun onForgotClick(v: View?) {
        if (Throttle.isThrottled(v)) return
        hideSoftInput()
        phoneNumber = phoneInput!!.text.toString().trim()
        RouterUtils.openForgetPassword(phoneNumber, false)
    }

    fun onLoginClick(v: View) {
        if (Throttle.isThrottled(v)) return
        hideSoftInput()
        // Passes the raw field text, untrimmed, and does not store it in phoneNumber.
        RouterUtils.openPhoneLogin(phoneInput!!.text.toString())
    }

    private fun onHelpClick(v: View) {
        RouterUtils.openPrivacyPolicy(false, null, null, false)
    }

    /**
     * Emptying the field fires the password watcher, which then disables the login button and
     * hides this clear view.
     */
    private fun onClearClick(v: View) {
        passwordInput?.setText("")
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    // Preview builds only: fills in a test account and logs in.
    fun onSinaLongClick(v: View) {
        if (ChannelUtil.isPreview()) {
            phoneInput!!.setText("13800000001")
            passwordInput!!.setText("TEST_PASSWORD_1")
            loginButton!!.performClick()
        }
    }

    // Preview builds only: fills in a test account and logs in.
    fun onLoginLongClick(v: View) {
        if (ChannelUtil.isPreview()) {
            phoneInput!!.setText("13800000002")
            passwordInput!!.setText("TEST_PASSWORD_2")
            loginButton!!.performClick()
        }
    }

    /**
     * Throttled by view id rather than by the view. Every branch follows the same order: if there
     * is no network, show a toast and stop; if the agreement box is ticked, start the platform
     * login at once; otherwise show the agreement dialog and start it only after the user agrees.
     * For example, tapping the QQ icon with the box unticked opens the dialog, and agreeing ticks
     * the box and calls startLogin("QQ").
     */
    fun onPlatformClick(v: View) {
        if (Throttle.isThrottled(v.id)) return
        val id = v.id
        if (id == R.id.ii) {
            if (!App.isNetConnected()) {
                ToastUtils.showRes(R.string.t6)
                return
            }
            if (agreeBox?.isChecked == true) {
                startLogin("QQ")
            } else {
                showAgreementDialog {
                    startLogin("QQ")
                }
            }
        } else if (id == R.id.jt) {
            if (!App.isNetConnected()) {
                ToastUtils.showRes(R.string.t6)
                return
            }
            if (agreeBox?.isChecked == true) {
                startLogin("WEIXIN")
            } else {
                showAgreementDialog {
                    startLogin("WEIXIN")
                }
            }
        } else if (id == R.id.ht) {
            if (!App.isNetConnected()) {
                ToastUtils.showRes(R.string.t6)
                return
            }
            if (agreeBox?.isChecked == true) {
                startLogin("SINA")
            } else {
                showAgreementDialog {
                    startLogin("SINA")
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        mainLayout?.visibility = View.VISIBLE
        firstResume = false

        phoneInput!!.isCursorVisible = true
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneInput!!.setText(phoneNumber)
            phoneInput!!.setSelection(phoneNumber!!.length)
        }
        passwordInput!!.isCursorVisible = true

        // Returns true only for a hardware Enter key event. IME actions arrive with a null event
        // and are not consumed.
        phoneInput!!.setOnEditorActionListener { _, _, event ->
            event?.keyCode == KeyEvent.KEYCODE_ENTER
        }
        passwordInput!!.setOnEditorActionListener { _, _, event ->
            event?.keyCode == KeyEvent.KEYCODE_ENTER
        }
        // Keeps the login button enabled and the clear view visible only while the password has at
        // least one character. The button's state before the first edit comes from the layout.
        passwordInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                loginButton!!.isEnabled = s.length > 0
                clearView?.visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun lazyLoad() {
        // Pads the title container below the status bar and uses dark status-bar icons.
        immersionBar.titleBar(container).statusBarDarkFont(true).init()
    }

    override fun setupSwipeBack(savedInstanceState: Bundle?) {
        super.setupSwipeBack(savedInstanceState)
        // Waits 100 ms through the presenter before LoginChecker decides which platform icons are
        // visible.
        presenter3!!.delayRun(100L) {
            LoginChecker.setLoginButtonsVisibility(weixinIcon, qqIcon, sinaIcon)
        }
    }

    /**
     * Checks run in this order: throttle, agreement, network, then phone format. The password is
     * only trimmed here, so a password made only of spaces reaches the presenter as an empty
     * string. If the agreement is missing, the dialog's callback calls this method again with the
     * same view once the box is ticked, so every check runs a second time.
     */
    private fun attemptPasswordLogin(v: View) {
        if (Throttle.isThrottled(v)) return
        if (agreeBox?.isChecked == true) {
            if (!App.isNetConnected()) {
                ToastUtils.showRes(R.string.t6)
                return
            }
            phoneNumber = phoneInput!!.text.toString().trim()
            password = passwordInput!!.text.toString().trim()
            // The number is accepted when it is either a mobile number or a landline number.
            // Anything else shows a toast and sends no request.
            if (!PhoneValidator.isMobile(phoneNumber) && !PhoneValidator.isLandlineNumber(phoneNumber)) {
                ToastUtils.showText(this.getString(R.string.P7))
            } else {
                presenter3!!.login(phoneNumber, password, "")
            }
        } else {
            showAgreementDialog {
                attemptPasswordLogin(v)
            }
        }
    }

    fun exitLoginPage(v: View?) {
        if (Throttle.isThrottled(v)) return
        popAndRemoveActivity(activity)
    }

    /**
     * Only the negative button's callback ticks the agreement box and runs the pending action. The
     * positive callback is empty, so that button leaves the box unticked and the action is not
     * run.
     */
    fun showAgreementDialog(b: () -> Unit) {
        val hintAgreementDialog = HintAgreementDialogFragment()
        hintAgreementDialog.setListener(object : HintAgreementDialogFragment.NoOpHintAgreementListener() {
            override fun onPositiveClick() {
            }

            override fun onNegativeClick() {
                agreeBox!!.isChecked = true
                b()
            }
        })
        // Shown in the child fragment manager, tagged with the dialog class's simple name.
        hintAgreementDialog.show(childFragmentManager, HintAgreementDialogFragment::class.java.simpleName)
    }

    /**
     * Does nothing when the response, its data or its userInfo is null. A user with a mobile
     * number is logged in, any desc text is shown, and the screen closes. A user without one
     * starts the one-key flow, which falls back to account login with "3" or to phone binding, and
     * this screen closes right away without waiting for that flow.
     */
    override fun handleUserInfo(mineUsers: MineUsers?) {
        if (mineUsers != null && mineUsers.data != null && mineUsers.data.userInfo != null) {
            val userInfo = mineUsers.data.userInfo
            if (!TextUtils.isEmpty(userInfo.mobile)) {
                UserManager.login(userInfo)
                if (!TextUtils.isEmpty(mineUsers.desc)) {
                    ToastUtils.showText(mineUsers.desc)
                }
                popAndRemoveActivity(activity)
            } else {
                hideSoftInput()
                OneKeyBindUtils.startOneKeyLogin(
                    Runnable { RouterUtils.openAccountLogin("3", userInfo.threePartyLogin, userInfo) },
                    Runnable { RouterUtils.openBindPhoneActivity("5", "3", userInfo.threePartyLogin, false, userInfo) },
                    true
                )
                popAndRemoveActivity(activity)
            }
        }
    }

    /**
     * The missing-mobile check comes before any code check, so a response carrying a userInfo
     * without a mobile number always goes to the bind flow, whatever its code. Otherwise "200"
     * means success, "8" and "10300" open dialogs, and any other code shows desc if it is present.
     */
    override fun onLoginSuccess(login: Login?) {
        if (login?.data?.userInfo != null && TextUtils.isEmpty(login.data.userInfo.mobile)) {
            OneKeyBindUtils.startOneKeyLogin(
                Runnable { RouterUtils.openLoginWithType("1", "") },
                Runnable {
                    RouterUtils.openBindPhoneActivity("5", "3", login.data.userInfo.threePartyLogin, false, login.data.userInfo)
                },
                true
            )
        } else if (TextUtils.equals(login?.code, "200")) {
            ToastUtils.showRes(R.string.A5)
            if (login?.data != null && login.data.userInfo != null) {
                // On success the user is stored only when userInfo is present, but the toast and
                // the screen close happen either way.
                UserManager.login(login.data.userInfo)
            }
            popAndRemoveActivity(activity)
        } else if (TextUtils.equals(login?.code, "8")) {
            // Code "8" dialog: one button opens phone login and one opens forgot-password with
            // flag true, both using the stored phoneNumber and both closing this screen. The third
            // button only dismisses the dialog.
            val dialog = CompatDialog(context, R.style.u)
            dialog.setContentView(R.layout.g0)
            dialog.findViewById<View>(R.id.ni)!!.setOnClickListener { v ->
                dialog.dismiss()
                hideSoftInput()
                RouterUtils.openPhoneLogin(phoneNumber)
                popAndRemoveActivity(activity)
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
            dialog.findViewById<View>(R.id.Kj)!!.setOnClickListener { v ->
                dialog.dismiss()
                hideSoftInput()
                RouterUtils.openForgetPassword(phoneNumber, true)
                popAndRemoveActivity(activity)
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
            dialog.findViewById<View>(R.id.Z0)!!.setOnClickListener { v ->
                dialog.dismiss()
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
            dialog.show()
        } else if (TextUtils.equals(login?.code, "10300")) {
            val dialog = CompatDialog(context, R.style.u)
            dialog.setContentView(R.layout.h0)
            dialog.findViewById<View>(R.id.Z0)!!.setOnClickListener { v ->
                dialog.dismiss()
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
            // A mobile number is passed through, and a landline number routes with an empty string
            // instead. A number that matches neither only dismisses the dialog.
            dialog.findViewById<View>(R.id.oi)!!.setOnClickListener { v ->
                dialog.dismiss()
                if (PhoneValidator.isMobile(phoneNumber)) {
                    hideSoftInput()
                    RouterUtils.openPhoneLogin(phoneNumber)
                    popAndRemoveActivity(activity)
                } else if (PhoneValidator.isLandlineNumber(phoneNumber)) {
                    hideSoftInput()
                    RouterUtils.openPhoneLogin("")
                    popAndRemoveActivity(activity)
                }
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
            dialog.show()
        } else {
            if (!TextUtils.isEmpty(login?.desc)) {
                ToastUtils.showText(login?.desc)
            }
        }
    }

    /**
     * Shows the same 10300 dialog as onLoginSuccess, so that case can arrive either as the string
     * code in a response body or as the integer code of an ApiException. Any other error shows its
     * message, or an empty string when the exception is null.
     */
    override fun onLoginError(e: ApiException?) {
        if (e != null && e.code == 10300) {
            val dialog = CompatDialog(context, R.style.u)
            dialog.setContentView(R.layout.h0)
            dialog.findViewById<View>(R.id.Z0)!!.setOnClickListener { v ->
                dialog.dismiss()
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
            dialog.findViewById<View>(R.id.oi)!!.setOnClickListener { v ->
                dialog.dismiss()
                if (PhoneValidator.isMobile(phoneNumber)) {
                    hideSoftInput()
                    RouterUtils.openPhoneLogin(phoneNumber)
                    popAndRemoveActivity(activity)
                } else if (PhoneValidator.isLandlineNumber(phoneNumber)) {
                    hideSoftInput()
                    RouterUtils.openPhoneLogin("")
                    popAndRemoveActivity(activity)
                }
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
            dialog.show()
        } else {
            showPromptMsg(e?.message ?: "")
        }
    }

    override fun getLayoutId(): Int = R.layout.g1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments are null, this becomes null rather than "", and the emptiness check in
        // onLazyInitView covers both cases.
        phoneNumber = arguments?.getString("key_phone_number", "")
        presenter3 = AccountPasswordLoginPresenter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unsubscribes the presenter together with the view, while the presenter itself stays in
        // the field.
        presenter3!!.unSubscribe()
    }

    companion object {
        @JvmStatic
        fun newInstance(intent: Intent): AccountPasswordLoginFragment {
            val bundle = intent.extras
            val fragment = AccountPasswordLoginFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
