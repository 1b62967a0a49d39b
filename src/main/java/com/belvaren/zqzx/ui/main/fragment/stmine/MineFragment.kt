package com.belvaren.zqzx.ui.main.fragment.stmine

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import app.util.ChannelUtil
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.android.logger.Logger
import cn.daltefen.paper.widget.refresh.ClassicsHeaderLayout
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.MineUsers
import com.belvaren.zqzx.bean.RedMarkData
import com.belvaren.zqzx.bean.UserInfo
import com.belvaren.zqzx.body.LevelInfoBody
import com.belvaren.zqzx.body.VersionBody
import com.belvaren.zqzx.body.ZqhRequestBody
import com.belvaren.zqzx.databinding.FragmentMineBinding
import com.belvaren.zqzx.ui.dialog.DialogSwitchFlavor
import com.belvaren.zqzx.ui.main.MainActivity
import com.belvaren.zqzx.ui.main.MainViewModel
import com.belvaren.zqzx.ui.upgrade.DownloadManagerUtils
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.DialogUtils
import com.belvaren.zqzx.util.ValueChecks
import com.belvaren.zqzx.util.getStoragePermissions
import com.belvaren.zqzx.util.requestPermissionsByType
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.CacheCleaner
import crash.CacheDirs
import crash.LoginChecker
import org.greenrobot.eventbus.EventBus
import app.image.ImageLoader
import loading.LoadingDialog
import app.login.OneKeyLoginUtils
import app.prefs.AppPrefs
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.constants.RouterUtils
import state.AppState
import app.throttle.Throttle
import app.lifecycle.ToastUtils
import trace.TraceListener
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import app.user.UserManager
import app.util2.ActivityUtils
import app.util2.PermissionUtils

