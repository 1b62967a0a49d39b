package com.syvonix.lib.applet.page

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.camera3.CameraCommandHandler
import com.syvonix.lib.applet.camera3.CameraComponent
import com.syvonix.lib.applet.embedded.EmbeddedManager
import com.syvonix.lib.applet.floating.VideoPlayerContainer
import com.syvonix.lib.applet.input.textarea.ConfirmBarController
import com.syvonix.lib.applet.input.textarea.ConfirmBarHandler
import com.syvonix.lib.applet.input.textarea.EditorLayout
import com.syvonix.lib.applet.input.textarea.TextEditorManager
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.live.LivePlayerContainer
import com.syvonix.lib.applet.live.LivePusherContainer
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.ext.WeakRefHolder
import com.syvonix.lib.applet.modules.ext.addHtmlSuffix
import com.syvonix.lib.applet.modules.ext.getQueryString
import com.syvonix.lib.applet.modules.ext.parseQuery
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.embed.xcomponent.XComponentHandlerRegistry
import com.syvonix.lib.applet.page.view.ErrorView
import com.syvonix.lib.applet.page.view.nativeview.NativeViewManager
import com.syvonix.lib.applet.page.view.refreshlayout.FinRefreshLayout
import com.syvonix.lib.applet.page.view.webview.FinHTMLWebLayout
import com.syvonix.lib.applet.page.view.webview.PageWebView
import com.syvonix.lib.applet.service.AppServiceView
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.widget.ToastView
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One page of an applet: its web view (inside the pull-down refresh layout), the overlay for
 * web-view (HTML) content, the native layers that page components draw into (camera, maps, video,
 * live, native views, text editors), and the error and toast views. Replies to the page's API
 * calls go back into its web view; its events go to the page script and, for component events, to
 * the service.
 */
