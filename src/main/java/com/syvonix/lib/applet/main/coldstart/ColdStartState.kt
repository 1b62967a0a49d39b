/*
 * Runs the first launch of an applet: initApplet sets up storage, the content view, logging and
 * the window, calls super.onCreate, and then either finishes normal startup or reports a failure.
 * When the activity is a FinAppHomeActivity, the content view and the loading page are taken from
 * that activity, and this thread busy-waits until the activity supplies them. setupWindow runs
 * initLoadingPage, so the loading page is only added after the capsule insets, the status bar and
 * the float window are configured. Normal startup also checks the session over host IPC, registers
 * broadcast receivers and fills the title and icon from a stored applet. Every path ends by
 * telling the host process that the applet was created.
 */
package com.syvonix.lib.applet.main.coldstart

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Process
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.ipc.AppletProcessInfo
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state2.FailureState
import com.syvonix.lib.applet.page.MoreMenuController
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.appletloadinglayout.FinAppletDefaultLoadingPage
import com.syvonix.lib.applet.modules.appletloadinglayout.IFinAppletLoadingPage
import com.syvonix.lib.applet.modules.common.broadcastPermission
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.enableDisplayCutout
import com.syvonix.lib.applet.modules.ext.isHideLandscapeStatusBar
import com.syvonix.lib.applet.modules.ext.isTablet
import com.syvonix.lib.applet.modules.ext.registerReceiverCompat
import com.syvonix.lib.applet.modules.ext.submitWeakTask
import com.syvonix.lib.applet.modules.ext.replaceAppletText
import com.syvonix.lib.applet.modules.ext.updateStatusBar
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.log_delegate.LogConfigHelper
import com.syvonix.lib.applet.modules.log_delegate.LogDelegateConfigurer
import com.syvonix.lib.applet.page.view.CapsuleView
import com.syvonix.lib.applet.utils.NetworkChangeListener
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.ThemeModeUtil
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * A non-null error means the launch has already failed, so initApplet skips the session check, the
 * receivers and component creation, and reports the failure instead.
 */
internal class ColdStartState(host: Host, private val error: Error?) : BaseLaunchController(host) {

    /**
     * Registers two receivers. The network monitor listens for connectivity broadcasts and
     * forwards each change to hostComponents. The bridge receiver listens for JS bridge messages
     * and for cookie actions.
     */
    private fun registerReceivers() {
        val networkMonitor = host.getNetworkMonitor()

        activity.registerReceiverCompat(
            networkMonitor, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
            activity.broadcastPermission(), null
        )

        networkMonitor.setNetworkChangeListener(object : NetworkChangeListener {
            override fun onNetworkChanged(isConnected: Boolean, networkType: String) {
                hostComponents.notifyNetworkChanged(isConnected, networkType)
            }
        })

        // The cookie actions end with the appId, so only broadcasts for this applet match; for
        // appId "a1" the filter holds "ACTION_WEB_VIEW_SET_COOKIE.a1".
        val appPrefix = finAppInfo.appId
        val filter = IntentFilter("ACTION_SEND_TO_SERVICE_JS_BRIDGE")
        filter.addAction("ACTION_WEB_VIEW_REMOVE_COOKIE.$appPrefix")
        filter.addAction("ACTION_WEB_VIEW_SET_COOKIE.$appPrefix")
        activity.registerReceiverCompat(
            host.getBridgeReceiver(), filter, activity.broadcastPermission(), null
        )
    }

