package com.syvonix.lib.applet.main.loader

import android.content.Intent
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.ApiManager
import com.syvonix.lib.applet.api.WebApis
import com.syvonix.lib.applet.appinfo.AppSyncManager
import com.syvonix.lib.applet.appinfo.AppletDownloader
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.lifecycle.LifecycleObserver
import com.syvonix.lib.applet.main.AppPage
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.state.AppletStateMachine
import com.syvonix.lib.applet.main.state.FinAppletStateManager
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.model.Performance
import com.syvonix.lib.applet.service.AppServiceView
import org.json.JSONObject

/**
 * The loader of an applet in its FinAppHomeActivity (the host's appletLifecycle). AppHost makes it
 * when it is created and the state machine's cold start begins; the cold start calls [onCreate],
 * which loads the applet from disk or the store (AppletLoadEntry). Once the applet is on disk
 * ([onAppLoaded]) it makes the applet's APIs, its service and its page stack, and the state machine
 * starts the service. The service's start and ready events come back through the machine's
 * stages; on ready the applet is launched, its first page opened and the launch ended. Failures
 * end in the machine's failure state, which shows them.
 */
class AppletLifecycleImpl private constructor(private val host: AppHost) : AppletLifecycle {

    private val activity: FinAppHomeActivity
        get() = host.activity

    private val machine = FinAppletStateManager(host)

    private val downloader: AppletDownloader by lazy {
        AppletDownloader(activity.application, host.finAppConfig, host.finStoreConfig)
    }

    /** The load's steps: recorded, and those marked so move the state machine to their state. */
    private val events = object : AppEventListener {
        override fun onEvent(eventType: String, success: Boolean, extra: Map<String, *>?) {
            onFinAppletEvent(eventType, null, System.currentTimeMillis(), success, extra)
        }
    }

    private val loadEntry: AppletLoadEntry by lazy { AppletLoadEntry(activity, host, events) }

    private val appService: AppServiceView by lazy { AppServiceView(host) }

    private var apiManager: ApiManager? = null

    private var created = false

    @Volatile
    private var finished = false

    private var foreground = false

    private var background = false

    /** Set while the applet is shown again (a hot start) rather than launched. */
    private var locked = false

    /** An update check waits for the launch to end (the service asked for it during the launch). */
    @Volatile
    private var pendingEvent = false

    private var finApplet: FinApplet? = null

    private var loadStatus: String? = null

    private var flag: String? = null

    private var smallFlag = false

    // ---- the loader's parts

    override fun getStateMachine(): AppletStateMachine = machine

    override fun getService(): AppServiceView = appService

    override fun getApi(): ApiManager = apiManager ?: throw IllegalStateException("the applet is not loaded yet")

    override fun getRouter(): AppletDownloader = downloader

    override fun getEventHandler(): AppEventListener = events

    // ---- the load

    /** Loads the applet (the cold start calls it once; a game's runtime start finds it loaded). */
    override fun onCreate() {
        if (created) return
        created = true
        FLog.d(TAG, "load ${host.appId} type=${host.finAppInfo.appType}")
        if (host.finAppInfo.cryptInfo.isNullOrEmpty()) loadEntry.onNormalLoad() else loadEntry.onCryptLoad()
    }

    /**
     * The applet is on disk: the first time its APIs, service and page stack are made and the
     * state machine starts the service (a game's runtime, an offline web page's own load). A new
     * version found by the update check only tells the service.
     */
    override fun onAppLoaded(fromCache: Boolean, isUpdate: Boolean) {
        if (isUpdate) {
            notifyService("onUpdateReady", "{}", 0)
            return
        }
        // The package goes into the applet's source folder first (kept when that copy is current).
        AppSyncManager().syncApp(host, object : FinSimpleCallback<Any?>() {
            override fun onSuccess(result: Any?) = startLoaded()

            override fun onError(code: Int, error: String?) = onLaunchError(false, code, "", error.orEmpty())

            override fun onProgress(code: Int, message: String?) {
                when (code) {
                    103 -> events.onEvent("unzip_applet_start", false, null)
                    104 -> events.onEvent("unzip_applet_done", false, mapOf("packageSize" to message?.toLongOrNull()))
                }
            }
        })
    }

