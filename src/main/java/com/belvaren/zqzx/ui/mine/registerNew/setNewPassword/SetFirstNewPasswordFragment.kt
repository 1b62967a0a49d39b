/*
 * Lets the user enter a new password of 6 to 12 characters and send it through a
 * SetNewPasswordPresenter, closing the host activity once the presenter reports success. onCreate
 * reads the code type from the fragment arguments and builds the presenter. initView binds the
 * views and click handlers. setupArguments sets the title and back button for that code type and
 * attaches the text watcher that gates the submit button. The code type is the shared state: it
 * picks the title and back button, and it decides in onDestroyView whether AppState is reset.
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

class SetFirstNewPasswordFragment : BaseFragment(), SetNewPasswordContract.View2 {
    private var presenter: SetNewPasswordPresenter? = null
    /**
     * Replaced in onCreate, where a missing bundle or a missing key falls back to 1.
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

    private fun goBack(view: View?) {
        // A throttled tap returns early, so repeated taps inside the throttle window do not pop
        // the activity twice.
        if (Throttle.isThrottled(view)) {
            return
        }
        popAndRemoveActivity(activity)
    }

    /**
     * The 6-character minimum is not checked here; it holds only because the submit button stays
     * disabled below that length.
     */
    private fun submitPassword(view: View?) {
        if (Throttle.isThrottled(view)) {
            return
        }
        // When offline, a toast is shown and the presenter is never called.
        if (!App.isNetConnected()) {
            ToastUtils.showById(R.string.t6)
            return
        }
        // The second argument is always an empty string for this screen.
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
        tipView = bindSource.findViewById(R.id.dm)
        clearButton = bindSource.findViewById(R.id.R8)
        // Each listener runs its action first and then reports the click to the tracking helper,
        // so a throttled tap is still reported.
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
        // Setting empty text fires the watcher, which disables submit and hides this clear button
        // again.
        clearButton?.setOnClickListener { view ->
            passwordEdit?.setText("")
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.F2
    }

    override fun lazyLoad() {
        immersionBar.titleBar(tipView).statusBarDarkFont(true).init()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupArguments(savedInstanceState: Bundle?) {
        super.setupArguments(savedInstanceState)
        isSubmitting = false
        // Only codes 1 and 2 change the title and back button; any other value keeps what the
        // layout declares, and INVISIBLE for code 2 keeps the back area's space.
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
                // Example: with 5 characters submit is disabled, and the sixth character enables
                // it.
                submitButton!!.isEnabled = s.length >= 6
                clearButton?.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable) {
                val buffer = StringBuilder(s)
                // Cut the input down to at most 12 characters
                if (s.length > 12) {
                    // setText runs this watcher again with exactly 12 characters, which ends the
                    // loop; pasting 15 characters keeps the first 12 and moves the cursor to
                    // position 12.
                    val tmp = StringBuffer(buffer.subSequence(0, 12))
                    passwordEdit!!.setText(tmp)
                    passwordEdit!!.setSelection(tmp.length)
                }
            }
        })
    }

    override fun onPasswordSet(baseInfo: BaseInfo) {
        // The server message is shown only when non-empty, but the activity closes either way.
        if (!TextUtils.isEmpty(baseInfo.desc)) {
            ToastUtils.show(baseInfo.desc)
        }
        popAndRemoveActivity(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        codeType = if (args != null) args.getInt("key_my_code_type", 1) else 1
        // Built here, before the view and its click handlers exist, so submitPassword always finds
        // a presenter.
        presenter = SetNewPasswordPresenter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter!!.unSubscribe()
        // For code 1 only, each view teardown clears AppState.inProgress and then calls
        // AppState.finish.
        if (codeType == 1) {
            AppState.inProgress = false
            AppState.finish()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(intent: Intent): SetFirstNewPasswordFragment {
            // When the intent has no extras the arguments stay null, and onCreate then uses code
            // type 1.
            val bundle = intent.extras
            val fragment = SetFirstNewPasswordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
