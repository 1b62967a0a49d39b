package com.syvonix.lib.applet.main.host

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.api.system.SystemInfoHandler
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.ipc.AppletProcessInfo
import com.syvonix.lib.applet.main.AppPage
import com.syvonix.lib.applet.main.FinContext
import com.syvonix.lib.applet.main.loader.AppletLifecycle
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.appletloadinglayout.IFinAppletLoadingPage
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.getPathWithoutQuery
import com.syvonix.lib.applet.modules.ext.removeHtmlSuffix
import com.syvonix.lib.applet.modules.ext.snapshot
import com.syvonix.lib.applet.page.PageBase
import com.syvonix.lib.applet.page.components.keyboard.IDKeyboard
import com.syvonix.lib.applet.page.view.vconsole.VConsoleManager
import com.syvonix.lib.applet.service.AppServiceView
import com.syvonix.lib.applet.service.IJSEngine
import com.syvonix.lib.applet.widget.ToastView
import com.syvonix.lib.applet.utils.NetworkMonitor
import org.json.JSONObject
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.ipc.IFinAppAidlServer
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.dispatch.EventQueueManager
import com.syvonix.lib.applet.main.dispatch.finAppletApiEventTypes
import com.syvonix.lib.applet.main.dispatch.FinAppletApiEvent
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.report.model.PageEventInfo

/**
 * The applet host between HostBase (the link to the main process) and its two kinds, AppHost (an
 * applet in its own FinAppHomeActivity) and AppletHost (an applet embedded as a component). It
 * holds the start arguments, the applet's config and the calls into the main process under the
 * names the handlers use.
 */
