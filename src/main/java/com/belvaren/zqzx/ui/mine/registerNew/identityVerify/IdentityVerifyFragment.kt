/*
 * Drives a screen that sends and checks an identity-verification code. The presenter first returns
 * a vericodek. The first one received sends the code request automatically. A successful send
 * starts a 60-second countdown on the get-code button, and the countdown fetches a fresh vericodek
 * near its end. Submitting the typed code with type "7" leads to showCheckResult, which opens the
 * next screen by codeType and closes this one.
 */
package com.belvaren.zqzx.ui.mine.registerNew.identityVerify

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.constants.RouterUtils
import app.lifecycle.ToastUtils
import app.throttle.Throttle
import app.user.UserManager
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseFragment
import com.belvaren.zqzx.bean.CheckVerCode
import com.belvaren.zqzx.bean.GetVerCode
import com.belvaren.zqzx.bean.Vericodek
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.RxUtils
import io.reactivex.disposables.Disposable

/**
 * 验证码发送
 */
class IdentityVerifyFragment : BaseFragment(), IdentityVerifyContract.View2 {
    
    private var needsRefresh = false
    private var backView: View? = null
    private var anchorView: View? = null
    private var tipText: TextView? = null
    var codeInput: EditText? = null
    var getCodeButton: TextView? = null
    var hintText: TextView? = null
    var nextButton: Button? = null

    private var presenter: IdentityVerifyPresenter? = null


    private var countdown = 0
    /**
     * This handle points to the next pending tick. It is disposed before a new countdown starts
     * and in onDestroyView, so a delayed tick cannot touch views that are gone.
     */
    private var countdownDisposable: Disposable? = null


    /**
     * This value comes from the "key_my_code_type" argument. "1" and "3" pick the password tip,
     * "1" opens set-password after a good check, and "4" opens bind-phone.
     */
    private var codeType: String? = null
    /**
     * This field holds the last vericodek. requestCode sends a code request only when it is
     * exactly 12 characters long.
     */
    private var idNumber: String? = null
    private var mobile: String? = null
    private var verifyCode: String? = null
    private var sendType: String = "1"
    /**
     * This flag lets only the first vericodek trigger an automatic code request. Later vericodeks,
     * such as the one fetched during the countdown, are only stored.
     */
    var needsSend = true

    companion object {
        @JvmStatic
        fun newInstance(intent: Intent): IdentityVerifyFragment {
            val extras = intent.extras
            return IdentityVerifyFragment().apply {
                arguments = extras
            }
        }
    }