    private fun startLoaded() {
        activity.runOnUiThread {
            if (isFinished() || apiManager != null) return@runOnUiThread
            val info = host.finAppInfo
            val config = host.getAppConfigOrNull()
            if (config == null || config.appId != info.appId || config.frameworkVersion != info.frameworkVersion.orEmpty()) {
                host.appConfig = AppConfig(info)
                host.registerTabBarInit()
            }
            val api = ApiManager(activity, this, host.appConfig).also { it.onCreate() }
            apiManager = api
            when {
                info.isOfflineWeb -> {
                    host.initOfflineWeb(api)
                    host.loadOfflineContent()
                }
                else -> {
                    host.getContentLayout().addView(appService, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    if (info.isGame) {
                        host.initGame(appService, api)
                    } else {
                        val webApis = WebApis(activity, this, host.appConfig).also { it.onCreate() }
                        val frame = host.navigationBarController()?.getView() as? FrameLayout ?: host.getContentLayout()
                        host.setAppPage(AppPage(activity, host, frame, webApis, appService))
                    }
                    machine.reset()
                }
            }
        }
    }

    override fun setLoading(indicate: Boolean, string: String) {
        host.getLoadingController().update(true, indicate)
    }

    override fun onServiceStart() {
        FLog.d(TAG, "service started")
    }

    /** The service is ready: the applet launches (AppLaunchStage). */
    override fun onServiceReady() {
        machine.setActive(false)
    }

    /** The launch goes to the service; the first page, opened by the launch's route, ends it. */
    override fun startApp(launchData: String?, isRelaunch: Boolean) {
        notifyService("onAppLaunch", launchData ?: "{}", host.getAppPage()?.currentViewId ?: 0)
        if (!isRelaunch) {
            val page = host.getAppPage()?.getCurrentPage()
            machine.sendPageEvent("cold_start", page?.pagePath.orEmpty(), page?.pageCore?.pageId)
        }
    }

    override fun isRunning(): Boolean = apiManager != null && !isFinished()

    override fun isFinished(): Boolean = finished || activity.isFinishing

    override fun finish() {
        finished = true
        activity.finish()
    }

    override fun canOpen(appInfo: FinAppInfo): Boolean {
        val running = host.finAppInfo
        return isRunning() && appInfo.appId == running.appId && appInfo.appType == running.appType &&
            (appInfo.sequence == null || appInfo.sequence == running.sequence)
    }

    override fun setFinApplet(applet: FinApplet) {
        finApplet = applet
    }

    override fun setFlag(flag: String?, isSmall: Boolean) {
        this.flag = flag
        smallFlag = isSmall
    }

    override fun setForeground(flag: Boolean) {
        foreground = flag
        if (flag) background = false
    }

    override fun setFlags(foreground: Boolean, background: Boolean) {
        this.foreground = foreground
        this.background = background
    }

    override fun isBackground(): Boolean = background

    override fun setLocked(flag: Boolean) {
        locked = flag
    }

    // ---- failures

    override fun onLaunchError(showDialog: Boolean, code: Int, title: String, message: String) {
        machine.handleErrorRetry(Error(code, title, message), showDialog)
    }

    override fun reportFailure(showDialog: Boolean, code: Int, title: String, message: String) = onLaunchError(showDialog, code, title, message)

    override fun reportError(showDialog: Boolean, code: Int, title: String, message: String) = onLaunchError(showDialog, code, title, message)

    override fun updateLoadStatus(status: String, force: Boolean) {
        if (loadStatus == null || force) {
            loadStatus = status
            FLog.d(TAG, "load status $status")
        }
    }

    // ---- the update check

    /** The service's onLaunch: the update check runs once the launch has ended. */
    override fun onLaunchCalled() {
        if (!machine.isLaunching()) {
            pendingEvent = true
            return
        }
        (finApplet ?: downloader.findValidApplet(host.appId, host.finAppInfo.appType))?.let { machine.attachApplet(it, events) }
    }

    override fun hasPendingEvent(): Boolean = pendingEvent

    override fun setHasPendingEvent(hasPendingEvent: Boolean) {
        pendingEvent = hasPendingEvent
    }

    override fun onAppletInfoUpdated(success: Boolean, showBackDialog: Boolean) {
        activity.runOnUiThread { host.onFinAppInfoUpdated() }
        notifyService("onCheckForUpdate", JSONObject().put("hasUpdate", showBackDialog).toString(), 0)
    }

    override fun onAppletLaunched(success: Boolean) {
        if (success) activity.runOnUiThread { host.onFinAppInfoUpdated() }
    }

    override fun onCheckUpdateError(showDialog: Boolean, code: Int, msg: String, extMsg: String) {
        notifyService("onUpdateFailed", JSONObject().put("errMsg", msg).put("errCode", code).toString(), 0)
    }

    /** The service asked for the new version: the applet starts again. */
    override fun applyUpdate() {
        activity.runOnUiThread { host.reloadApplet() }
    }

    // ---- events between the service, the pages and the host

    /** A route event opens the pages (the launch's appLaunch); any other goes to the pages named, or the top one. */
    override fun publishEvent(event: String?, params: String?, viewIds: IntArray?) {
        event ?: return
        activity.runOnUiThread {
            val stack = host.getAppPage() ?: return@runOnUiThread
            if (viewIds == null && event in ROUTES) {
                stack.dispatchApiEvent(event, params ?: "{}", false, null)
                return@runOnUiThread
            }
            val targets = if (viewIds == null || viewIds.isEmpty()) listOfNotNull(stack.getCurrentPage()?.pageCore)
            else viewIds.distinct().mapNotNull { stack.getPageCore(it) }
            targets.forEach { it.publishEvent(event, params) }
        }
    }

    override fun webPublishEvent(event: String?, params: String?, viewIds: IntArray?) {
        viewIds?.distinct()?.forEach { host.sendToWebJSBridge(event, params, it, null) }
    }

    /** A page API the page answers itself. */
    override fun handleEvent(event: String, params: String, callback: ICallback) {
        host.invokePageApi(event, params, false, callback)
    }

    override fun notifyService(event: String, params: String, viewId: Int) {
        activity.runOnUiThread { appService.sendToServiceJSBridge(event, params, viewId, null) }
    }

    override fun dispatchEvent(event: String, json: String?) {
        activity.runOnUiThread { appService.sendToServiceJSBridge(event, json ?: "{}", null, null) }
    }

    override fun notifyNetworkChanged(isConnected: Boolean, networkType: String) {
        val status = JSONObject().put("isConnected", isConnected).put("networkType", networkType).toString()
        if (host.finAppInfo.isGame) host.gameManager.sendEvent("onNetworkStatusChange", status)
        else if (appService.isServiceReady()) notifyService("onNetworkStatusChange", status, host.getAppPage()?.currentViewId ?: 0)
    }

    // ---- records

    override fun recordLifecycle(name: String, report: Boolean) {
        FLog.d(TAG, "lifecycle $name")
        if (report) report(name)
    }

    override fun report(event: String, timestamp: Long) {
        onFinAppletEvent(event, null, timestamp, false, null)
    }

    /**
     * One step of the load, kept as a performance entry (a start and its done make one span) and,
     * when moveState, as the state machine's state.
     */
    override fun onFinAppletEvent(event: String, packageName: String?, timestamp: Long, moveState: Boolean, extra: Map<String, *>?) {
        FLog.d(TAG, "event $event ${packageName.orEmpty()}")
        if (moveState) machine.navigateTo(event)
        val performance = host.finContext.performanceManager
        val size = (extra?.get("packageSize") as? Number)?.toLong()
        when {
            event.endsWith("_start") ->
                performance.traceEventStart(Performance("loadPackage", event.removeSuffix("_start"), timestamp, packageName = packageName))
            event.endsWith("_done") ->
                performance.traceEventEnd(Performance("loadPackage", event.removeSuffix("_done"), timestamp, packageName = packageName, packageSize = size))
            else -> performance.addPerformance(Performance("navigation", event, timestamp))
        }
    }

    // ---- the activity's lifecycle

    override fun runIfInitialized(callback: Function1<in AppletLifecycle, Unit>, callback2: Function0<Unit>?) {
        if (apiManager != null) callback(this) else callback2?.invoke()
    }

    override fun onStart() {
        if (appService.isServiceReady() && !locked) notifyService("onAppEnterForeground", "{}", host.getAppPage()?.currentViewId ?: 0)
    }

    override fun onResume() {
        apiManager?.onResume()
    }

    override fun onPause() {
        apiManager?.onPause()
    }

    override fun onStop() {
        if (appService.isServiceReady()) notifyService("onAppEnterBackground", "{}", host.getAppPage()?.currentViewId ?: 0)
    }

    override fun onDestroy() {
        finished = true
        machine.onBackground()
        apiManager?.onDestroy()
        host.getAppPage()?.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        apiManager?.onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?, iCallback: ICallback?) {
        val api = apiManager ?: return run { iCallback?.onFail() }
        api.onActivityResult(requestCode, resultCode, intent)
    }

    companion object {
        private const val TAG = "AppletLifecycle"

        private val ROUTES = setOf("appLaunch", "reLaunch")

        /** Hands the host its loader, which follows the activity, and starts the cold start (or the failure it was started with). */
        @JvmStatic
        fun start(host: AppHost) {
            // The first look at the host's lifecycle creates it, and its create step runs the host's onCreate again.
            if (host.appletLifecycleOrNull() != null) return
            val loader = AppletLifecycleImpl(host)
            host.appletLifecycle = loader
            if (host.getAppConfigOrNull() == null) host.appConfig = AppConfig(host.finAppInfo)
            host.lifecycleRegistry.addObserver(object : LifecycleObserver {
                override fun onStart() = loader.onStart()
                override fun onResume() = loader.onResume()
                override fun onPause() = loader.onPause()
                override fun onStop() = loader.onStop()
                override fun onDestroy() = loader.onDestroy()
            })
            loader.machine.handleError(host.getError())
        }
    }
}
