/*
 * Runs an account-security screen that shows the user's masked mobile number and three switches
 * for binding or unbinding WEIXIN, QQ and SINA accounts, with rows that lead to identity
 * verification, user info, logout and account cancellation. The presenter is created in onCreate
 * and asked for fresh data each time the screen becomes visible. It replies through
 * showUserInfo(MineUsers), which caches the user and fills the views. Turning a switch on starts
 * authorization in the parent class, which continues through onAuthDataReady, accreditBind and
 * showAccreditResult. Turning a switch off goes through requestUnbind. Every switch change made in
 * code uses the no-event setter, so the change listeners fire only for the user's own toggles.
 */
package com.belvaren.zqzx.ui.mine.accountsecurity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.constants.RouterUtils
import app.lifecycle.ToastUtils
import app.throttle.Throttle
import app.user.UserManager
import app.util2.KeyboardUtils
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialog
import com.belvaren.zqzx.bean.MineUsers
import com.belvaren.zqzx.bean.UserInfo
import com.belvaren.zqzx.ui.mine.auth.PlatformAuthFragment
import com.belvaren.zqzx.ui.mine.setting.cancellation.CancellationNoticeFragment
import com.belvaren.zqzx.util.DialogUtils
import com.kyleduo.switchbutton.SwitchButton
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class AccountSecurityFragment : PlatformAuthFragment(), AccountSecurityContract.View2 {

    private var titleView: TextView? = null
    private var containerLayout: FrameLayout? = null
    private var mobileView: TextView? = null
    private var weixinSwitch: SwitchButton? = null
    private var sinaSwitch: SwitchButton? = null
    private var qqSwitch: SwitchButton? = null

    private var userInfo: UserInfo? = null
    private var accountPresenter: AccountSecurityContract.Presenter? = null

    /**
     * Platform the current user logged in with, refreshed on each showUserInfo. requestUnbind
     * refuses to unbind this platform.
     */
    private var threeLoginType: String? = null
    /**
     * Masked mobile from the last showUserInfo. It stays null when the user has no mobile, and
     * showPhoneDialog then masks the cached user's number itself.
     */
    private var mobileMasked: String? = null
    /**
     * Set by either dialog button in showAccreditResult before dismiss, so the dismiss listener
     * can tell a button press from a back press or outside tap. The listener clears it again
     * afterwards.
     */
    private var unbindConfirmed: Boolean = false
    var anchorView: View? = null
    /**
     * Request map reused across calls. requestUnbind overwrites its three keys, and
     * showLogoutDialog passes the same map to logoutRequest, so it carries whatever the last
     * unbind stored.
     */
    private val params: MutableMap<String, Any> = HashMap()

    companion object {
        @JvmStatic
        fun newInstance(): AccountSecurityFragment {
            val args = Bundle()
            val fragment = AccountSecurityFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun useLazyLoad(): Boolean {
        return true
    }

    override fun initView(root: View) {
        super.initView(root)

        titleView = root.findViewById<TextView>(R.id.am)
        containerLayout = root.findViewById<FrameLayout>(R.id.dm)
        mobileView = root.findViewById<TextView>(R.id.Ig)
        weixinSwitch = root.findViewById<SwitchButton>(R.id.vr)
        sinaSwitch = root.findViewById<SwitchButton>(R.id.wr)
        qqSwitch = root.findViewById<SwitchButton>(R.id.ur)

        // Each handler runs its action first and then reports the click to the tracking helper.
        // The actions drop repeated taps through Throttle.
        root.findViewById<View>(R.id.t1)?.setOnClickListener { v ->
            onPhoneRowClicked(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        root.findViewById<View>(R.id.u1)?.setOnClickListener { v ->
            onIdentityRowClicked(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        anchorView = root.findViewById<View>(R.id.s1)
        root.findViewById<View>(R.id.V3)?.setOnClickListener { v ->
            onUserInfoRowClicked(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        root.findViewById<View>(R.id.e0)?.setOnClickListener { v ->
            goBack(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        root.findViewById<View>(R.id.de)?.setOnClickListener { v ->
            confirmLogout()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        root.findViewById<View>(R.id.b1)?.setOnClickListener { v ->
            onCancellationClicked(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Shows the success or failure toast, then sets the platform's switch to match the outcome, so
     * a failed bind reads as off and a successful one as on. An unknown platform name only gets
     * the toast.
     */
    override fun onBindResult(success: Boolean, threePartyType: String) {
        ToastUtils.showRes(if (success) R.string.C0 else R.string.Ub)
        when (threePartyType) {
            "WEIXIN" -> weixinSwitch!!.setCheckedImmediatelyNoEvent(success)
            "QQ" -> qqSwitch!!.setCheckedImmediatelyNoEvent(success)
            "SINA" -> sinaSwitch!!.setCheckedImmediatelyNoEvent(success)
        }
    }

    /**
     * Runs on every return to the screen. When online, the presenter reloads and answers through
     * showUserInfo(MineUsers). When offline, a toast appears and the views are filled from the
     * user cached in UserManager. accountPresenter must already have been set by onCreate.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (App.isNetConnected()) {
            accountPresenter!!.doSubscribe()
        } else {
            ToastUtils.showRes(R.string.t6)
            userInfo = UserManager.getUserInfo()
            if (userInfo != null) {
                showUserInfo(userInfo!!)
            }
        }
        KeyboardUtils.hideSoftInputFromActivity(requireActivity())
    }

    override fun getLayoutId(): Int {
        return R.layout.h1
    }

    fun onCancellationClicked(view: View) {
        // Keyed by the clicked view's id, so a fast double tap opens the cancellation notice only
        // once.
        if (Throttle.isThrottled(view.id)) {
            return
        }
        start(CancellationNoticeFragment.newInstance())
    }

    override fun onBindFailed(success: Boolean, threePartyType: String) {
        // Unlike onBindResult, this only puts the switch back to the given state and shows no
        // toast.
        when (threePartyType) {
            "WEIXIN" -> weixinSwitch!!.setCheckedImmediatelyNoEvent(success)
            "QQ" -> qqSwitch!!.setCheckedImmediatelyNoEvent(success)
            "SINA" -> sinaSwitch!!.setCheckedImmediatelyNoEvent(success)
        }
    }

    private fun confirmLogout() {
        // Uses the logout row's id as the throttle key, the same key its click would give.
        if (Throttle.isThrottled(R.id.de)) return
        showLogoutDialog()
    }

    private fun showLogoutDialog() {
        // Nothing is sent unless the user confirms, and the dialog closes once the request has
        // been started.
        DialogUtils.showTwoButtonDialog(context, "", getString(R.string.N1), onOk = { dialog ->
            accountPresenter!!.logoutRequest(params)
            dialog.dismiss()
        })
    }

    fun goBack(view: View) {
        if (Throttle.isThrottled(view.id)) return
        requireActivity().onBackPressed()
    }

    fun onPhoneRowClicked(view: View) {
        if (Throttle.isThrottled(view.id)) return
        showPhoneDialog()
    }

    fun onIdentityRowClicked(view: View) {
        if (Throttle.isThrottled(view.id)) return
        RouterUtils.openIdentityVerify("4")
    }

    override fun lazyLoad() {
        // Makes containerLayout the title bar for the immersive status bar and switches the status
        // bar to dark icons. This runs through the lazy-load path enabled by useLazyLoad.
        val app = immersionBar.titleBar(containerLayout)
        app.statusBarDarkFont(true).init()
    }

    fun onUserInfoRowClicked(view: View) {
        if (Throttle.isThrottled(view.id)) return
        RouterUtils.openUserInfo()
    }

    override fun setupSwipeBack(savedInstanceState: Bundle?) {
        super.setupSwipeBack(savedInstanceState)
        if (titleView != null) {
            titleView!!.text = getString(R.string.h)
        }
    }

    /**
     * This only turns switches on, so a platform missing from unionIdMap keeps whatever state its
     * switch already had. The change listeners are attached again on every call, and each one
     * replaces the previous listener.
     */
    private fun showUserInfo(userInfo: UserInfo?) {
        if (userInfo == null) return

        val mobile = userInfo.mobile
        if (!TextUtils.isEmpty(mobile)) {
            // Hide the middle four digits of the phone number
            mobileMasked = mobile!!.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
            mobileView?.text = mobileMasked
        }

        val unionIdMap = userInfo.unionIdMap
        if (unionIdMap != null && !unionIdMap.isEmpty()) {
            for (key in unionIdMap.keys) {
                when (key) {
                    "WEIXIN" -> weixinSwitch?.setCheckedImmediatelyNoEvent(true)
                    "QQ" -> qqSwitch?.setCheckedImmediatelyNoEvent(true)
                    "SINA" -> sinaSwitch?.setCheckedImmediatelyNoEvent(true)
                }
            }
        }

        // Read from UserManager rather than from the userInfo argument. It is null when nobody is
        // logged in, and requestUnbind then allows any platform to be unbound.
        threeLoginType = if (UserManager.isLogin()) UserManager.getUserInfo()?.threePartyLogin else null

        weixinSwitch?.setOnCheckedChangeListener { view, isChecked ->
            if (isChecked) {
                startBind("WEIXIN")
            } else {
                requestUnbind("WEIXIN")
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        sinaSwitch?.setOnCheckedChangeListener { view, isChecked ->
            if (isChecked) {
                startBind("SINA")
            } else {
                requestUnbind("SINA")
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        qqSwitch?.setOnCheckedChangeListener { view, isChecked ->
            if (isChecked) {
                startBind("QQ")
            } else {
                requestUnbind("QQ")
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Prefers the mask saved by showUserInfo and otherwise masks the cached user's mobile the same
     * way. If neither exists, null goes into the format string.
     */
    private fun showPhoneDialog() {
        val userInfo = UserManager.getUserInfo()
        var disableMobile: String? = null
        if (userInfo != null) {
            disableMobile = userInfo.mobile
            if (!TextUtils.isEmpty(disableMobile)) {
                disableMobile = disableMobile!!.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
            }
        }

        val showMobile = if (mobileMasked != null) {
            getString(R.string.Ec, mobileMasked)
        } else {
            getString(R.string.Ec, disableMobile)
        }

        DialogUtils.showTwoButtonDialog(context, showMobile, getString(R.string.Y0), onOk = { dialog ->
            RouterUtils.openIdentityVerify("1")
            dialog.dismiss()
        })
    }

    /**
     * An empty name is ignored. For the login platform, the switch (already off after the user's
     * toggle) is forced back on and a toast explains the refusal. Otherwise oauthType, otype and
     * bindType are written into the shared params map and sent with the platform name to the
     * presenter.
     */
    fun requestUnbind(platformName: String?) {
        if (TextUtils.isEmpty(platformName)) {
            return
        }

        val loginType = threeLoginType
        // The platform used to log in cannot be unbound
        if (TextUtils.equals(loginType, platformName)) {
            when (platformName) {
                "WEIXIN" -> weixinSwitch!!.setCheckedImmediatelyNoEvent(true)
                "QQ" -> qqSwitch!!.setCheckedImmediatelyNoEvent(true)
                "SINA" -> sinaSwitch!!.setCheckedImmediatelyNoEvent(true)
            }
            ToastUtils.showRes(R.string.Db)
            return
        }

        params["oauthType"] = platformName ?: ""
        params["otype"] = "2"
        params["bindType"] = "2"
        accountPresenter!!.accreditBindWithCallback(params, platformName)
    }

    fun onLogoutFailed() {
    }

    override fun onEditUserSuccess() {
    }

    override fun onLogoutSuccess() {
        // After a successful logout the screen closes through the activity's back handling.
        requireActivity().onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created here, before onSupportVisible and any click reach it through
        // accountPresenter!!.
        accountPresenter = AccountSecurityPresenter(this)
    }

    override fun onBackPressedSupport(): Boolean {
        return false
    }

    override fun onAuthDataReady(data: MutableMap<String, Any>) {
        // Marks the collected authorization data with bindType "1" before sending it for the
        // platform the parent class is handling.
        data["bindType"] = "1"
        accountPresenter!!.accreditBind(data, platformName, "0")
    }

    override fun onAuthFailed() {
        // Turns the platform's switch back off. showAccreditResult also calls this for replies
        // whose code is neither 200 nor 10306.
        val platformName = platformName
        if (platformName != null) {
            when (platformName) {
                "WEIXIN" -> weixinSwitch!!.setCheckedImmediatelyNoEvent(false)
                "QQ" -> qqSwitch!!.setCheckedImmediatelyNoEvent(false)
                "SINA" -> sinaSwitch!!.setCheckedImmediatelyNoEvent(false)
            }
        }
    }

    override fun showUserInfo(data: MineUsers) {
        // Responses without nested user info are ignored. Otherwise the user is cached in
        // UserManager before being drawn, so the offline path in onSupportVisible sees the newest
        // copy.
        val userInfo = data.data
        if (userInfo != null && userInfo.userInfo != null) {
            this.userInfo = userInfo.userInfo
            UserManager.updateUserInfo(userInfo.userInfo)
            showUserInfo(this.userInfo)
        }
    }

    override fun handleUserInfo(data: MineUsers) {
    }

    override fun showAccreditResult(data: Map<String, Any>, platformName: String, users: MineUsers) {
        // Code 10306 opens a confirm dialog built around a shortened sname. Any other code shows
        // the server's desc as a toast.
        if (TextUtils.equals(users.code, "10306")) {
            var newName = users.data?.userInfo?.sname
            // Shortens the name: a name longer than four characters keeps its first four, so
            // abcdefg gives abcd***. A name of four or fewer keeps only its first, so abc gives
            // a***.
            if (newName == null) {
                newName = ""
            } else if (newName.length > 4) {
                newName = newName.substring(0, 4) + "***"
            } else {
                newName = newName.take(1) + "***"
            }

            var platformTitle = 0
            var switchButton: SwitchButton? = null
            when (platformName) {
                "QQ" -> {
                    platformTitle = R.string.m9
                    switchButton = qqSwitch
                }
                "WEIXIN" -> {
                    platformTitle = R.string.uc
                    switchButton = weixinSwitch
                }
                "SINA" -> {
                    platformTitle = R.string.zc
                    switchButton = sinaSwitch
                }
            }

            // A platform name other than the three known ones leaves the dialog unshown and the
            // switch untouched.
            if (switchButton == null) {
                return
            }

            val newSw = switchButton

            val dialog = CompatDialog(context, R.style.u)
            dialog.setContentView(R.layout.f0)
            // Closing the dialog without choosing an action turns the switch back off
            dialog.setOnDismissListener { _ ->
                if (!unbindConfirmed) {
                    newSw.setCheckedImmediatelyNoEvent(false)
                }
                unbindConfirmed = false
            }

            val nameView = dialog.findViewById<TextView>(R.id.r1)
            nameView!!.text = getString(R.string.L1, newName)

            val titleView = dialog.findViewById<TextView>(R.id.h6)
            titleView!!.text = getString(platformTitle, newName)

            val cancel = dialog.findViewById<View>(R.id.Z0)
            // Cancel sets the flag before dismissing and turns the switch off itself, so the
            // switch ends off whichever order the dismiss listener runs in.
            cancel!!.setOnClickListener { v ->
                unbindConfirmed = true
                dialog.dismiss()
                newSw.setCheckedImmediatelyNoEvent(false)
                CdpAutoTrackHelper.trackViewOnClick(v)
            }

            val confirm = dialog.findViewById<View>(R.id.q1)
            confirm!!.setOnClickListener { v ->
                unbindConfirmed = true
                dialog.dismiss()
                // The "1" argument repeats the bind after the user agrees. The first attempt in
                // onAuthDataReady passes "0". Its result comes back through showAccreditResult.
                accountPresenter!!.accreditBind(data, platformName, "1")
                CdpAutoTrackHelper.trackViewOnClick(v)
            }

            dialog.show()
        } else {
            ToastUtils.showText(users.desc)
            // A 200 reply keeps the switch on, and any other code resets it through onAuthFailed.
            if (!TextUtils.equals(users.code, "200")) {
                onAuthFailed()
            }
        }
    }
}
