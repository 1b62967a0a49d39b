/*
 * Drives an applet's load and launch as a state machine. Each transition method builds a new
 * AppletState, logs the move, stores the outgoing state as previousState, makes the new one
 * current and then calls its onCreate(). Three flags are set by the bridge, launch and failure
 * transitions, and are read back through needsRestart(), isStateReady() and isLaunching().
 * releaseState() arms a 10-second main-thread timeout that goes to handleErrorRetry() unless a
 * bridge transition or a failure comes first. runOnReady() holds work back until detachBridge()
 * marks the page ready.
 */
package com.syvonix.lib.applet.main.state

import android.os.Handler
import android.os.Looper
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.backgroundfetch.BackgroundFetchInitializer
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.jsbridge.JsBridgeHost
import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.main.host.AppletHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.coldstart.AppLaunchController
import com.syvonix.lib.applet.main.coldstart.ColdStartState
import com.syvonix.lib.applet.main.loader2.AppletUpdater
import com.syvonix.lib.applet.main.loader2.CryptDownloadState
import com.syvonix.lib.applet.main.loader2.DirectDownloadState
import com.syvonix.lib.applet.main.loader2.DownloadAppletState
import com.syvonix.lib.applet.main.loader2.DownloadFrameworkState
import com.syvonix.lib.applet.main.loader2.DownloadPackageState
import com.syvonix.lib.applet.main.loader2.GetAppletInfoState
import com.syvonix.lib.applet.main.loader2.GetFrameworkInfoState
import com.syvonix.lib.applet.main.loader2.NormalDownloadState
import com.syvonix.lib.applet.main.loader2.UnzipAppletState
import com.syvonix.lib.applet.main.loader2.UnzipFrameworkState
import com.syvonix.lib.applet.main.loader2.UnzipPackageState
import com.syvonix.lib.applet.main.state2.ErrorState
import com.syvonix.lib.applet.main.state2.FailureState
import com.syvonix.lib.applet.main.state2.LaunchState
import com.syvonix.lib.applet.main.stage.AppInfoStage
import com.syvonix.lib.applet.main.stage.AppLaunchStage
import com.syvonix.lib.applet.main.stage.ColdStartStage
import com.syvonix.lib.applet.main.stage.ServiceLoadStage
import com.syvonix.lib.applet.main.stage.ServiceReadyStage
import com.syvonix.lib.applet.main.stage.ServiceStartStage
import com.syvonix.lib.applet.main.startup.StartupStage
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.ext.isFinishingOrDestroyed
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.log.logAppletStatus
import com.syvonix.lib.applet.page.PageCore

/**
 *  小程序状态机管理
 */
class FinAppletStateManager(private val host: Host) : AppletStateMachine {
    /**
     * 是否创建好Service 的标记
     * */
    private var serviceLoaded = false
    /**
     * Set to true by attachBridge(). needsRestart() returns this value, and the load timeout only
     * fires while it is false.
     */
    fun setServiceLoaded(serviceLoaded: Boolean) {
        this.serviceLoaded = serviceLoaded
    }

    /**
     * Service 是否就绪的标记
     * */
    private var pageLoaded = false
    /**
     * Stores the flag in pageLoaded, which isStateReady() returns. On true, the queued actions are
     * copied and the queue is emptied before any of them runs, so each action runs once even if
     * one of them calls setSuspended(true) again. Because the flag is already set, runOnReady()
     * calls made by these actions run at once instead of being queued. Passing false only clears
     * the flag and leaves the queue alone.
     */
    override fun setSuspended(suspended: Boolean) {
        this.pageLoaded = suspended
        if (suspended) {
            val actions = readyActions.toList()
            readyActions.clear()
            actions.forEach { it() }
        }
    }

    /** Actions that wait for the page to be ready (runOnReady). */
    private val readyActions = ArrayList<() -> Unit>()

    /**
     * Runs the action now when pageLoaded is true. Otherwise it waits for the next
     * setSuspended(true), such as the one detachBridge() makes.
     */
    override fun runOnReady(action: () -> Unit) {
        if (isStateReady()) action() else readyActions.add(action)
    }

    /** The applet has reached its launch. */
    override fun isActive(): Boolean = currentState is AppLaunchStage || currentState is LaunchState

    /** A load that must come from the store, encrypted (the load entry's crypt case). */
    override fun setState(listener: AppEventListener) = startCryptDownload(listener)

    /** A load that must come from the store, plain (the load entry's direct case). */
    override fun removeState(listener: AppEventListener) = startDirectDownload(listener)

    /**
     * 是否启动结束（成功或失败）的标记
     * */
    private var failed = false
    /**
     * Set after the LaunchState, FailureState and ErrorState transitions, and isLaunching()
     * returns it. Within this class only true is ever passed.
     */
    fun setFailed(failed: Boolean) {
        this.failed = failed
    }