    /**
     * Each tick shows the current value, then decrements it and schedules itself one second later.
     * Starting from 60, the button shows 60, 59 and so on down to 0, and at 0 it is re-enabled
     * with the get-again text.
     */
    private fun tickCountdown() {
        getCodeButton!!.text = getString(R.string.code_countdown, countdown)
        if (countdown > 0) {
            countdown--
            countdownDisposable = RxUtils.runDelayedMillis(1000L) {
                tickCountdown()
            }
            // This check runs after the decrement, so it fires while the button shows 4. It
            // refreshes idNumber before the button becomes usable again.
            if (countdown == 3) {
                presenter!!.sendTestVericodek()
            }
        } else {
            getCodeButton!!.text = resources.getString(R.string.get_code_again)
            getCodeButton!!.isEnabled = true
            countdownDisposable?.run {
                if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
                    countdownDisposable?.dispose()
                }
            }

        }
    }


    private fun startCountdown() {
        // The old chain is disposed first. Otherwise two chains would share countdown and
        // decrement it twice per second.
        countdownDisposable?.run {
            //取消上一次的倒计时
            if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
                countdownDisposable?.dispose()
            }
        }
        //开启新的60s倒计时
        getCodeButton!!.isEnabled = false
        countdown = 60
        tickCountdown()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_identity_verify
    }

    override fun initView(bindSource: View) {
        super.initView(bindSource)
        codeInput = bindSource.findViewById(R.id.et_code)
        getCodeButton = bindSource.findViewById(R.id.tv_get_code)
        hintText = bindSource.findViewById(R.id.tv_hint)
        nextButton = bindSource.findViewById(R.id.btn_next)
        nextButton?.alpha = 0.5f
        backView = bindSource.findViewById(R.id.view_back)
        tipText = bindSource.findViewById(R.id.tv_tip)
        anchorView = bindSource.findViewById(R.id.view_anchor)

        getCodeButton!!.setOnClickListener {
            requestCode(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        nextButton!!.setOnClickListener {
            submitCode(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        backView!!.setOnClickListener {
            goBack(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun isFullScreen(): Boolean {
        return false
    }

    override fun lazyLoad() {
        immersionBar.titleBar(anchorView).statusBarDarkFont(true).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        codeType = arguments?.getString("key_my_code_type")
        presenter = IdentityVerifyPresenter(this)
        // Every branch leaves sendType at "1", the same as its initial value.
        if (TextUtils.equals(codeType, "4")) {
            sendType = "1"
        } else {
            if (TextUtils.equals(codeType, "1")) {
                sendType = "1"
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        needsRefresh = false
        // The hint masks the phone as its first three and last four characters, for example
        // 12345678901 becomes 123****8901. mobile stays null when the user has no phone number.
        UserManager.getUserInfo()?.run {
            val phoneNum = this.mobile
            if (!TextUtils.isEmpty(phoneNum)) {
                if (codeType == "1" || codeType == "3") {
                    tipText?.setText(R.string.verify_tip_password)
                } else {
                    tipText?.setText(R.string.verify_tip_phone)
                }
                this@IdentityVerifyFragment.mobile = phoneNum
                hintText!!.text = getString(
                    R.string.code_sent_hint, phoneNum!!.substring(0, 3) + "****" + phoneNum.substring(7, 11)
                )
            }
        }
        // The hint stays hidden until showVerCode reports a successful send.
        hintText!!.visibility = View.INVISIBLE
        codeInput!!.isCursorVisible = true
        // The listener returns true only for Enter key events, which consumes them.
        codeInput!!.setOnEditorActionListener { _, _, event -> event != null && event.keyCode == KeyEvent.KEYCODE_ENTER }
        codeInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Next stays disabled and half transparent while the input is empty.
                nextButton?.isEnabled = s.length > 0
                nextButton?.alpha = if (s.length > 0) 1f else 0.5f
            }

            override fun afterTextChanged(s: Editable) {

            }
            
        })
        //先获取 vericodek，收到后再请求验证码
        presenter!!.sendTestVericodek()
    }

    override fun showVericodek(vericodek: Vericodek) {
        idNumber = vericodek.vericodek
        if(needsSend){
            needsSend= false
            requestCode(null)
        }
    }

    override fun showCheckResult(checkVerCode: CheckVerCode) {
        // Only the code "200" counts as success. On any other code, the desc text is toasted if
        // present.
        if (TextUtils.equals(checkVerCode.code, "200")) {
            if (!TextUtils.isEmpty(checkVerCode.desc)) {
                ToastUtils.showToast(checkVerCode.desc)
            }
            checkVerCode.data?.let {
                UserManager.updateUserInfo(it.userInfo)
            }
            if (TextUtils.equals(codeType, "1")) {
                RouterUtils.openSetPassword(2)
            } else if (TextUtils.equals(codeType, "4")) {
                RouterUtils.openBindPhoneActivity(
                    "4", "0", "", false, checkVerCode.data?.userInfo
                )
            }
            // The activity is closed after the next screen has been opened.
            this@IdentityVerifyFragment.popAndRemoveActivity(activity)
        } else {
            if (!TextUtils.isEmpty(checkVerCode.desc)) {
                ToastUtils.showToast(checkVerCode.desc)
            }
        }
    }

    fun submitCode(view: View?) {
        if (Throttle.isThrottled(view)) {
            return
        }
        if (!App.isNetConnected()) {
            ToastUtils.showToast(R.string.network_unavailable)
            return
        }
        val string = codeInput!!.text.toString()
        // Trimming drops leading and trailing characters up to ' ', which covers spaces and
        // control characters.
        val stringTrimed = string.trim { it <= ' ' }
        verifyCode = stringTrimed
        // 当前身份验证的code类型为 7
        presenter!!.checkVerCode2(
            "7", mobile, stringTrimed, "0000", sendType, ""
        )
    }

    fun requestCode(view: View?) {
        if (Throttle.isThrottled(view)) {
            return
        }
        if (!App.isNetConnected()) {
            ToastUtils.showToast(R.string.network_unavailable)
            return
        }
        // When idNumber does not have 12 characters, this fetches a new one. Because needsSend is
        // already false, that fetch does not resend the code, so the user has to tap again.
        if (idNumber?.length == 12) {
            //点击了发送验证码
            presenter!!.requestVerCode("7", mobile, idNumber, sendType, "", "")
        } else {
            presenter!!.sendTestVericodek()
        }
    }

    override fun showVerCode(getVerCode: GetVerCode) {
        if (TextUtils.equals(getVerCode.code, "200")) {
            if (!TextUtils.isEmpty(getVerCode.desc)) {
                ToastUtils.showToast(getVerCode.desc)
            }
            // The countdown and the visible hint start only after the server accepts the send.
            startCountdown()
            hintText!!.visibility = View.VISIBLE
        } else {
            if (!TextUtils.isEmpty(getVerCode.desc)) {
                ToastUtils.showToast(getVerCode.desc)
            }
            // A failed send fetches a new vericodek for the next attempt.
            presenter!!.sendTestVericodek()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is unsubscribed and the pending tick is cancelled, so no callback or
        // delayed tick touches this view after it is destroyed.
        presenter!!.unSubscribe()
        countdownDisposable?.run {
            if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
                countdownDisposable?.dispose()
            }
        }
    }


    fun goBack(view: View?) {
        if (Throttle.isThrottled(view)) {
            return
        }
        activity?.onBackPressed()
    }
}