@SuppressLint("ViewConstructor")
class PageCore internal constructor(
    val activity: FragmentActivity,
    @JvmField val host: Host,
    internal val appService: AppServiceView,
    internal val webApisManager: WebApisManager,
    private val listener: Listener,
    var path: String,
    var openType: String,
    pageBase: PageBase,
    coverImageLayout: ViewGroup?
) : FrameLayout(activity), ViewLifecycleListener {

    /** The page base that holds this core; it hears its events and commands. */
    internal interface Listener {
        fun onPageCoreEvent(pageCore: PageCore, event: String?, data: String?, webViewIds: String?)
        fun onPageCoreCommand(pageCore: PageCore, command: String?, params: String?, webViewIds: String?)
    }

    internal val page: PageBase = pageBase

    internal val pageWebView: PageWebView = host.finContext.webViewManager.obtainWebView(host.finAppInfo)

    internal val finRefreshLayout: FinRefreshLayout = FinRefreshLayout(activity)

    internal val htmlWebLayout: FinHTMLWebLayout = FinHTMLWebLayout(host, webApisManager, this, coverImageLayout, null)

    val errorView: ErrorView = ErrorView(activity)

    val toastView: ToastView = ToastView(activity, host.appConfig)

    /** The layer above the web view that native map views are put in, by their map id as tag. */
    val mapLayout: NativeLayer? = NativeLayer()

    /** The layer that XComponent containers are put in. */
    val xComponentContainer: FrameLayout? = FrameLayout(activity)

    val embeddedManager: EmbeddedManager by lazy { EmbeddedManager(this) }

    internal val textEditorManager: TextEditorManager by lazy {
        TextEditorManager(activity, this, EditorLayout(this).also { addView(it, MATCH_PARENT, MATCH_PARENT) })
    }

    /** The "done" bar that a textarea shows above the keyboard, in its own layer (hidden until shown). */
    internal val textAreaConfirmBar: ConfirmBarHandler by lazy {
        ConfirmBarController(this, FrameLayout(activity).also { it.visibility = View.GONE; addView(it, MATCH_PARENT, MATCH_PARENT) })
    }

    /** Tells the text editors the keyboard's height and the screen's orientation. */
    internal val keyboardHeightProvider: KeyboardHeightProvider = KeyboardHeightProvider()

    internal val cameraLayout: CameraComponent? by lazy {
        CameraComponent(activity).also {
            addView(it, MATCH_PARENT, MATCH_PARENT)
            it.attach(this, host.appConfig)
        }
    }

    internal val cameraCommander: CameraCommandHandler by lazy { CameraCommandHandler(this) }

    val appletXComponentManager: XComponentHandlerRegistry = XComponentHandlerRegistry()

    val videoPlayerContainer: VideoPlayerContainer by lazy { layer(VideoPlayerContainer(host).also { it.initWith(this) }) }

    val livePlayerContainer: LivePlayerContainer by lazy { layer(LivePlayerContainer(host)) }

    internal val livePusherContainer: LivePusherContainer by lazy { layer(LivePusherContainer(host)) }

    private val nativeViewManager: NativeViewManager by lazy {
        NativeViewManager(activity, this, FrameLayout(activity).also { addView(it, MATCH_PARENT, MATCH_PARENT) })
    }

    /** The applet's context: its package manager gives the page its packages. */
    internal val appContext get() = host.finContext

    /** Loads the page's packages into the service. */
    internal val loader: AppServiceView get() = appService

    /** Sends the service this page's route event; the page stack sets it when it opens the page. */
    var onAppRouteEvent: ((PageCore) -> Unit)? = null

    var closeType: String? = null

    var showForwardMenuByAppletApi: Boolean? = null

    var currentInputId: Long? = null

    var error: Error? = null
        private set

    var startShowTimestamp: Long = 0L
        private set

    val pageId: Int get() = pageWebView.viewId

    val pageCoreId: Int get() = pageWebView.viewId

    val htmlWebViewUrl: String? get() = htmlWebLayout.webView.url

    val currentPageUserAgent: String? get() = pageWebView.settings.userAgentString

    private val lifecycleListeners = CopyOnWriteArrayList<PageLifecycleListener>()
    private var started = false
    private var packagesLoaded = false
    private var ready = false
    private var showing = false
    private var keepAlive = false

    init {
        finRefreshLayout.setContentView(pageWebView)
        finRefreshLayout.isEnabled = host.appConfig.isEnablePullDownRefresh(path)
        finRefreshLayout.onRefreshListener = FinRefreshLayout.OnRefreshListener {
            publishEvent("onPullDownRefresh", JSONObject().put("webviewId", pageId).toString())
        }
        addView(finRefreshLayout, MATCH_PARENT, MATCH_PARENT)
        addView(mapLayout, MATCH_PARENT, MATCH_PARENT)
        addView(xComponentContainer, MATCH_PARENT, MATCH_PARENT)
        htmlWebLayout.visibility = View.GONE
        addView(htmlWebLayout, MATCH_PARENT, MATCH_PARENT)
        errorView.visibility = View.GONE
        addView(errorView, MATCH_PARENT, MATCH_PARENT)
        addView(toastView, MATCH_PARENT, MATCH_PARENT)
    }

    @JvmName("pageOf")
    internal fun getPage(): PageBase = page

    fun getHost(): Host = host

    @JvmName("pageCoreIdOf")
    fun getPageCoreId(): Int = pageCoreId

    fun getHtmlWebLayout(): View = htmlWebLayout

    // ---- state

    fun isStarted(): Boolean = started

    fun isReady(): Boolean = ready

    fun isRunning(): Boolean = started && !activity.isFinishing

    fun isActive(): Boolean = showing && isRunning()

    fun isPageShowing(): Boolean = showing

    fun isKeepAlive(): Boolean = keepAlive

    fun isHtmlWebViewShown(): Boolean = htmlWebLayout.isDisplayed()

    fun isWebViewPage(): Boolean = htmlWebLayout.isLoaded()

    fun setPackagesLoaded(loaded: Boolean) {
        packagesLoaded = loaded
    }

    // ---- loading

    /** Starts the page: its packages are fetched (PackageLoadCallback) and then given to the service. */
    fun loadPage(openType: String) {
        this.openType = openType
        started = true
        FLog.d(TAG, "loadPage $path $openType view@$pageId")
        LoadPackagesAction(this).invoke(WeakRefHolder(WeakReference(this)))
    }

    /** The page's code is in the service: its html, from the applet's source folder, loads into its web view. */
    fun onPackagesLoaded() {
        FLog.d(TAG, "onPackagesLoaded $path")
        val html = File(host.appConfig.getMiniAppSourcePath(activity), path.substringBefore('?').addHtmlSuffix())
        pageWebView.loadUrl(FileUtils.getFileUrl(html))
    }

    fun onPackagesReady() {
        ready = true
    }

    /** The service holds the page's code: the route event that opens the page can go. */
    fun onServiceLoaded() {
        dispatchAppRouteEvent()
    }

    fun dispatchAppRouteEvent() {
        onAppRouteEvent?.invoke(this)
    }

    /** The service hears that this page opened, how ([openType]) and in which web view. */
    fun sendAppRouteEvent() {
        val data = JSONObject().put("path", host.resolvePagePath(path)).put("query", JSONObject(getQueryString(path).parseQuery()))
            .put("openType", openType).put("webviewId", pageId)
        host.sendToServiceJSBridge("onAppRoute", data.toString(), pageId, null)
    }

    fun reportError(code: Int, message: String) {
        error = Error(code, "", message)
        errorView.setTitle(message)
        errorView.visibility = View.VISIBLE
    }

    fun setNavigationBarTitle(title: String) {
        page.setNavigationTitle(title)
    }

    fun hideLoadingView() {
        toastView.hide()
    }

    fun finishLoading() {
        ready = true
        finRefreshLayout.stopRefresh()
    }

    // ---- visibility and life

    fun onShow() {
        showing = true
        startShowTimestamp = System.currentTimeMillis()
        pageWebView.onResume()
        lifecycleListeners.forEach { it.onOpen(openType) }
    }

    fun onHide() {
        showing = false
        lifecycleListeners.forEach { it.onClose(closeType ?: "") }
    }

    fun onPause() {
        pageWebView.onPause()
    }

    fun release() {
        lifecycleListeners.forEach { it.onPageDestroy() }
        lifecycleListeners.clear()
        appletXComponentManager.clear()
        pageWebView.destroy()
    }

    override fun onDetachedFromWindowByDestroy() {
        release()
    }

    fun addPageLifecycleListener(listener: PageLifecycleListener) {
        lifecycleListeners.addIfAbsent(listener)
    }

    fun removePageLifecycleListener(listener: PageLifecycleListener) {
        lifecycleListeners.remove(listener)
    }

    fun addLifecycleListener(listener: PageLifecycleListener) = addPageLifecycleListener(listener)

    fun registerPageLifecycle(listener: PageLifecycleListener) = addPageLifecycleListener(listener)

    fun unregisterPageLifecycle(listener: PageLifecycleListener) = removePageLifecycleListener(listener)

    fun enablePullDownRefresh() {
        finRefreshLayout.isEnabled = true
    }

    fun disablePullDownRefresh() {
        finRefreshLayout.isEnabled = false
    }

    fun setVideoEmbeddedFullScreen(fullScreen: Boolean) {
        finRefreshLayout.isEnabled = !fullScreen && host.appConfig.isEnablePullDownRefresh(path)
        page.setCoverVisibility(!fullScreen)
    }

    // ---- replies to the page's API calls

    /** Hands [result] to the page script's callback [callbackId]. */
    fun invokeCallback(callbackId: String?, result: String?) {
        if (callbackId == null) return
        pageWebView.executeJavaScript(
            "javascript:FinChatJSBridge.invokeCallbackHandler(${JSONObject.quote(callbackId)},${result ?: "null"})", null
        )
    }

    fun callback(callbackId: String?, result: String?) = invokeCallback(callbackId, result)

    fun sendCallback(callbackId: String?, result: String?) = invokeCallback(callbackId, result)

    fun respondToCallback(callbackId: String?, result: String?) = invokeCallback(callbackId, result)

    // ---- events

    /** An event for the page script of [webView]. */
    internal fun dispatchEvent(webView: PageWebView, event: String, data: String?, webViewIds: String?) {
        webView.sendToPageJSBridge(event, data, webView.viewId, null)
        listener.onPageCoreEvent(this, event, data, webViewIds)
    }

    internal fun sendToWebView(webView: PageWebView, event: String, data: String?, webViewIds: String?) =
        dispatchEvent(webView, event, data, webViewIds)

    /** An event for this page's script. */
    fun publishEvent(event: String, data: String?) = dispatchEvent(pageWebView, event, data, null)

    fun publish(event: String, data: String?) = publishEvent(event, data)

    fun emitWebEvent(event: String, data: String?) = publishEvent(event, data)

    fun callEvent(event: String, data: String?) = publishEvent(event, data)

    fun postToWebView(event: String, data: String?) = publishEvent(event, data)

    fun sendToComponent(event: String, data: String?) = publishEvent(event, data)

    fun invokeHandler(event: String, data: String?) = publishEvent(event, data)

    fun dispatchWebViewEvent(event: String, data: String?) = publishEvent(event, data)

    fun onWebViewEvent(event: String, data: String?) = publishEvent(event, data)

    /** An event of a native component for the service, which passes it on to the page. */
    fun publishCustomEvent(event: String, data: String?) {
        appService.sendToServiceJSBridge(event, data, pageId, null)
    }

    fun sendEvent(event: String?, data: String?) {
        if (event == null) return
        if (event.startsWith("custom_event_")) publishCustomEvent(event, data) else invokeCallback(event, data)
    }

    fun notifyEvent(event: String, data: String?) = publishCustomEvent(event, data)

    /** An event for this page's script whose answer goes to [callback]. */
    fun notifyCustomEvent(event: String, data: String?, callback: (String?) -> Unit) {
        pageWebView.sendToPageJSBridge(event, data, pageId) { callback(it) }
    }

    /** A service event for this page; [viewIds] names the web views it is for. */
    fun onEvent(event: String, viewIds: String?) {
        listener.onPageCoreEvent(this, event, null, viewIds)
    }

    /** A command from the service for this page (insert or remove the HTML web view, pull-down refresh). */
    fun onNotify(keepWebView: Boolean, viewIds: String?) {
        keepAlive = keepWebView
        listener.onPageCoreCommand(this, null, null, viewIds)
    }

    fun onScrollTo(scrollId: String) {
        publishEvent("onPageScrollTo", JSONObject().put("scrollId", scrollId).toString())
    }

    fun onTextAreaConfirm() {
        publishEvent("onKeyboardConfirm", JSONObject().put("inputId", currentInputId).toString())
    }

    // ---- native component tasks

    /** The container answers the page directly; the API's own callback then only reports success. */
    fun operateVideoPlayer(params: String, callback: ICallback) {
        videoPlayerContainer.operateVideoPlayer(params, null)
        callback.onSuccess(null)
    }

    fun invokeNativeViewTask(params: String, callback: ICallback) {
        nativeViewManager.invokeNativeViewTask(params, callback)
    }

    fun invokeLivePlayerTask(params: String, callback: ICallback) {
        livePlayerContainer.invokeLivePlayerTask(params, callback)
    }

    fun invokeLivePusherTask(params: String, callback: ICallback) {
        livePusherContainer.invokeLivePusherTask(params, callback)
    }

    private fun <T : View> layer(view: T): T {
        addView(view, MATCH_PARENT, MATCH_PARENT)
        return view
    }

    /** A native layer over the web view; its events go to the page script. */
    inner class NativeLayer : FrameLayout(activity) {
        fun dispatchEvent(event: String, data: String?, webViewIds: String?) =
            this@PageCore.dispatchEvent(pageWebView, event, data, webViewIds)
    }

    /** Tells its observers the keyboard height the page's keyboard reports. */
    internal class KeyboardHeightProvider {
        private val observers = CopyOnWriteArrayList<InputType>()

        fun addObserver(observer: InputType) {
            observers.addIfAbsent(observer)
        }

        fun removeObserver(observer: InputType) {
            observers.remove(observer)
        }

        fun notifyKeyboardHeight(height: Int, orientation: Int, isLandscape: Boolean) {
            observers.forEach { it.onKeyboardHeightChanged(height, orientation, isLandscape) }
        }
    }

    companion object {
        private const val TAG = "PageCore"
        private const val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