abstract class Host(
    activity: FragmentActivity,
    finAppInfo: FinAppInfo,
    private val preload: Boolean,
    private val fromCache: Boolean,
    registeredApiNameList: List<String>,
    registeredWebApiNameList: List<String>,
    private val pages: List<String>?,
    private val launchError: Error?
) : HostBase(
    activity,
    finAppInfo,
    preload,
    fromCache,
    registeredApiNameList,
    registeredWebApiNameList,
    pages,
    launchError
) {

    /** The applet's app.json, set once the package is read. */
    @get:JvmName("appConfigValue")
    lateinit var appConfig: AppConfig

    @get:JvmName("finAppConfigValue")
    val finAppConfig: FinAppConfig
        get() = getFinAppConfig()

    override fun getAppConfig(): AppConfig = appConfig

    override fun getAppConfigOrNull(): AppConfig? = if (this::appConfig.isInitialized) appConfig else null

    override fun getFinAppConfig(): FinAppConfig = FinAppEnv.finAppConfig

    fun isFromCache(): Boolean = fromCache

    fun getPages(): List<String>? = pages

    @JvmName("launchErrorValue")
    fun getError(): Error? = launchError

    @JvmName("finAppInfoValue")
    fun getFinAppInfo(): FinAppInfo = finAppInfo

    @JvmName("appIdValue")
    fun getAppId(): String = appId

    /** The page and query the applet was started at. */
    fun getStartParams(): FinAppInfo.StartParams? = finAppInfo.startParams

    /** Whether the applet runs in the task of the app that started it. */
    fun isSameTask(): Boolean = !activity.isTaskRoot

    private val rootFrame: FrameLayout by lazy { FrameLayout(activity) }

    open fun getRootLayout(): FrameLayout = rootFrame

    open fun getHostView(): View = getRootLayout()

    open fun getPageEventInfo(): PageEventInfo =
        PageEventInfo(currentPagePath ?: finAppInfo.startParams?.pageURL.orEmpty(), pageStack?.currentViewId?.toString().orEmpty())

    open fun restartApplet(newSessionId: String?, pagePath: String?, query: String?) {}

    open fun leaveApplet(exit: Boolean) {
        activity.finish()
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /** The app info of a restart at another page, or null where the stored info can't be read. */
    fun buildRestartAppInfo(finAppInfoJson: String?, pagePath: String?, query: String?): FinAppInfo? {
        val info = try {
            gSon.fromJson(finAppInfoJson ?: return null, FinAppInfo::class.java)
        } catch (e: Exception) {
            return null
        } ?: return null
        info.startParams = FinAppInfo.StartParams(pagePath, query, info.startParams?.scene, info.startParams?.referrerInfo)
        return info
    }

    fun buildFinAppInfo(finAppInfoJson: String?, pagePath: String?, query: String?): FinAppInfo? =
        buildRestartAppInfo(finAppInfoJson, pagePath, query)

    fun updateAppInfo(info: FinAppInfo) {
        finAppInfo = info
    }

    /** One call into the main process; the names below are the forms the callers use. */
    fun callHostApi(apiName: String, api: IFinAppAidlServer.() -> Any?) = invokeAidlServerApi(apiName) { it.api() }

    fun callMainProcess(apiName: String, api: IFinAppAidlServer.() -> Any?) = callHostApi(apiName, api)

    fun invokeMainProcessApi(apiName: String, api: IFinAppAidlServer.() -> Any?) = callHostApi(apiName, api)

    fun callInMainProcess(apiName: String, api: IFinAppAidlServer.() -> Any?) = callHostApi(apiName, api)

    fun invokeIpc(apiName: String, api: (IFinAppAidlServer) -> Any?) = callHostApi(apiName) { api(this) }

    fun callHostIpc(apiName: String, api: IFinAppAidlServer.() -> Any?) = callHostApi(apiName, api)

    fun invokeAidlApi(apiName: String, api: IFinAppAidlServer.() -> Any?) = callHostApi(apiName, api)

    /** Routing and callback API events wait here and run one at a time. */
    private val apiEventQueue: EventQueueManager by lazy { EventQueueManager() }

    /** Queues an applet API event; onResult hears whether it was handled. */
    open fun sendApiEvent(event: FinAppletApiEvent, onResult: (Boolean) -> Unit) {
        apiEventQueue.subscribeSignal(event, onResult)
    }

    /** A view that belongs to an applet names its host. */
    interface HostProvider {
        val host: Host
    }

    /** Told of the host's events; ListenerListInitializer makes their list. */
    interface HostListener

    /** An event put off until the applet can take it. */
    class PendingEvent(val event: String, val params: String?)

    /** After a page's layout: its title is set and, with flag, path is resolved on the page stack. */
    class HostLayoutListener(val host: Host, val flag: Boolean, val path: String?)

    /** The applet's running parts (service, APIs, state machine); the loader hands them in when it starts. */
    lateinit var appletLifecycle: AppletLifecycle

    private val appService: AppServiceView?
        get() = appletLifecycleOrNull()?.service

    /** The loader, once it was handed in. */
    fun appletLifecycleOrNull(): AppletLifecycle? = if (this::appletLifecycle.isInitialized) appletLifecycle else null

    /** The applet's context (domain checks, performance, packages), one for the host. */
    @get:JvmName("finContextValue")
    val finContext: FinContext by lazy { FinContext(this) }

    fun getFinContext(): FinContext = finContext

    /** The applet's services (web views, performance) as the API handlers reach them: its context. */
    fun getAppServices(): FinContext = finContext

    /** The applet's services under the other names the handlers and pages use. */
    fun appletServices(): FinContext = finContext

    fun getApis(): FinContext = finContext

    fun getAppletRuntime(): FinContext = finContext

    /** The domain checks the web APIs apply: the context's checker. */
    fun domainCheckerProvider(): FinContext = finContext

    /** The applet's info as it was started (its start params among them). */
    fun getLaunchInfo(): FinAppInfo = finAppInfo

    /** The service's script engine, once the service is running. */
    internal val jsEngine: IJSEngine?
        get() = appService?.jsEngine

    /** This applet as the caller of another that it opens, and the extra data it passes on. */
    fun callerInfo(): String = JSONObject().put("appId", appId).put("appTitle", finAppInfo.appTitle).toString()

    fun callerExtra(): String? = finAppInfo.extraData?.let { JSONObject(it as Map<*, *>).toString() }

    /** Class names of native views the host app adds, by the type a page names; none are set by default. */
    @get:JvmName("nativeViewClassNamesValue")
    var nativeViewClassNames: Map<String, String>? = null

    fun getNativeViewClassNames(): Map<String, String>? = nativeViewClassNames

    /** The ID-number keyboard of the applet's inputs, at the bottom of the activity's content (hidden until shown). */
    private val idKeyboard: IDKeyboard by lazy {
        IDKeyboard(activity).also {
            it.visibility = View.GONE
            activity.findViewById<FrameLayout>(android.R.id.content).addView(
                it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM)
            )
        }
    }

    fun customKeyboard(): IDKeyboard = idKeyboard

    private val vConsoleManager: VConsoleManager by lazy { VConsoleManager(this) }

    internal fun getVConsoleManager(): VConsoleManager = vConsoleManager

    /** The toast of the page on top, where the plug-ins show their tips. */
    val toastView: ToastView?
        get() = getCurrentPage()?.pageCore?.toastView

    /** Closes the applet (a remote debug session that ends, a dialog's confirm). */
    fun close() = closeApplet(false)

    /** The store the applet comes from, or the client's first one when its info names none. */
    @get:JvmName("finStoreConfigValue")
    val finStoreConfig: FinStoreConfig
        get() = finAppInfo.finStoreConfig ?: finAppConfig.finStoreConfigs?.firstOrNull() ?: FinStoreConfig()

    fun getFinStoreConfig(): FinStoreConfig = finStoreConfig

    fun storeConfig(): FinStoreConfig = finStoreConfig

    private var pageStack: AppPage? = null

    /** The applet's page stack; its loader sets it once the service and page APIs are up. */
    fun getAppPage(): AppPage? = pageStack

    fun setAppPage(appPage: AppPage?) {
        pageStack = appPage
    }

    @get:JvmName("appPageValue")
    val appPage: AppPage?
        get() = pageStack

    fun getPageManager(): AppPage? = pageStack

    fun pageManager(): AppPage? = pageStack

    /** The page on top of the stack. */
    @JvmName("getCurrentPage")
    internal fun getCurrentPage(): PageBase? = pageStack?.getCurrentPage()

    internal fun currentPage(): PageBase? = getCurrentPage()

    @get:JvmName("currentPageValue")
    internal val currentPage: PageBase?
        get() = getCurrentPage()

    /** The page shown while the applet loads (the config's loadingLayoutCls, or the default). */
    var loadingPage: IFinAppletLoadingPage? = null
        private set

    fun setLoadingLayout(loadingPage: IFinAppletLoadingPage?) {
        this.loadingPage = loadingPage
    }

    private val monitor: NetworkMonitor by lazy { NetworkMonitor(activity) }

    /** The connectivity receiver the cold start registers; it tells the applet of network changes. */
    fun getNetworkMonitor(): NetworkMonitor = monitor

    fun getScreenOrientation(): Int = activity.resources.configuration.orientation

    /** A preloaded applet runs in the background until it is shown. */
    fun isBackgroundMode(): Boolean = isPreload()

    /** The applet runs from a package on the device rather than from a store. */
    fun isLocalMode(): Boolean = finAppInfo.isLocalApplet || finAppInfo.isLocalAssetsApplet

    fun getHostPackage(): String = activity.packageName

    /** The device, window and app info that the applet's getSystemInfo answers. */
    fun getSystemInfo(): JSONObject? = SystemInfoHandler(this).systemInfo

    /** The applet's loader: its state machine and service. */
    fun getAppletLauncher(): AppletLifecycle = appletLifecycle

    /** The page whose more-menu the capsule opens. */
    internal fun getMenuHandler(): PageBase? = getCurrentPage()

    @Volatile
    var isKillingProcess = false
        private set

    fun setKillingProcess(killing: Boolean) {
        isKillingProcess = killing
    }

    /** Starts the applet again under the main process's session id. */
    fun relaunch(sessionId: String?) {
        restartApplet(sessionId, null, null)
    }

    /** Tells the applet's service the system theme (dark or light) after a UI mode change. */
    fun applyUiMode(uiMode: Int) {
        val dark = (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        sendToServiceJSBridge("onThemeChange", JSONObject().put("theme", if (dark) "dark" else "light").toString())
    }

    private val contentFrame: FrameLayout by lazy {
        FrameLayout(activity).also {
            getRootLayout().addView(it, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /** The layout the applet's pages (or its game, or its offline web page) fill, under the loading page. */
    fun getContentLayout(): FrameLayout = contentFrame

    fun getLoadingView(): View? = loadingPage

    @Volatile
    private var launching = true

    /** True from the start until the first page is up (or the launch failed). */
    fun isLaunching(): Boolean = launching

    fun setLaunching(launching: Boolean) {
        this.launching = launching
    }

    /** Set when the applet was shown again rather than started. */
    var isHotLaunch = false
        private set

    fun setHotLaunch(hotLaunch: Boolean) {
        isHotLaunch = hotLaunch
    }

    /** The applet is up: the main process is told it is the active one. */
    fun onAppletReady() {
        callHostApi("onActive") { onActive(appId); null }
    }

    private var currentPagePath: String? = null

    /** The path of the page the applet shows (an error page included). */
    fun updatePagePath(path: String?) {
        currentPagePath = path
    }

    /** A page path as events report it: without ".html" and the query. */
    fun resolvePagePath(path: String?): String = getPathWithoutQuery(path.removeHtmlSuffix())

    /** Records the launch that the applet's start put off (its info's pendingRecordAppletLaunch). */
    fun recordAppletLaunch() {
        finAppInfo.pendingRecordAppletLaunch = false
        eventRecorder.recordAppletLaunch(appId, finAppInfo.appVersion, finAppInfo.sequence, finAppInfo.isGrayVersion,
            finAppInfo.frameworkVersion, finAppInfo.groupId, finStoreConfig.apiServer, finContext.getAppLaunchDuration(),
            "", System.currentTimeMillis(), "cold_start", resolvePagePath(finAppInfo.startParams?.pageURL), finAppInfo.from)
    }

    /** Starts the applet again after a failed load. */
    fun reloadApplet() {
        restartApplet(null, null, null)
    }

    /** The applet left the screen: its top page hides. */
    open fun onAppletClosed() {
        pageStack?.setForeground(false)
    }

    override fun resetAidlServer() {
        startAidlService()
    }

    /** An applet shown inside another screen has no task of its own to move. */
    override fun moveTaskToFront() {}

    /** Another applet's result comes back to this one's service when it shows again. */
    override fun sendAppResult(appId: String, returnData: String?) {
        sendToServiceJSBridge(
            "onAppEnterForeground",
            JSONObject().put("referrerInfo", JSONObject().put("appId", appId).put("extraData", returnData)).toString()
        )
    }

    override fun getPageState(callback: ValueCallback<String>?) {
        callback?.onReceiveValue(
            JSONObject().put("path", getCurrentPage()?.pagePath.orEmpty()).put("pageCount", pageStack?.pageCount ?: 0).toString()
        )
    }

    override fun getPageInfo(callback: ValueCallback<String>?) {
        callback?.onReceiveValue(
            JSONObject().put("appId", appId).put("path", getCurrentPage()?.pagePath.orEmpty())
                .put("viewId", pageStack?.currentViewId ?: -1).toString()
        )
    }

    override fun evaluateScript(script: String, callback: FinSimpleCallback<String>) {
        val service = appService ?: return callback.onError(-1, "service is not running")
        service.executeJavaScript(script) { callback.onSuccess(it.orEmpty()) }
    }

    override fun setRedDotVisible(visible: Boolean) {}

    override fun sendToServiceJSBridge(event: String?, data: String?, viewId: Int?, callback: ValueCallback<String>?) {
        appService?.sendToServiceJSBridge(event, data, viewId, callback) ?: callback?.onReceiveValue(null)
    }

    override fun sendToWebJSBridge(event: String?, data: String?, viewId: Int, callback: ValueCallback<String>?) {
        appService?.sendToPageJSBridge(event, data, viewId, callback) ?: callback?.onReceiveValue(null)
    }

    override fun publishEvent(event: String, params: String) {
        sendToServiceJSBridge(event, params, null, null)
    }

    override fun clearStorage(callback: FinCallback<Any>?) {
        val name = AppletScopeManager.getLocalMD5PreferenceName(appId, finAppConfig.userId.orEmpty())
        activity.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply()
        callback?.onSuccess(Any())
    }

    private var appletProcessInfo: AppletProcessInfo? = null

    override fun attachAppletProcess(appletProcessInfo: AppletProcessInfo) {
        this.appletProcessInfo = appletProcessInfo
    }

    /** Runs block for the applet process this host is attached to; calls for another are dropped. */
    override fun dispatchToAppletProcess(appletProcessInfo: AppletProcessInfo, block: () -> Unit) {
        val attached = this.appletProcessInfo
        if (attached == null || attached.pid == appletProcessInfo.pid) block()
    }

    /**
     * The link to the main process is made (again): HostBase replays the calls queued meanwhile, the
     * cold start's onAppCreate among them. The applet keeps running; a changed main-process session
     * is what the cold start's session check restarts it for.
     */
    override fun onRemoteRestart() {}

    override fun capturePicture(fullScreen: Boolean, callback: (Bitmap?) -> Unit) {
        callback(getCurrentPage()?.pageCore?.pageWebView?.snapshot(fullScreen))
    }

    override fun closeApplet(fromRemote: Boolean) {
        if (!fromRemote) {
            callHostApi("finishRunningApplet") { finishRunningApplet(appId); null }
        }
        leaveApplet(true)
    }

    /** The main process keeps this process's state (its background tasks, its open time): it is sent again when either changes. */
    fun notifyStateChanged() {
        val info = appletProcessInfo ?: return
        callHostIpc("onAppCreate") {
            onAppCreate(
                AppletProcessInfo(
                    info.pid, info.taskId, info.hostPackage, info.codeId, info.appId, info.appType, info.appVersion,
                    info.md5, info.finStoreName, info.frameworkVersion, isLocalMode(), isBackgroundMode(), info.fromAppId,
                    finContext.isRunningBackgroundTasks, finContext.appOpenTime
                )
            )
        }
    }

    /** Takes what other processes send this applet: events for its service and the web views' cookie changes. */
    private val receiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action ?: return
                when {
                    action == "ACTION_SEND_TO_SERVICE_JS_BRIDGE" ->
                        sendToServiceJSBridge(intent.getStringExtra("event"), intent.getStringExtra("params"), null, null)
                    action.startsWith("ACTION_WEB_VIEW_SET_COOKIE.") ->
                        CookieManager.getInstance().setCookie(intent.getStringExtra("url"), intent.getStringExtra("cookie"))
                    action.startsWith("ACTION_WEB_VIEW_REMOVE_COOKIE.") ->
                        CookieManager.getInstance().removeAllCookies(null)
                }
            }
        }
    }

    fun getBridgeReceiver(): BroadcastReceiver = receiver

    /** The loading page's failure bar shows the applet's current title. */
    fun updateLoadingPage() {
        loadingPage?.failedNavigationBar?.setTitle(finAppInfo.appTitle)
    }

    /** After the applet's info changed: the loading page follows it. */
    fun onFinAppInfoUpdated() = updateLoadingPage()

    /** The current page's window settings that the capsule and the menu read. */
    class PageConfig(val pageOrientation: String?)

    fun getPageConfig(): PageConfig? {
        val config = getAppConfigOrNull() ?: return null
        val path = currentPagePath?.substringBefore('?')?.removePrefix("/")?.removeSuffix(".html")
        val page = path?.let { config.optJSONObject("page")?.optJSONObject(it) }
        val orientation = page?.optString("pageOrientation")?.ifEmpty { null }
            ?: config.optJSONObject("window")?.optString("pageOrientation")?.ifEmpty { null }
        return PageConfig(orientation)
    }

    /** Told when the current page asks for another orientation. */
    internal interface Listener {
        fun onPageOrientationChange(pageOrientation: String?, appPage: PageBase)
    }

    private val listeners = java.util.concurrent.CopyOnWriteArrayList<Listener>()

    internal fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    internal fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** The launch ended (failed or not), as the update check found it. */
    fun setFailed(failed: Boolean) {
        (appletLifecycleOrNull()?.stateMachine as? com.syvonix.lib.applet.main.state.FinAppletStateManager)?.setFailed(failed)
    }

    /** The update check is over: no check waits any more. */
    fun onCheckUpdateFinished() {
        appletLifecycleOrNull()?.setHasPendingEvent(false)
    }

    /** The applet runs with this info from now on; with restart it starts again. */
    fun startApplet(info: FinAppInfo, restart: Boolean) {
        updateAppInfo(info)
        if (restart) reloadApplet()
    }

    /**
     * A page API, called by name with its JSON parameters: the routes go to the page stack, the
     * rest the current page answers itself (its navigation bar's title, toast and loading box; its
     * orientation goes to the host's listeners).
     */
    fun invokePageApi(name: String, params: String, sync: Boolean, callback: ICallback) {
        if (name in finAppletApiEventTypes) {
            val stack = getAppPage() ?: return callback.onFail()
            activity.runOnUiThread { stack.dispatchApiEvent(name, params, false, callback) }
            return
        }
        val pageCore = getCurrentPage()?.pageCore ?: return callback.onFail()
        when (name) {
            "setNavigationBarTitle" -> activity.runOnUiThread {
                pageCore.setNavigationBarTitle(JSONObject(params).optString("title"))
                callback.onSuccess(null)
            }
            "showToast", "showLoading", "hideToast", "hideLoading" -> activity.runOnUiThread {
                if (name.startsWith("show")) pageCore.toastView.show(name == "showLoading", params)
                else pageCore.toastView.hide(name, params)
                callback.onSuccess(null)
            }
            "setPageOrientation" -> activity.runOnUiThread {
                listeners.forEach { it.onPageOrientationChange(JSONObject(params).optString("orientation"), pageCore.page) }
                callback.onSuccess(null)
            }
            else -> callback.onFail()
        }
    }

    /** The applet's service has started and is ready for its pages. */
    open fun notifyServiceReady() {}

    /** A load starts again: the applet is launching. */
    fun resetLoadState() = setLaunching(true)

    /** A launch that ended in failure: it is over, as one that succeeded. */
    fun setLaunchFailed(failed: Boolean) {
        if (failed) setLaunching(false)
    }

    /** The event to the service, and with toPages to the pages too. */
    fun publishEvent(event: String, params: String, toPages: Boolean, viewIds: IntArray?) {
        publishEvent(event, params)
        if (toPages) appletLifecycleOrNull()?.publishEvent(event, params, viewIds)
    }
}