    /**
     * Chooses the loading page. The activity's pending page is used if it has one; otherwise this
     * waits for it, or builds one by reflection when the activity says to create it.
     */
    private fun setLoadingPage() {
        val ac = activity
        val loadPage = {
            val uiConfig = finAppConfig.uiConfig
            val loadingLayoutCls = if (uiConfig != null) {
                uiConfig.loadingLayoutCls
            } else {
                null
            } ?: FinAppletDefaultLoadingPage::class.java.name
            val loadingLayout = (Class.forName(loadingLayoutCls).getConstructor(Context::class.java)
                .newInstance(activity) as IFinAppletLoadingPage)
            host.setLoadingLayout(loadingLayout)
        }
        if (ac is FinAppHomeActivity) {
            var loadingPage = ac.getPendingLoadingPage()
            if (loadingPage == null) {
                // 等待 FinAppHomeActivity 提供加载页，若无法提供则自行创建
                val start = System.currentTimeMillis()
                // Polls about once per millisecond with no timeout, so the calling thread blocks
                // until the activity either supplies a page or asks for one to be created.
                while (true) {
                    if (ac.shouldCreateLoadingPage()) {
                        loadPage()
                        break
                    }
                    try {
                        Thread.sleep(1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    loadingPage = ac.getPendingLoadingPage()
                    if (loadingPage != null) {
                        FLog.d("ColdStartState", "set loading page waiting end, waiting time:" + (System.currentTimeMillis() - start))
                        host.setLoadingLayout(loadingPage)
                        break
                    }
                }
            } else {
                host.setLoadingLayout(loadingPage)
            }
            // Clears the pending page so a later launch in the same activity cannot pick it up
            // again.
            ac.setPendingLoadingPage(null)
        } else {
            loadPage()
        }
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Index 1 places the loading page right after the root layout's first child, sized to fill
        // the parent.
        host.getRootLayout().addView(loadingPage, 1, params)
    }

    /**
     * Components get no loading page. Otherwise the page is added and then refreshed with the
     * current title and avatar.
     */
    private fun initLoadingPage() {
        if (host.isComponent) {
            return
        }
        setLoadingPage()
        host.updateLoadingPage()
    }

    private fun setupWindow() {
        if (!host.isComponent) {
            // Sets the capsule area's top padding to the status bar inset. The padding is 0 when
            // the landscape status bar is hidden, or on a tablet in portrait whose page config
            // asks for "landscape".
            ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById<FrameLayout>(R.id.capsuleLayout)) { v, insets ->
                // 根据状态栏高度设置胶囊区域的顶部内边距
                var inset = insets.systemWindowInsetTop
                if (isHideLandscapeStatusBar(activity, finAppConfig.uiConfig)) {
                    inset = 0
                }
                if (activity.isTablet() && host.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    val statusBarOrientation = host.getPageConfig()?.pageOrientation
                    if (statusBarOrientation == "landscape") {
                        inset = 0
                    }
                }

                v.setPadding(v.paddingLeft, inset, v.paddingRight, v.paddingBottom)
                // Returns the insets unconsumed, so other views still receive them.
                insets
            }

            activity.enableDisplayCutout()
        }
        if (!host.isComponent && !finAppConfig.isFloatMode) {
            // The dark theme gives black status bar text, and any other theme gives white.
            var statusBarTextColor = if (ThemeModeUtil.getCurrentThemeMode(activity) == "dark") {
                Color.BLACK
            } else {
                Color.WHITE
            }
            activity.updateStatusBar(finAppConfig.uiConfig, null, statusBarTextColor)
        }
        (activity as? FinAppHomeActivity)?.configFloatWindow(host.getRootLayout())
        capsuleView?.run { setupCapsuleView(this) }
        // The loading page is set up before onWindowReady, so the host is told only after the page
        // is in place.
        initLoadingPage()
        (host as? AppHost)?.onWindowReady()
        if (!host.isComponent) {
            // When the configuration is null, the UI mode falls back to UI_MODE_NIGHT_NO.
            val uiMode = activity.resources.configuration?.uiMode
                ?: Configuration.UI_MODE_NIGHT_NO
            host.applyUiMode(uiMode)
        }
    }

    /**
     * Startup order matters: storage and the context come first, then the content view, logging,
     * context setup, the window and super.onCreate. Success-only work and notifyAppCreate follow.
     */
    @Suppress("DEPRECATION")
    private fun initApplet() {
        StorageUtil.initAppletStorage(activity, finAppInfo.finStoreConfig.storeName, finAppInfo.appId)
        FtpkgFiles.clearHandles()
        var applet: FinApplet? = null
        // A stored applet is looked up only when no avatar is set yet. Its name and icon later
        // fill the title and avatar.
        if (finAppInfo.appAvatar.isNullOrEmpty()) {
            applet = finAppletEnv.findValidApplet(finAppInfo.appId, finAppInfo.appType)
        }
        host.finContext.init()
        val ac = activity
        if (ac is FinAppHomeActivity) {
            var newFragment = ac.getPendingContentView()
            if (newFragment == null) {
                val start = System.currentTimeMillis()
                // Waits for the activity's content view in the same way as the loading page, also
                // with no timeout.
                while (newFragment == null) {
                    try {
                        Thread.sleep(1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    newFragment = ac.getPendingContentView()
                    if (newFragment != null) {
                        FLog.d("ColdStartState", "set content view waiting end, waiting time:" + (System.currentTimeMillis() - start))
                        break
                    }
                }
            }
            ac.setContentView(newFragment)
        } else {
            // Any other activity inflates the container into the root layout and hides the capsule
            // area.
            val container = activity.layoutInflater.inflate(R.layout.fin_applet_layout_container, host.getRootLayout())
            val capsuleLayout = container.findViewById<FrameLayout>(R.id.capsuleLayout)
            capsuleLayout.visibility = View.GONE
        }
        (host as? AppHost)?.onContentViewReady()

        val appId = finAppInfo.appId
        // Logging is configured only here, so the earlier steps run before FLog.init.
        FLog.init(activity, appId, finAppConfig)
        LogConfigHelper.applyConfig(finAppConfig)
        LogDelegateConfigurer.configure(finAppConfig)
        FLog.d("ColdStartState", String.format("Applet [%s] open", appId))

        host.finContext.setup(host.isBackgroundMode())
        submitWeakTask {
            reportLaunchStart()
        }
        setupWindow()
        super.onCreate()
        if (error == null) {
            // The session is checked only for a foreground, non-component launch.
            if (!host.isComponent && !host.isBackgroundMode()) {
                val sessionId = activity.intent
                checkSessionId(sessionId)
            }

            registerReceivers()

            var shouldUpdateLoadingPage = false
            // If the stored applet supplies a name or an icon, the loading page is refreshed once
            // to show the new values.
            applet?.name?.let {
                finAppInfo.appTitle = it
                shouldUpdateLoadingPage = true
            }

            applet?.icon?.let {
                finAppInfo.appAvatar = it
                shouldUpdateLoadingPage = true
            }
            if (shouldUpdateLoadingPage) {
                host.updateLoadingPage()
            }
            // Component creation runs as a submitted task, not inline.
            submitWeakTask {
                hostComponents.onCreate()
            }
        } else {
            //启动小程序失败页面
            hostComponents.reportFailure(false, error.errCode, error.title, error.message)
        }

        // Runs for both success and failure, so the host always learns that the process was
        // created.
        notifyAppCreate()
    }

    /**
     * Sends this process's details to the host over IPC. Nullable strings are converted with
     * emptyIfNull before they are sent.
     */
    private fun notifyAppCreate() {
        val appId = finAppInfo.appId
        val hostPkg = host.getHostPackage()
        FLog.d("ColdStartState", "onAppCreate : $appId, $hostPkg")
        host.callHostIpc("onAppCreate") {
            onAppCreate(
                AppletProcessInfo(
                    Process.myPid(),
                    activity.taskId,
                    hostPkg,
                    finAppInfo.codeId,
                    appId,
                    finAppInfo.appType.emptyIfNull(),
                    finAppInfo.appVersion.emptyIfNull(),
                    finAppInfo.md5.emptyIfNull(),
                    finAppInfo.finStoreConfig.storeName.emptyIfNull(),
                    finAppInfo.frameworkVersion.emptyIfNull(),
                    host.isLocalMode(),
                    host.isBackgroundMode(),
                    finAppInfo.fromAppId,
                    host.finContext.isRunningBackgroundTasks,
                    host.finContext.appOpenTime
                )
            )
        }
    }

    override fun onCreate() {
        initApplet()
    }

    private fun setupCapsuleView(view: CapsuleView) {
        // Casts host to AppHost, which throws if the host is any other type. The close button's
        // visibility follows the transition setting.
        view.updateButtons(false, !(host as AppHost).isTransitionCloseButtonHidden())
        view.setOnMoreButtonClickListener {
            (host.getMenuHandler() as? MoreMenuController)?.showMoreMenu()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        view.setOnCloseButtonClickListener {
            (host as AppHost).handleCloseButton()
            // If the launcher is in FailureState when the capsule is closed, the partial applet
            // cache is cleared too.
            val appletState = host.getAppletLauncher().getStateMachine().getCurrentState()
            if (appletState is FailureState) {
                appletState.clearPartAppletCache()
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        // Uses light buttons only when the theme is dark, the theme style is auto and no custom
        // loading layout is set.
        if (ThemeModeUtil.getCurrentThemeMode(activity) == "dark" &&
            finAppConfig.uiConfig?.let { ThemeModeUtil.isThemeStyleAuto(it) } == true &&
            finAppConfig.uiConfig?.loadingLayoutCls == null
        ) {
            view.setButtonStyle("light")
        }
    }

    /**
     * Compares the intent's sessionId (empty when missing) with the host's. On a mismatch with
     * isBindAppletWithMainProcess set, it marks the process as killing, finishes the applet and
     * shows a non-cancelable dialog whose confirm button closes the applet. On any other mismatch
     * it relaunches with the host's session.
     */
    private fun checkSessionId(intent: Intent) {
        val extraSessionId = intent.getStringExtra("sessionId").emptyIfNull()
        host.callHostIpc("getSessionId") {
            val sessionId = getSessionId()
            FLog.d("ColdStartState", "sessionId:$sessionId,extraSessionId:$extraSessionId, ${extraSessionId == sessionId}")
            if (sessionId != extraSessionId) {
                if (finAppConfig.isBindAppletWithMainProcess) {
                    host.setKillingProcess(true)
                    FLog.d("ColdStartState", "onAppCreate,different sessionId ,kill process")
                    val appId = finAppInfo.appId
                    finishRunningApplet(appId)
                    AlertDialog.Builder(activity)
                        .setMessage(
                            finAppConfig.killAppletProcessNotice
                                ?: activity.getString(R.string.fin_applet_app_closed_need_reopen_applet).replaceAppletText()
                        )
                        .setPositiveButton(activity.getString(R.string.fin_picker_confirm)) { _, _ ->
                            finishRunningApplet(appId)
                            host.closeApplet()
                        }
                        .setCancelable(false)
                        .show()
                    // Returning here keeps the relaunch from running once the close dialog is
                    // shown.
                    return@callHostIpc null
                }

                host.relaunch(sessionId)
            }
        }
    }

    private companion object
}
