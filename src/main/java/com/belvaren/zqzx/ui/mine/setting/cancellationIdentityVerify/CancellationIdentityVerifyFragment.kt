/*
 * Runs the SMS identity check before an account is cancelled. After lazy init the presenter
 * fetches a vericodek token, and the first token received automatically triggers a code request
 * for the user's mobile. A "200" reply starts a 60-second resend countdown. Submitting sends the
 * trimmed input to checkVerCode2, a "200" reply calls logoff, and onLogoffSuccess removes the
 * activity and opens login. The callbacks share mobile, verifyCode, countdown, timer and
 * isFirstRequest, and onDestroyView releases both the timer and the presenter subscriptions.
 */
package com.belvaren.zqzx.ui.mine.setting.cancellationIdentityVerify

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseFragment
import com.belvaren.zqzx.bean.CheckVerCode
import com.belvaren.zqzx.bean.GetVerCode
import com.belvaren.zqzx.bean.Vericodek
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils
import crash.RxUtils
import io.reactivex.disposables.Disposable
import app.throttle.Throttle
import app.lifecycle.ToastUtils
import app.user.UserManager

class CancellationIdentityVerifyFragment : BaseFragment(),
    CancellationIdentityVerifyContract.View2 {
    private var rootLayout: View? = null
    var container: ViewGroup? = null
    var codeInput: EditText? = null
    var sendCodeView: TextView? = null
    var hintView: TextView? = null
    var submitButton: Button? = null
    private var presenter: CancellationIdentityVerifyPresenter? = null
    /**
     * Seconds left before a new code may be requested; set to 60 by startCountdown and decremented
     * once per tick down to 0.
     */
    private var countdown = 0
    /**
     * Pending one-second tick; disposed before a restart, when the countdown ends and in
     * onDestroyView, so no tick touches a destroyed view.
     */
    private var timer: Disposable? = null
    /**
     * Token stored by showVericodek; a code is requested only when it is exactly 12 characters
     * long.
     */
    private var verifyCode: String? = null
    private var mobile: String? = null
    private var code: String? = null
    /**
     * Passed unchanged as the type argument of both requestVerCode and checkVerCode2.
     */
    private val type = "1"

    /**
     * Lets only the first token trigger a code request on its own; later tokens, such as the
     * refresh during the countdown, only replace verifyCode.
     */
    private var isFirstRequest = true
    override fun initView(view: View) {
        super.initView(view)
        container = view.findViewById<ViewGroup>(R.id.Rd)
        codeInput = view.findViewById<EditText>(R.id.s8)
        sendCodeView = view.findViewById<TextView>(R.id.K5)
        hintView = view.findViewById<TextView>(R.id.h2)
        submitButton = view.findViewById<Button>(R.id.T2)
        // Starts half transparent; the text watcher set in onLazyInitView raises it to 1 once the
        // input is non-empty.
        submitButton?.alpha = 0.5f
        rootLayout = view.findViewById<View>(R.id.f0)
        sendCodeView!!.setOnClickListener { view1 ->
            onSendCodeClick(
                view1
            )
            CdpAutoTrackHelper.trackViewOnClick(view1)
        }
        submitButton?.text = getString(R.string.K1)
        submitButton!!.setOnClickListener { view1 ->
            onSubmitClick(view1)
            CdpAutoTrackHelper.trackViewOnClick(view1)
        }
        rootLayout!!.setOnClickListener { view1 ->
            onBackClick(view1)
            CdpAutoTrackHelper.trackViewOnClick(view1)
        }
    }

    private fun onSubmitClick(view: View?) {
        // Throttled and network-checked first; the input is then trimmed of every character up to
        // ' ' at both ends and checked together with the mobile stored in onLazyInitView.
        if (Throttle.isThrottled(view)) return
        if (!App.isNetConnected()) {
            ToastUtils.showToastRes(R.string.t6)
            return
        }
        val s = codeInput!!.text.toString()
        code = s.trim { it <= ' ' }
        presenter!!.checkVerCode2("8", mobile, code, "0000", type, "")
    }

    private fun onSendCodeClick(view: View?) {
        if (Throttle.isThrottled(view)) return
        if (!App.isNetConnected()) {
            ToastUtils.showToastRes(R.string.t6)
            return
        }
        // Without a 12-character token a new one is fetched instead of a code; after the first
        // token this does not resend, so the user must tap again.
        if (verifyCode != null && verifyCode!!.length == 12) {
            presenter!!.requestVerCode("8", mobile, verifyCode, this.type, "", "")
        } else {
            presenter!!.sendTestVericodek()
        }
    }

    /**
     * Shows the current value, decrements it and schedules itself one second later. From 60 it
     * shows 60, 59 … 0, i.e. 61 ticks, then restores the resend text and re-enables the view. On
     * the tick that shows 4, countdown drops to 3 and a fresh token is requested about three
     * seconds before resending is possible.
     */
    private fun tickCountdown() {
        sendCodeView!!.text = getString(R.string.K9, countdown)
        if (countdown > 0) {
            countdown--
            timer = RxUtils.runDelayedMillis(1000) { tickCountdown() }
            if (countdown == 3) {
                presenter!!.sendTestVericodek()
            }
            return
        }
        sendCodeView!!.text = resources.getString(R.string.s3)
        sendCodeView!!.isEnabled = true
        // Nothing new is scheduled on this branch, so the tick chain stops here.
        if (timer != null && !timer!!.isDisposed) {
            timer!!.dispose()
        }
    }

    private fun startCountdown() {
        // Cancels any running chain first so two chains never decrement countdown together.
        if (timer != null && !timer!!.isDisposed) {
            timer!!.dispose()
        }
        sendCodeView!!.isEnabled = false
        countdown = 60
        tickCountdown()
    }

    fun onBackClick(view: View?) {
        if (Throttle.isThrottled(view)) return
        activity?.onBackPressed()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun showVericodek(vericodek: Vericodek) {
        verifyCode = vericodek.vericodek
        if (isFirstRequest) {
            isFirstRequest = false
            onSendCodeClick(null)
        }
    }

    override fun showVerCode(getVerCode: GetVerCode) {
        // On "200" the countdown starts and the masked-number hint appears; otherwise a fresh
        // token is fetched and the send view stays enabled for another try.
        if (TextUtils.equals(getVerCode.code, "200")) {
            if (!TextUtils.isEmpty(getVerCode.desc)) {
                ToastUtils.showToast(getVerCode.desc)
            }
            startCountdown()
            hintView!!.visibility = View.VISIBLE
        } else {
            if (!TextUtils.isEmpty(getVerCode.desc)) {
                ToastUtils.showToast(getVerCode.desc)
            }
            presenter!!.sendTestVericodek()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.S1
    }

    override fun showCheckResult(checkVerCode: CheckVerCode) {
        // Only a "200" result goes on to logoff; the server's desc is toasted in both branches
        // when present.
        if (TextUtils.equals(checkVerCode.code, "200")) {
            if (!TextUtils.isEmpty(checkVerCode.desc)) {
                ToastUtils.showToast(checkVerCode.desc)
            }
            presenter!!.logoff()
        } else {
            if (!TextUtils.isEmpty(checkVerCode.desc)) {
                ToastUtils.showToast(checkVerCode.desc)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Masks the number to its first three and its eighth to eleventh digits, e.g. 13812345678
        // becomes 138****5678.
        val userInfo = UserManager.getUserInfo()
        if (userInfo != null) {
            val mobile = userInfo.mobile
            if (!TextUtils.isEmpty(mobile)) {
                this.mobile = mobile
                hintView!!.text = getString(
                    R.string.n1, mobile!!.substring(0, 3) +
                            "****" + mobile.substring(7, 11)
                )
            }
        }
        // The hint stays invisible until showVerCode receives a "200" reply.
        hintView!!.visibility = View.INVISIBLE
        codeInput!!.isCursorVisible = true
        // Consumes the event only for an Enter key event; IME actions that arrive with a null
        // event are not consumed.
        codeInput!!.setOnEditorActionListener { v, actionId, event ->
            event != null && event.keyCode == KeyEvent.KEYCODE_ENTER

        }
        codeInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Submit is enabled and fully opaque only while the input is non-empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                submitButton!!.isEnabled = s.length > 0
                submitButton?.alpha =
                    if (s.length > 0) 1.0f else 0.5f
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Starts the flow: the fetched token arrives in showVericodek, which makes the first code
        // request.
        presenter!!.sendTestVericodek()
    }

    override fun lazyLoad() {
        immersionBar.statusBarDarkFont(true).titleBar(container).init()
    }

    override fun setupSwipeBack(view: Bundle?) {
        super.setupSwipeBack(view)
    }

    override fun onLogoffSuccess() {
        // Leaves the cancellation screens, opens login, then shows the logged-off tip.
        popAndRemoveActivity(activity)
        RouterUtils.openLogin()
        ToastUtils.showTip(getString(R.string.L0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CancellationIdentityVerifyPresenter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops presenter work and the countdown together with the view, because both update views
        // that are now gone.
        presenter!!.unSubscribe()
        if (timer != null && !timer!!.isDisposed) {
            timer!!.dispose()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): CancellationIdentityVerifyFragment {
            val args = Bundle()
            val fragment = CancellationIdentityVerifyFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