class MineFragment : LazyXCompatFragment<FragmentMineBinding>(),
    NestedScrollView.OnScrollChangeListener, UserManager.UserStateListener, TraceListener {

    // I. Properties & Fields
    private var viewModel: MainViewModel? = null
    private var loginPending: Boolean = false
    private var loginDelayStarted: Boolean = false
    private var needsRefresh: Boolean = false
    private var hasPendingState: Boolean = false
    private var cacheSize: String? = null
    private val onBodyReceived: (ZqhRequestBody) -> Unit = { onBodyChanged(it) }
    private var applyInfo: ZqhRequestBody? = null
    var signedInToday = false

    private val presenterLazy = lazy { createPresenter() }
    private val loadingDialogHelperLazy = lazy { createLoadingDialogHelper() }

    // II. Lifecycle Methods
    override fun onViewCreatedExt(view: View, savedInstanceState: Bundle?) {
        bindClickListeners()
        initView(savedInstanceState)
        UserManager.registerStateListener(this)
        AppPrefs.getWelcomeInfo()?.androidVersion?.let { androidVersion ->
            // Parse errors of the advertised update version are ignored
            runCatching {
                // A null updateVersion throws here and is swallowed by runCatching, as are
                // non-numeric parse failures.
                val updateVersion = androidVersion.updateVersion!!
                if (TextUtils.isDigitsOnly(updateVersion)) {
                    Integer.parseInt(androidVersion.updateVersion)
                    ActivityUtils.getAppVersionCode()
                }
            }
        }
    }

    override fun onResumeExt() {
        super.onResumeExt()
        Logger.log("onResumeExt")
        refreshData()
        // The one-key login flag is consumed once, so a later resume does not treat it as new.
        if (OneKeyLoginUtils.loginDone) {
            OneKeyLoginUtils.loginDone = false
        }
        updateAccountVisibility()
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the report until after the current frame. The visibility check in
        // reportTabOnResume then sees the final shown/hidden state.
        binding?.root?.post(Runnable { this.reportTabOnResume() })
    }

    override fun lazyLoad() {
        super.lazyLoad()
        initImmersionBar()
        refreshData()
        refreshLoginState()
        updateAccountVisibility()
        if (OneKeyLoginUtils.loginDone) {
            OneKeyLoginUtils.loginDone = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with registerStateListener in onViewCreatedExt, so a destroyed view gets no
        // user-state callbacks.
        UserManager.unregisterStateListener(this)
    }

    override fun onTrace(key: String) {
        Logger.log(key)
    }

    override fun userStateChange(loggedIn: Boolean) {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A show/hide switch does not resume the fragment, so unhiding re-runs the resume work and
        // the tab report by hand.
        if (!hidden) {
            initImmersionBar()
            onResumeExt()
            binding?.root?.post(Runnable { this.reportTabIfVisible() })
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.g2
    }

    override fun getGenericClass(): Class<FragmentMineBinding> {
        return FragmentMineBinding::class.java
    }

    fun initView(savedInstanceState: Bundle?) {
        this.initImmersionBar()
        binding?.let {
            it.llPushSetting.setVisibility(View.VISIBLE)

            it.scrollView.setOnScrollChangeListener(this)

            ImmersionBar.with(this, false)
                .statusBarView(it.stateBar)
                .init()

            it.mSmartRefreshLayout.let { refreshLayout ->
                val classicsHeaderLayout = ClassicsHeaderLayout(requireActivity())
                classicsHeaderLayout.setTextColorRes(R.color.a2)
                refreshLayout.setRefreshHeader(classicsHeaderLayout)
                refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        super.onRefresh(refreshLayout)
                        this@MineFragment.lazyLoad()
                    }

                    override fun onHeaderMoving(
                        header: RefreshHeader?,
                        isDragging: Boolean,
                        percent: Float,
                        offset: Int,
                        headerHeight: Int,
                        maxDragHeight: Int
                    ) {
                        super.onHeaderMoving(
                            header,
                            isDragging,
                            percent,
                            offset,
                            headerHeight,
                            maxDragHeight
                        )
                        // The header grows with pull distance. A percent of 0.3 gives a 1.3x
                        // scale, and at rest (0) it is 1.0.
                        val scale = 1.0f + percent
                        it.headerBackground.setScaleY(scale)
                        it.headerBackground.setScaleX(scale)
                    }
                })
                refreshLayout.setOnRefreshListener { layout ->
                    onRefreshListener(layout)
                }
                refreshLayout.setEnableLoadMore(false)
            }
        }

        // The initial size comes from CacheCleaner, while later updates after clearing come from
        // CacheDirs.getCacheSize().
        cacheSize = CacheCleaner.totalCacheSize(requireContext())
        binding?.tvCacheSize?.setText(this.cacheSize)

        val userInfo = UserManager.getUserInfo()
        if (!TextUtils.isEmpty(userInfo?.pic)) {
            ImageLoader.getInstance()
                .displayImage(userInfo?.pic, binding?.ivAvatar, ImageLoader.errorOptions())
        }
        // This forces the next refreshData to do a full reloadUserData instead of loadUsers.
        this.needsRefresh = true
        this.fetchMobileIfMissing()
        this.bindViewModel()
    }

    // III. Event Handlers / Listeners
    private fun onRefreshListener(refreshLayout: RefreshLayout) {
        // Every branch that does not reload calls finishRefresh() here. The reload branch leaves finishRefresh() to
        // onUsersLoadedUi or onRefreshFinished once the request ends.
        if (!App.isNetConnected()) {
            refreshLayout.finishRefresh()
            ToastUtils.showToast(R.string.u6)
        } else if (LoginChecker.checkLogin(false)) {
            this@MineFragment.reloadUserData()
        } else {
            refreshLayout.finishRefresh()
        }
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // This keeps the header background in step with the vertical scroll. Only scrollY is
        // applied.
        binding?.headerBackground?.setScrollY(scrollY)
    }

    // IV. Constants & Factory
    companion object {
        const val loginDelayKey = "LOGIN_DELAY_KEY"
        const val loginDelayMillis = 3000

        @JvmStatic
        fun newInstance(): MineFragment {
            // The arguments bundle is always empty, but it is set so that arguments is never null.
            val args = Bundle()
            val fragment = MineFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // V. UI and Display Logic Methods
    fun bindUserInfo(userInfo: UserInfo, levelInfo: LevelInfoBody) {
        binding?.let {

            if (!TextUtils.isEmpty(userInfo.nickname)) {
                it.tvUsername.text = userInfo.nickname
            }

            // A null count shows as "0". An empty string is shown as is.
            it.tvFansValue.text = userInfo.fansNum ?: "0"
            it.tvGaunzhuValue.text = userInfo.followNum ?: "0"

            ImageLoader.getInstance().displayImage(userInfo.pic, it.ivAvatar, ImageLoader.errorOptions())

            it.llOpenZhonggqinghao.visibility = if (ValueChecks.isUserType4(userInfo)) View.GONE else View.VISIBLE


            // The two rows are mutually exclusive. This line copies the state just set on
            // llOpenZhonggqinghao, so it must stay after that assignment.
            it.llZhonggqinghao.visibility = if (it.llOpenZhonggqinghao.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // The sign label is dimmed to half alpha once today's sign-in is recorded.
            if (signedInToday) {
                it.tvSign.alpha = 0.5f
                it.tvSign.text = this@MineFragment.getString(R.string.La)
            } else {
                it.tvSign.alpha = 1.0f
                it.tvSign.text = this@MineFragment.getString(R.string.jc)
            }

            it.ivTag.visibility = when {
                ValueChecks.isUserType4(userInfo) -> View.VISIBLE
                else -> View.GONE
            }

            it.tvLevelTips.text = levelInfo.levelUpgradeDesc
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max. With the old max at 100, currentPoints 150 would be cut to 100 if the
            // order were reversed.
            it.processLevel.max = levelInfo.levelPoints
            it.processLevel.progress = levelInfo.currentPoints
            levelInfo.levelIconUrl?.also { url ->
                ImageLoader.getInstance().displayImage(url, it.ivLevel)
            }

        }
    }

    fun refreshLoginState() {
        if (LoginChecker.checkLogin(false)) {
            val userInfo = UserManager.getUserInfo()
            binding?.let {

                it.mSmartRefreshLayout.setEnableRefresh(true)

                it.llOneKeyConfirm.visibility = View.GONE
                it.avatarParent.visibility = View.VISIBLE
                it.llFunctionParent.background =
                    ContextCompat.getDrawable(
                        ActivityUtils.getTopContext(),
                        R.drawable.nh
                    )

                ImageLoader.getInstance().displayImage(
                    userInfo?.pic,
                    it.ivAvatar,
                    ImageLoader.errorOptions()
                )

                if (!TextUtils.isEmpty(userInfo?.nickname)) {
                    it.tvUsername.text = userInfo?.nickname
                }

                it.tvFansValue.text = userInfo?.fansNum ?: "0"
                it.tvGaunzhuValue.text = userInfo?.followNum ?: "0"

                it.llOpenZhonggqinghao.visibility = if (ValueChecks.isUserType4(userInfo)) View.GONE else View.VISIBLE
                // This is the same exclusive pair as in bindUserInfo. It must follow the line
                // above.
                it.llZhonggqinghao.visibility = if (it.llOpenZhonggqinghao.visibility == View.VISIBLE) View.GONE else View.VISIBLE

            }
        } else {
            // Clearing here means a user who logs in later gets loadUsers on refresh, not
            // reloadUserData.
            if (this.needsRefresh) {
                this.needsRefresh = false
            }
            binding?.let {

                it.mSmartRefreshLayout.setEnableRefresh(false)

                it.llOneKeyConfirm.visibility = View.VISIBLE
                it.avatarParent.visibility = View.GONE
                it.llFunctionParent.background =
                    ContextCompat.getDrawable(
                        ActivityUtils.getTopContext(),
                        R.drawable.mh
                    )
            }
        }
        val fontSizeArray =
            requireContext().resources.getStringArray(R.array.a)
        // AppPrefs.getFontSize() is 1-based. A stored 1 picks the first entry of R.array.a and 3
        // the third. A value of 0, or one above the array length, throws
        // ArrayIndexOutOfBoundsException.
        val fontSizeIndex = fontSizeArray[AppPrefs.getFontSize() - 1]
        binding?.tvFontLevel?.text = StringBuilder().append(fontSizeIndex)
    }

    fun handleUsersResponse(usersResponse: MineUsers?) {
        this.refreshLoginState()
        usersResponse?.data?.let { data ->
            val userInfo = data.userInfo
            val levelInfo = data.userLevel
            if (userInfo != null && levelInfo != null) {
                // signedInToday must be updated before bindUserInfo, which reads it to choose the
                // sign label. If either userInfo or userLevel is null, nothing is stored or bound.
                this@MineFragment.signedInToday = data.signIn
                UserManager.updateUserInfo(userInfo)
                this@MineFragment.bindUserInfo(userInfo, levelInfo)
            }
        }
    }

    fun refreshData() {
        this.refreshLoginState()
        // needsRefresh is set by initView, so the first refresh does the full reloadUserData
        // (users, message mark and apply status) and later ones only loadUsers. refreshLoginState
        // runs first and clears the flag when logged out, so a logged-out start never takes the
        // full path.
        if (this.needsRefresh) {
            this.needsRefresh = false
            this.reloadUserData()
        } else {
            this.loadUsers()
        }
        this.viewModel?.requestApplyStatus()
    }

    fun showUnreadCount(count: Int) {
        val redMarkData = RedMarkData()
        redMarkData.replyMsgNums = count
        // The count is published as RedMarkData before the badge here updates.
        EventBus.getDefault().postSticky(redMarkData)
        binding?.tvUnread?.visibility = if (count > 0) View.VISIBLE else View.GONE
        // Counts above 99 show "99+", so 100 shows as "99+". Zero or negative counts hide the
        // badge but still set its text.
        binding?.tvUnread?.text = if (count > 99) "99+" else "$count"
    }

    fun updateAccountVisibility() {
        if (UserManager.isLogin()) {
            binding?.let {
                it.llAccountSecurity.visibility = View.VISIBLE
                it.line2.visibility = View.VISIBLE
            }
        } else {
            binding?.let {
                // When logged out the open row is forced visible and its counterpart hidden,
                // whatever the user type was.
                it.llOpenZhonggqinghao.visibility = View.VISIBLE
                it.llZhonggqinghao.visibility = View.GONE
                it.llAccountSecurity.visibility = View.GONE
                it.line2.visibility = View.GONE
            }
        }
    }

    // VI. Interactive Logic & Helper Methods
    private fun handleClick(view: View) {
        // The throttle is keyed per view id, so a quick second tap on the same item is ignored and
        // taps on other items are not.
        if (!Throttle.isThrottled(view.id)) {
            when (view.id) {
                R.id.h5 -> {
                    if (LoginChecker.isLoggedIn()) {
                        RouterUtils.openReplyList("1")
                        return
                    }
                    return
                }
                R.id.h1 -> {
                    RouterUtils.openMyLive()
                    return
                }
                R.id.i1 -> {
                    RouterUtils.openPersonalHomeByUser(UserManager.getUserInfo())
                    return
                }
                R.id.nc -> {
                    RouterUtils.openAbout()
                    return
                }
                R.id.Wd -> {
                    RouterUtils.openUserInstruction(null, null, false)
                    return
                }
                R.id.wd -> {
                    RouterUtils.openPrivacySetting()
                    return
                }
                R.id.Dc -> {
                    // Only the exact string "0KB" counts as empty. Any other text, including null,
                    // opens the confirmation dialog.
                    if ("0KB" == this.cacheSize) {
                        ToastUtils.showToast("暂无缓存")
                        return
                    } else {
                        DialogUtils.showCommonDialog(
                            requireContext(),
                            "",
                            this.getString(R.string.h1, this.cacheSize),
                            { dialog ->
                                dialog.dismiss()
                                this@MineFragment.getPresenter().clearCache({
                                    // The size is re-read only after the presenter reports the
                                    // clear is done, so the label shows what remains.
                                    this@MineFragment.updateCacheSize()
                                    Unit
                                })
                                Unit
                            }
                        )
                        return
                    }
                }
                R.id.ag -> {
                    AppState.recordLoginClick()
                    // This does nothing if already logged in or if a one-key login has just
                    // finished.
                    if (!UserManager.isLogin() && !OneKeyLoginUtils.loginDone) {
                        this.getLoadingDialogHelper().showLoading(childFragmentManager)
                        // This must be reset before the task is scheduled. Otherwise a flag left
                        // over from an earlier tap would make checkDelayedLogin ignore this
                        // attempt's callback.
                        this.loginDelayStarted = false
                        // The 3000 ms delay equals loginDelayMillis. If the one-key result has not
                        // arrived by then, startDelayedLogin sets loginDelayStarted and opens
                        // phone login. A later checkDelayedLogin then does nothing, so only one
                        // login screen ever opens.
                        this.getPresenter().scheduleTask(loginDelayKey, 3000) {
                            this@MineFragment.startDelayedLogin()
                        }
                        runWithLogin(Runnable {
                            this@MineFragment.checkDelayedLogin()
                        })
                        return
                    } else {
                        return
                    }
                }
                R.id.Ze -> {
                    if (LoginChecker.isLoggedIn()) {
                        RouterUtils.openPersonalHomeFrom(UserManager.getUserInfo(), "comment")
                        return
                    }
                    return
                }
                R.id.xd -> {
                    ClipboardUtils.copyDeviceInfo(requireContext())
                    return
                }
                R.id.gp -> {
                    if (LoginChecker.isLoggedIn()) {
                        RouterUtils.openMyMessage()
                        return
                    }
                    return
                }
                R.id.q2 -> {
                    if (LoginChecker.isLoggedIn()) {
                        RouterUtils.openMyCollect()
                        return
                    }
                    return
                }
                R.id.hq -> {
                    this.getPresenter().signIn3({
                        this@MineFragment.loadUsers()
                        Unit
                    })
                    return
                }
                R.id.no -> {
                    RouterUtils.openMyFollow()
                    return
                }
                R.id.mo -> {
                    RouterUtils.openMyFollow()
                    return
                }
                else -> {
                    return
                }
            }
        }
    }

    private fun reportTabIfVisible() {
        if (isVisible) {
            (activity as? MainActivity)?.startMainTabReport()
        }
    }

    private fun initImmersionBar() {
        ImmersionBar.with(this, false).init()
    }

    private fun reportTabOnResume() {
        // A tab that is resumed but hidden behind another tab must not report.
        if (this.isVisible && !this.isHidden) {
            (this.activity as? MainActivity)?.startMainTabReport()
        }
    }

    fun updateCacheSize() {
        cacheSize = CacheDirs.getCacheSize()
        binding?.tvCacheSize?.setText(this.cacheSize)
    }

    fun openHistory() {
        if (!Throttle.isThrottled(R.id.p6) && LoginChecker.isLoggedIn()) {
            RouterUtils.openHistory()
        }
    }

    fun openProfile(view: View) {
        if (Throttle.isThrottled(R.id.c0)) {
            return
        }
        if (LoginChecker.checkLogin(false)) {
            RouterUtils.openPersonalHomeByUser(UserManager.getUserInfo())
        }
    }

    fun reloadUserData() {
        this.getPresenter().fetchUsersWithFinish({
            this@MineFragment.onUsersRefreshed(it)
        }, {
            this@MineFragment.onRefreshFinished()
        })
        this.viewModel?.loadMsgMark()
        this.viewModel?.requestApplyStatus()
    }

    fun openAccountSecurity() {
        if (!Throttle.isThrottled(R.id.oc) && LoginChecker.isLoggedIn()) {
            RouterUtils.openAccountSecurity()
        }
    }

    @SuppressLint("CheckResult")
    fun checkAndDownloadUpdate(versionBody: VersionBody) {
        requestPermissionsByType(activity, "3") { permitted ->
            this@MineFragment.showUpdateDialog(versionBody, permitted)
        }
    }

    fun runWithLogin(afterIgnore: Runnable?) {
        // Both callbacks run afterIgnore. The first leaves loginPending true and the second leaves
        // it false, and checkDelayedLogin reads the flag to choose a route. The reset here keeps
        // an earlier attempt from leaking its state into this one.
        this.loginPending = false
        OneKeyLoginUtils.startOneKeyLogin({
            this@MineFragment.markLoginPending(afterIgnore)
        }, {
            this@MineFragment.unmarkLoginPending(afterIgnore)
        })
    }

    fun loadUsers() {
        this.getPresenter().fetchUsersOnly({
            this@MineFragment.onUsersLoaded(it)
        })
    }

    private fun startDelayedLogin() {
        this.loginDelayStarted = true
        this.getLoadingDialogHelper().hideLoading(childFragmentManager)
        RouterUtils.openPhoneLogin("")
    }

    private fun markLoginPending(afterIgnore: Runnable?) {
        this.loginPending = true
        afterIgnore?.run()
    }

    private fun unmarkLoginPending(afterIgnore: Runnable?) {
        this.loginPending = false
        afterIgnore?.run()
    }

    fun copyDebugInfo(view: View): Boolean {
        ClipboardUtils.copyText(AppPrefs.getDebugInfo())
        // Returning true consumes the long press.
        return true
    }

    // VII. Data and Network Request Methods
    fun fetchMobileIfMissing() {
        if (LoginChecker.checkLogin(false)) {
            val userInfo = UserManager.getUserInfo()
            // The presenter is only asked when a logged-in user is known but has no mobile number.
            // A null user or an existing number skips the request.
            if (userInfo != null && TextUtils.isEmpty(userInfo.mobile)) {
                this.getPresenter().fetchMineUsers({
                    this@MineFragment.onUsersFetched(it)
                })
            }
        }
    }

    // VIII. Helper & Utility Classes
    private fun getLoadingDialogHelper(): LoadingDialog {
        return this.loadingDialogHelperLazy.value
    }

    fun getPresenter(): MinePresenter {
        return this.presenterLazy.value
    }

    fun saveUserInfo(users: MineUsers) {
        val userInfo = users.data?.userInfo
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.mobile)) {
                // A stored user without a mobile number is logged out instead of updated. A
                // response code of "2" logs out even when the user info was just saved.
                UserManager.logout()
            } else {
                UserManager.updateUserInfo(userInfo)
            }
        }
        // This check runs after, and independently of, the userInfo branch. A null userInfo with
        // code "2" still logs out.
        if (TextUtils.equals(users.code, "2")) {
            UserManager.logout()
        }
    }

    /**
     * The presenter gets the fragment's lifecycle and is created on first use through
     * presenterLazy.
     */
    private fun createPresenter() = MinePresenter(this@MineFragment.lifecycle)

    /**
     * This is the one-key result path. It only acts if the 3 s timer has not fired yet. It cancels
     * the timer and closes the loading dialog, then shows the message when loginPending is set, or
     * falls back to phone login.
     */
    private fun checkDelayedLogin() {
        if (!this.loginDelayStarted) {
            this.getPresenter().cancelTask(loginDelayKey)
            this.getLoadingDialogHelper().hideLoading(childFragmentManager)
            if (this.loginPending) {
                RouterUtils.showMessage(null)
            } else {
                RouterUtils.openPhoneLogin("")
            }
        }
    }

    fun bindClickListeners() {
        binding?.let { binding ->
            binding.mSmartRefreshLayout.setEnableLoadMore(false)
            binding.llUserInstructions.setOnClickListener { onUserInstructionsClick(it) }
            binding.llAboutThepaper.setOnClickListener { onAboutClick(it) }
            binding.llPrivacySetting.setOnClickListener { onPrivacyClick(it) }
            binding.llPushSetting.setOnClickListener { onPushSettingClick(it) }
            binding.avatarParent.setOnClickListener { onAvatarClick(it) }
            binding.oneKeyConfirm.setOnClickListener { onOneKeyConfirmClick(it) }
            binding.tvMessage.setOnClickListener { onMessageClick(it) }
            binding.collection.setOnClickListener { onCollectionClick(it) }
            binding.mineAct.setOnClickListener { onActivityClick(it) }
            binding.follow.setOnClickListener { onFollowClick(it) }
            binding.cardOpenLive.setOnClickListener { onOpenLiveClick(it) }
            binding.cardPersonHome.setOnClickListener { onPersonHomeClick(it) }
            binding.tvSign.setOnClickListener { onSignClick(it) }
            binding.tvGaunzhuValue.setOnClickListener { onFollowCountClick(it) }
            binding.tvGaunzhu.setOnClickListener { onFollowLabelClick(it) }
            binding.llSign.setOnClickListener { onSignInClick(it) }
            binding.history.setOnClickListener { onHistoryClick(it) }
            if (ChannelUtil.isPreview()) {
                binding.llAboutThepaper.setOnLongClickListener { onAboutLongClick(it) }
            }
            binding.iconAvatarMore.setOnClickListener { onAvatarMoreClick(it) }
            binding.llClearCache.setOnClickListener { onClearCacheClick(it) }
            binding.llAccountSecurity.setOnClickListener { onAccountSecurityClick(it) }
            binding.llFontSetting.setOnClickListener { onFontSettingClick(it) }
            binding.llOpenZhonggqinghao.setOnClickListener { onOpenZhonggqinghaoClick(it) }
        }
    }

    private fun onPushSettingClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onPrivacyClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onAboutClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onUserInstructionsClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onActivityClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onFollowClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onOpenLiveClick(it: View) {
        handleClick(it)
        CdpAutoTrackHelper.trackViewOnClick(it)
    }

    private fun onPersonHomeClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onSignClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onFollowCountClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onFollowLabelClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * This returns false, so the long press is not consumed. It is only attached on preview
     * channels.
     */
    private fun onAboutLongClick(view: View) = false.also {
        DialogSwitchFlavor.create().show(this.childFragmentManager, "SWITCH")
    }

    private fun onCollectionClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onOneKeyConfirmClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onAvatarClick(v: View) {
        openProfile(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onClearCacheClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onMessageClick(v: View) {
        handleClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onUsersFetched(it: MineUsers) {
        this@MineFragment.saveUserInfo(it)
    }

    private fun onUsersRefreshed(it: MineUsers) {
        this@MineFragment.onUsersLoadedUi(it)
    }

    private fun onUsersLoaded(it: MineUsers) {
        this@MineFragment.onUsersLoadedUi(it)
    }

    fun onUsersLoadedUi(it: MineUsers) {
        binding!!.mSmartRefreshLayout.finishRefresh()
        this@MineFragment.handleUsersResponse(it)
    }

    private fun onRefreshFinished() {
        binding!!.mSmartRefreshLayout.finishRefresh()
    }

    private fun createLoadingDialogHelper() = LoadingDialog()

    private fun onHistoryClick(view: View) {
        openHistory()
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    fun onSignInClick(view: View) {
        // The click is tracked even when throttled. Only navigation is suppressed.
        if (Throttle.isThrottled(R.id.Hd)) {
            CdpAutoTrackHelper.trackViewOnClick(view)
            return
        }
        RouterUtils.openPointCenter(signedInToday)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    private fun bindViewModel() {
        // This is scoped to the activity's store, so it is the same MainViewModel instance that
        // MainActivity and other tabs use.
        viewModel = ViewModelProvider(requireActivity().viewModelStore, requireActivity().defaultViewModelProviderFactory)
            .get(MainViewModel::class.java)
            .also {
                // Observers follow the fragment's lifecycle and only deliver while it is at least
                // started.
                it.unreadReplyCount.observe(this@MineFragment) { unreadCount ->
                    this@MineFragment.showUnreadCount(unreadCount)
                }
                it.applyStatus.observe(this@MineFragment) { body ->
                    this@MineFragment.onBodyReceived(body)
                }
            }
    }

    private fun onUpdateCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onBodyChanged(it: ZqhRequestBody) {
        // Status bodies arriving while no view binding exists are dropped, so applyInfo keeps its
        // last value.
        if (binding != null) {
            applyInfo = it
        }
    }

    private fun showUpdateDialog(versionBody: VersionBody, permitted: Boolean) {
        // If permission is granted, the download starts. If it is permanently denied and the top
        // activity is alive, a dialog offers to launch the app's package. In every other case a
        // toast is shown.
        if (permitted) {
            DownloadManagerUtils.startUpgradeDownload(versionBody)
        } else {
            val activity = ActivityUtils.getTopActivity()
            if (activity != null && !activity.isFinishing) {
                if (PermissionUtils.isPermanentlyDenied(activity, *getStoragePermissions())) {
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.w7)
                        .setMessage(R.string.H7)
                        .setPositiveButton(R.string.y3) { dialog, which ->
                            this@MineFragment.onUpdateConfirmed(dialog, which)
                        }
                        .setNegativeButton(R.string.I0) { dialog, which ->
                            this@MineFragment.onUpdateCancelled(dialog, which)
                        }
                        .show()
                    return
                }
            }
            ToastUtils.showToast(R.string.M2)
        }
    }

    private fun onOpenZhonggqinghaoClick(it: View) {
        if (Throttle.isThrottled(R.id.sd)) {
            CdpAutoTrackHelper.trackViewOnClick(it)
            return
        }
        if (LoginChecker.isLoggedIn()) {
            // A request that is applied with status 0 only gets a toast. Every other state opens
            // the page, including a null applyInfo when no status has arrived yet.
            if (applyInfo != null && applyInfo!!.isApply && applyInfo!!.status == 0) {
                ToastUtils.showToast(R.string.Qc)
            } else {
                RouterUtils.openOpenZqh(applyInfo)
            }
        }
        CdpAutoTrackHelper.trackViewOnClick(it)
    }

    private fun onUpdateConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        ActivityUtils.launchApp(ActivityUtils.getAppPackageName())
    }

    private fun onAvatarMoreClick(it: View) {
        RouterUtils.openPersonalHomeByUser(UserManager.getUserInfo())
        CdpAutoTrackHelper.trackViewOnClick(it)
    }

    private fun onFontSettingClick(view: View) {
        if (Throttle.isThrottled(R.id.oc)) {
            CdpAutoTrackHelper.trackViewOnClick(view)
            return
        }
        RouterUtils.openFontSetting()
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onAccountSecurityClick(view: View) {
        openAccountSecurity()
        CdpAutoTrackHelper.trackViewOnClick(view)
    }
}