    /**
     * Cancels any pending load timeout and drops the handler. Both bridge transitions also call
     * this at their end.
     */
    override fun onBackground() {
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
    }

    /**
     * Only the eight listed loader events cause a transition; any other event maps to currentState
     * and does nothing. Unlike the other transitions, this one neither records previousState nor
     * calls onCreate().
     */
    override fun navigateTo(event: String) {
        FLog.d(TAG, "transitionState event=$event")
        val state: AppletState = when (event) {
            "unzip_framework_start" -> UnzipFrameworkState(host)
            "unzip_sub_package_start" -> UnzipPackageState(host)
            "download_framework_start" -> DownloadFrameworkState(host)
            "download_applet_start" -> DownloadAppletState(host)
            "get_applet_info_start" -> GetAppletInfoState(host)
            "get_framework_info_start" -> GetFrameworkInfoState(host)
            "unzip_applet_start" -> UnzipAppletState(host)
            "download_sub_package_start" -> DownloadPackageState(host)
            else -> currentState
        }
        if (currentState != state) {
            logAppletStatus(
                host.appId,
                currentState,
                state
            )
            // This resolves to setState(AppletState), not the listener overload, because of the
            // argument type.
            setState(state)
        }
    }

    override fun needsRestart(): Boolean {
        return serviceLoaded
    }

    override fun isStateReady(): Boolean {
        return pageLoaded
    }

    override fun isLaunching(): Boolean {
        return failed
    }

    /**
     * 当前状态机（实际使用的）
     * */
    @Volatile
    private var currentState: AppletState = StartupStage(host)
    override fun getState(): AppletState = currentState

    override fun getCurrentState(): AppletState = currentState

    /**
     * Only assigns and logs. Callers run onCreate() themselves after this.
     */
    fun setState(state: AppletState) {
        currentState = state
        FLog.d(TAG, "currentFinAppletState is ${currentState.name}")
    }

    /**
     * 上一个状态机（实际使用前的）
     * */
    @Volatile
    private var previousState: AppletState = StartupStage(host)
    val lastState: AppletState
        get() = previousState

    /**
     * Records the given state as previousState, which lastState reads. Every transition passes the
     * outgoing currentState here just before replacing it.
     */
    fun removeState(state: AppletState) {
        previousState = state
    }

    /**
     * Property initializers and init blocks run in declaration order, so this logs the
     * StartupStage assigned to currentState above.
     */
    init {
        FLog.d(TAG, "currentFinAppletState is ${currentState.name}")
    }

    /**
     * Service 加载超时检测
     * */
    private var timeoutHandler: Handler? = null

    /**
     * Arms the service load timeout only for applets and components, and not while a FailureState
     * is current.
     */
    override fun releaseState() {
        if (!host.finAppInfo.isApplet && !host.finAppInfo.isComponent) {
            // 非小程序和组件不处理
            return
        }
        if (currentState is FailureState) {
            return
        }
        // Clearing the old handler's callbacks first keeps at most one timeout pending when this
        // is called again.
        timeoutHandler?.removeCallbacksAndMessages(null)
        // Posts to the main looper, so the check below runs on the UI thread after 10000 ms.
        timeoutHandler = Handler(Looper.getMainLooper())
        timeoutHandler?.postDelayed({
            val activity = host.activity
            // The error fires only if, after 10 s, the activity is still alive, attachBridge() has
            // not set serviceLoaded, detachBridge() has not set pageLoaded and no FailureState is
            // current. For example, a finished activity or a service that started at 8 s means
            // nothing happens.
            if (!activity.isFinishing && !activity.isDestroyed && !needsRestart() && !isStateReady() && (currentState !is FailureState)) {
                FLog.e(TAG, "service load timeout!")
                val errorMsg = activity.getString(R.string.fin_applet_service_timeout)
                val error = Error(
                    13010,
                    "",
                    errorMsg
                )
                // Reported as a non-network error with code 13010, so the new FailureState gets
                // isNetworkError false and failed is set.
                this.handleErrorRetry(error, false)
            }
        }, 10000)
    }

    override fun switchState(localApplet: FinApplet?, finAppletEventCallback: AppEventListener) {
        val state = NormalDownloadState(host, localApplet, finAppletEventCallback)
        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        // Order used by every transition: log, remember the outgoing state, make the new one
        // current, then run onCreate(). Because the new state is already current, a transition
        // started from inside onCreate() records it as the previous state.
        removeState(currentState)
        setState(state)
        state.onCreate()
    }

    /**
     * Also reached through removeState(AppEventListener).
     */
    fun startDirectDownload(finAppletEventCallback: AppEventListener) {
        val state = DirectDownloadState(host, finAppletEventCallback)
        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        removeState(currentState)
        setState(state)
        state.onCreate()
    }

