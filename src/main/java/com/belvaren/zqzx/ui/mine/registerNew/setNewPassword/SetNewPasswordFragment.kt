/*
 * Shows a password entry page whose input must be 6 to 12 characters, sends it to a
 * SetNewPasswordPresenter, and pops the host activity when the presenter reports success. The code
 * type comes from the arguments in onCreate, before initView wires the buttons and setupArguments
 * adjusts the title and back button and installs the length watcher. Throttle guards each
 * navigation and submit handler. In onDestroyView the presenter is unsubscribed, and AppState is
 * reset only for code type 1.
 */
package com.belvaren.zqzx.ui.mine.registerNew.setNewPassword

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import state.AppState
import app.lifecycle.ToastUtils
import app.throttle.Throttle
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseFragment
import com.belvaren.zqzx.bean.BaseInfo
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class SetNewPasswordFragment : BaseFragment(), SetNewPasswordContract.View2 {
    private var presenter: SetNewPasswordPresenter? = null
    /**
     * Only meaningful after onCreate, which stores the argument value or 1 when it is absent.
     */
    private var codeType: Int = 0

    var passwordEdit: EditText? = null
    var submitButton: Button? = null
    var closeView: View? = null
    var backLayout: ViewGroup? = null
    var tipView: View? = null
    var clearButton: View? = null
    var titleView: TextView? = null
    private var isSubmitting: Boolean = false

    /**
     * goBack and closePage behave the same: after the throttle check both pop and remove the host
     * activity.
     */
    fun goBack(view: View?) {
        if (Throttle.isThrottled(view)) {
            return
        }
        popAndRemoveActivity(activity)
    }

    /**
     * Runs only when the button is enabled, which the watcher ties to a length of at least 6.
     */
    fun submitPassword(view: View?) {
        if (Throttle.isThrottled(view)) {
            return
        }
        // A lost connection ends the call with a toast before the presenter is touched.
        if (!App.isNetConnected()) {
            ToastUtils.showById(R.string.t6)
            return
        }
        // An empty string is always passed as the second argument.
        presenter!!.submitPassword(passwordEdit!!.text.toString(), "")
    }

    fun closePage(view: View?) {
        if (Throttle.isThrottled(view)) {
            return
        }
        popAndRemoveActivity(activity)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initView(bindSource: View) {
        super.initView(bindSource)
        titleView = bindSource.findViewById(R.id.am)
        passwordEdit = bindSource.findViewById(R.id.q8)
        submitButton = bindSource.findViewById(R.id.T2)
        backLayout = bindSource.findViewById(R.id.jk)
        closeView = bindSource.findViewById(R.id.f0)
        tipView = bindSource.findViewById(R.id.Rd)
        clearButton = bindSource.findViewById(R.id.R8)
        // The action runs before the tracking call, so the click is reported even when Throttle
        // discards it.
        submitButton!!.setOnClickListener { view ->
            submitPassword(view)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        closeView!!.setOnClickListener { view ->
            closePage(view)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        backLayout!!.setOnClickListener { view ->
            goBack(view)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        // The ?. call skips this listener when the layout has no clear button; clearing re-runs
        // the watcher.
        clearButton?.setOnClickListener { view ->
            passwordEdit?.setText("")
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.G2
    }

    override fun lazyLoad() {
        immersionBar.titleBar(tipView).statusBarDarkFont(true).init()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupArguments(savedInstanceState: Bundle?) {
        super.setupArguments(savedInstanceState)
        isSubmitting = false
        // Code 1 shows the back area, while code 2 hides it with INVISIBLE so the layout keeps its
        // space; other codes leave both untouched.
        when (codeType) {
            1 -> {
                titleView!!.text = getString(R.string.ba)
                backLayout!!.visibility = View.VISIBLE
            }

            2 -> {
                titleView!!.text = getString(R.string.X0)
                backLayout!!.visibility = View.INVISIBLE
            }
        }
        showSoftInput(passwordEdit)
        passwordEdit!!.isCursorVisible = true
        passwordEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Example: the button is enabled at 6 characters or more, so "abc12" keeps it
                // disabled.
                submitButton!!.isEnabled = s.length >= 6
                // The clear button is shown for any non-empty text and removed from layout when
                // empty.
                clearButton?.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable) {
                val buffer = StringBuilder(s)
                // Cut the input down to at most 12 characters
                if (s.length > 12) {
                    // Re-setting the text triggers this watcher once more at length 12, which does
                    // not exceed the limit and stops there; the cursor is placed at the end.
                    val tmp = StringBuffer(buffer.subSequence(0, 12))
                    passwordEdit!!.setText(tmp)
                    passwordEdit!!.setSelection(tmp.length)
                }
            }
        })
    }

    override fun onPasswordSet(baseInfo: BaseInfo) {
        // An empty desc skips the toast, but the page still closes.
        if (!TextUtils.isEmpty(baseInfo.desc)) {
            ToastUtils.show(baseInfo.desc)
        }
        popAndRemoveActivity(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        codeType = if (args != null) args.getInt("key_my_code_type", 1) else 1
        // Created before the view exists, so the view callbacks can use the presenter.
        presenter = SetNewPasswordPresenter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // For code type 1, every view teardown also clears AppState.inProgress and calls
        // AppState.finish.
        presenter!!.unSubscribe()
        if (codeType == 1) {
            AppState.inProgress = false
            AppState.finish()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(intent: Intent): SetNewPasswordFragment {
            // Null extras give null arguments, so onCreate defaults the code type to 1.
            val bundle = intent.extras
            val fragment = SetNewPasswordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