    /**
     * Also reached through setState(AppEventListener).
     */
    fun startCryptDownload(finAppletEventCallback: AppEventListener) {
        val state = CryptDownloadState(host, finAppletEventCallback)
        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        removeState(currentState)
        setState(state)
        state.onCreate()
    }


    override fun setActive(active: Boolean) {
        // Each call builds a new AppLaunchStage with the given flag. After this, isActive()
        // returns true.
        val state = AppLaunchStage(host, active)
        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        removeState(currentState)
        setState(state)
        state.onCreate()
    }

    override fun detachApplet(localApplet: FinApplet, finAppletEventCallback: AppEventListener) {
        val state = AppInfoStage(host, localApplet, finAppletEventCallback)

        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        removeState(currentState)
        setState(state)
        state.onCreate()
    }

    override fun attachApplet(localApplet: FinApplet, finAppletEventCallback: AppEventListener) {
        // No transition happens when a forced update is set or an appRunId is present. The current
        // state stays, onCreate() is not run and the callback is not used here.
        if (host.finAppInfo.isForceUpdate) {
            return
        }
        if (isNotEmptyText(host.finAppInfo.appRunId)) {
            return
        }
        val state = AppletUpdater(host, localApplet, finAppletEventCallback)

        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        removeState(currentState)
        setState(state)
        state.onCreate()
    }

    fun startLaunch(hasNewVersion: () -> Unit) {
        val state = AppLaunchController(host, hasNewVersion)
        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        removeState(currentState)
        setState(state)
        state.onCreate()
    }

    override fun detachBridge(jsEventListener: JsBridgeHost, initScript: String?) {
        val activity = host.activity
        // A finishing or destroyed activity stops this before any state change. In that case
        // pageLoaded stays false, queued actions stay queued and a pending timeout is not
        // cancelled.
        if (activity.isFinishingOrDestroyed()) {
            return
        }
        val state = ServiceReadyStage(host, jsEventListener, initScript)
        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        removeState(currentState)
        setState(state)
        state.onCreate()
        // Marks the page ready and cancels the load timeout, only after onCreate() has run.
        setSuspended(true)
        this.onBackground()
    }


    override fun attachBridge(jsEventListener: JsBridgeHost, initScript: String?) {
        val activity = host.activity
        if (activity.isFinishingOrDestroyed()) {
            return
        }
        val state = ServiceStartStage(host, jsEventListener, initScript)
        logAppletStatus(host.appId, currentState, state)
        removeState(currentState)
        setState(state)
        state.onCreate()
        // Set after onCreate(), so code run inside the new state's onCreate() still sees
        // needsRestart() as false.
        setServiceLoaded(true)
        this.onBackground()
    }

    override fun sendPageEvent(startType: String, pagePath: String, version: Int?) {
        val host = this.host
        if (host is AppletHost) {
            // The content-loaded callback runs before the LaunchState transition. Hosts that are
            // not AppletHost skip this step.
            host.callback?.onContentLoaded()
        }
        val state = LaunchState(host, startType, pagePath, version)
        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        removeState(currentState)
        setState(state)
        state.onCreate()
        setFailed(true)
    }

    override fun handleError(error: Error?) {
        val state =
            ColdStartState(host, error)
        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        removeState(currentState)
        setState(state)
        state.onCreate()
    }

    override fun handleErrorRetry(error: Error, isNetworkError: Boolean) {
        // Keeps the first failure. A second error, such as the load timeout arriving after a
        // network failure, leaves the current FailureState and its error in place and does not
        // call onCreate() again.
        if (currentState is FailureState) {
            return
        }

        val state =
            FailureState(
                host,
                error,
                isNetworkError
            )
        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        removeState(currentState)
        setState(state)
        state.onCreate()
        setFailed(true)
    }

    override fun onLoadError(pageCore: PageCore, error: Error) {
        // ErrorState receives the outgoing currentState, read before removeState() and setState()
        // replace it.
        val state =
            ErrorState(
                currentState,
                pageCore,
                error
            )
        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        removeState(currentState)
        setState(state)
        state.onCreate()
        setFailed(true)
    }


    override fun reset() {
        // Any non-zero period, negative included, starts a pre-fetch before the load stage is
        // chosen.
        if (host.finAppConfig.backgroundFetchPeriod != 0) {
            BackgroundFetchInitializer().executePreFetch(host)
        }

        // Games start at ColdStartStage, and everything else starts at ServiceLoadStage.
        val state = if (host.finAppInfo.isGame) {
            ColdStartStage(
                host
            )
        } else {
            ServiceLoadStage(
                host
            )
        }


        logAppletStatus(
            host.appId,
            currentState,
            state
        )
        removeState(currentState)
        setState(state)
        state.onCreate()
    }

    companion object {
        private const val TAG = "FinAppletStateManager"
    }

}
