/*
 * Adapts the platform android.webkit.WebView to the IWebView interface, with nearly every method
 * forwarding to one lazily created HoleRenderWebView. The client setters wrap the interface's
 * WebViewClient and WebChromeClient in anonymous platform clients that translate each callback and
 * hand back this wrapper instead of the platform view. A shared destroyed flag, changed only
 * through setDestroyed, makes script execution, URL and data-with-base-URL loading and JavaScript
 * interface registration log a warning and return. When hole rendering is enabled, views given to
 * addToInnerView go into the WebView's parent beneath it and are remembered, so HoleRenderWebView
 * can let touches on their visible Cover children pass through. The webViewShouldBeTouched flag
 * makes the WebView intercept all child touches until an up or cancel event clears it.
 */
package com.syvonix.lib.applet.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Picture
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage

import androidx.annotation.RequiresApi

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.ext.createWithConfigurationRestore
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.cover.Cover
import com.syvonix.lib.applet.render.hole.HoleViewUtils
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.tbs.IWebView
import com.syvonix.lib.applet.tbs.WebResourceError
import com.syvonix.lib.applet.tbs.HttpAuthHandler

/**
 * The enableHoleRender argument reaches only HoleRenderWebView, where it gates the over-scroll
 * release. addToInnerView decides placement separately, from finAppConfig and finAppInfo through
 * HoleViewUtils.resolveFlag. finAppInfo may be null and is passed on as a null flag in that case.
 */
internal class WebKitWebView(context: Context, private val finAppConfig: FinAppConfig, enableHoleRender: Boolean, private val finAppInfo: FinAppInfo?) : IWebView {
    /**
     * Holds the interface-level client for getWebViewClient. The platform view gets its own
     * translating wrapper, built in setWebViewClient.
     */
    private var webViewClient: WebViewClient? = null

    /**
     * Holds the interface-level client for getWebChromeClient. It is assigned before the platform
     * wrapper is built, so the getter reflects the new client as soon as the setter is called.
     */
    private var webChromeClient: WebChromeClient? = null
    /**
     * Containers placed beside the WebView by addToInnerView. isTouchOnHoleRenderView scans them
     * on every ACTION_DOWN to decide whether a touch belongs to a covering view.
     */
    private val supportHoleRenderViews by lazy { ArrayList<ViewGroup>() }
    /**
     * Created on first access by any member, including getInnerView and the destroyed-guarded
     * calls past their check. Every delegating method below therefore builds the view if it does
     * not exist yet.
     */
    private val webView by lazy {
        // The WebView is built with the original context, not the one handed to the lambda
        context.createWithConfigurationRestore {
            HoleRenderWebView(context, enableHoleRender)
        }
    }
    /**
     * Stored by setOnScrollListener and invoked from HoleRenderWebView.onScrollChanged after the
     * platform has handled the scroll.
     */
    private var scrollListener: IWebView.OnScrollListener? = null

    /**
     * Registration is skipped once the destroyed flag is set, so objects are never bound to a view
     * the caller has marked as finished.
     */
    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface(obj: Any, interfaceName: String) {
        if (destroyed) {
            FLog.w(TAG, "addJavascriptInterface return, webView destroyed")
            return
        }
        webView.addJavascriptInterface(obj, interfaceName)
    }

    /**
     * Wraps the raw size in plain ViewGroup.LayoutParams and uses the same placement rules as the
     * params overload.
     */
    override fun addToInnerView(view: View, width: Int, height: Int) {
        addToInnerView(view, ViewGroup.LayoutParams(width, height))
    }

    /**
     * Chooses between two placements. With hole rendering enabled and a view that supports it, the
     * view goes into the WebView's parent. Otherwise it becomes a child of the WebView itself.
     */
    override fun addToInnerView(view: View, params: ViewGroup.LayoutParams) {
        // Both the resolved config flag and the view's own support must be true. If either is
        // false, the view falls through to the plain child branch.
        if (HoleViewUtils.resolveFlag(finAppConfig.isEnableHoleRender(), finAppInfo?.isEnableHoleRender())
                && HoleViewUtils.run { view.isSupportHoleRender() }) {
            // Makes the web page background see-through, so views inserted beneath the WebView
            // stay visible through it.
            webView.setBackgroundColor(Color.TRANSPARENT)
            // Requires the WebView to already be attached to a ViewGroup parent. The cast throws
            // if the parent is null or is some other kind of ViewParent.
            val parent = webView.parent as ViewGroup
            // Inserting at the WebView's own index pushes it one slot later, so the new view is
            // drawn underneath. Example: children [A, webView] give index 1, which yields [A,
            // view, webView].
            parent.addView(view, parent.indexOfChild(webView), params)
            // Only ViewGroups are recorded, because the touch check searches their descendants for
            // Cover views. A plain View is still inserted but is never hit-tested.
            if (view is ViewGroup) {
                supportHoleRenderViews += view
            }
        } else {
            // WebView is itself a ViewGroup, so the view is laid over the page content and scrolls
            // with the WebView's own child handling.
            webView.addView(view, params)
        }
    }

    override fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    override fun canGoBackOrForward(steps: Int): Boolean {
        return webView.canGoBackOrForward(steps)
    }

    override fun canGoForward(): Boolean {
        return webView.canGoForward()
    }

    override fun canZoomIn(): Boolean {
        return webView.canZoomIn()
    }

    override fun canZoomOut(): Boolean {
        return webView.canZoomOut()
    }

    override fun capturePicture(): Picture? {
        return webView.capturePicture()
    }

    override fun clearCache(includeDiskFiles: Boolean) {
        webView.clearCache(includeDiskFiles)
    }

    override fun clearFormData() {
        webView.clearFormData()
    }

    override fun clearHistory() {
        webView.clearHistory()
    }

    override fun clearSslPreferences() {
        webView.clearSslPreferences()
    }

    override fun clearView() {
        webView.clearView()
    }

    override fun copyBackForwardList(): WebBackForwardList {
        return webView.copyBackForwardList()
    }

    override fun createPrintDocumentAdapter(name: String): Any? {
        return webView.createPrintDocumentAdapter(name)
    }

    /**
     * Forwards to the platform but leaves the destroyed flag unchanged. The guarded methods only
     * stop once a caller has also called setDestroyed(true).
     */
    override fun destroy() {
        webView.destroy()
    }

    override fun documentHasImages(response: Message) {
        webView.documentHasImages(response)
    }

    /**
     * Returns immediately when already marked destroyed. Otherwise it posts the evaluation through
     * MainHandler, so the script runs later rather than inside this call.
     */
    override fun executeJavaScript(script: String, callback: ValueCallback<String>?) {
        if (destroyed) {
            FLog.w(TAG, "executeJavaScript return, webView destroyed, script=$script")
            return
        }
        // The flag is checked again inside the posted block, because setDestroyed may run between
        // posting and execution. A script queued just before teardown is then dropped with the
        // same warning.
        MainHandler.post {
            if (destroyed) {
                FLog.w(TAG, "executeJavaScript return, webView destroyed, script=$script")
                return@post
            }
            // The platform result string is handed to the optional callback unchanged. A null
            // callback means the result is simply discarded.
            webView.evaluateJavascript(script) {
                callback?.onReceiveValue(it)
            }
        }
    }

    override fun flingScroll(velocityX: Int, velocityY: Int) {
        webView.flingScroll(velocityX, velocityY)
    }

    override fun freeMemory() {
        webView.freeMemory()
    }

    override fun getCertificate(): SslCertificate? {
        return webView.certificate
    }

    override fun getContentHeight(): Int {
        return webView.contentHeight
    }

    override fun getFavicon(): Bitmap? {
        return webView.favicon
    }

    /**
     * Copies the platform result's type and extra into the interface's HitTestResult, so callers
     * never hold the platform object.
     */
    override fun hitTestResult(): HitTestResult {
        val hitTestResult = webView.hitTestResult
        return HitTestResult(hitTestResult.type, hitTestResult.extra)
    }

    override fun getHttpAuthUsernamePassword(host: String?, realm: String?): Array<String>? {
        return webView.getHttpAuthUsernamePassword(host, realm)
    }

    /**
     * getInnerView and getWebView return the same HoleRenderWebView instance.
     */
    override fun getInnerView(): View {
        return webView
    }

    override fun getOriginalUrl(): String? {
        return webView.originalUrl
    }

    override fun getProgress(): Int {
        return webView.progress
    }

    /**
     * The renderer priority API exists only from API 26. Older devices report false here.
     */
    override fun getRendererPriorityWaivedWhenNotVisible(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.rendererPriorityWaivedWhenNotVisible
        } else false
    }

    /**
     * Below API 26 the requested priority is reported as 0, matching the fallback in
     * RenderProcessGoneDetailWrapper.
     */
    override fun getRendererRequestedPriority(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.rendererRequestedPriority
        } else 0
    }

    override fun getScale(): Float {
        return webView.scale
    }

    override fun getSettings(): WebSettings {
        return webView.settings
    }

    override fun getTitle(): String? {
        return webView.title
    }

    override fun getUrl(): String? {
        return webView.url
    }

    /**
     * This implementation has no separate title bar, so the height is a constant 0.
     */
    override fun getVisibleTitleHeight(): Int {
        return 0
    }

    override fun getWebChromeClient(): WebChromeClient? {
        return webChromeClient
    }

    override fun getWebScrollX(): Int {
        return webView.scrollX
    }

    override fun getWebScrollY(): Int {
        return webView.scrollY
    }

    override fun getWebView(): View {
        return webView
    }

    override fun getWebViewClient(): WebViewClient? {
        return webViewClient
    }

    override fun goBack() {
        webView.goBack()
    }

    override fun goBackOrForward(steps: Int) {
        webView.goBackOrForward(steps)
    }

    override fun goForward() {
        webView.goForward()
    }

    override fun invokeZoomPicker() {
        webView.invokeZoomPicker()
    }

    /**
     * Written only by setDestroyed. It is read by the guarded methods and again inside the posted
     * block of executeJavaScript.
     */
    private var destroyed = false

    override fun isDestroyed(): Boolean = destroyed

    override fun setDestroyed(destroyed: Boolean) {
        this.destroyed = destroyed
    }

    override fun isPrivateBrowsingEnabled(): Boolean {
        return webView.isPrivateBrowsingEnabled
    }

    /**
     * Both this and isUseX5Core return a constant false for this class.
     */
    override fun isTbsWebView(): Boolean {
        return false
    }

    override fun isUseX5Core(): Boolean {
        return false
    }

    /**
     * The flag is set by setWebViewShouldBeTouched and also cleared by HoleRenderWebView on
     * ACTION_UP and ACTION_CANCEL. A true value lasts for at most one gesture unless the caller
     * sets it again.
     */
    override fun isWebViewShouldBeTouched(): Boolean {
        return webViewShouldBeTouched
    }

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        webView.loadData(data, mimeType, encoding)
    }

    /**
     * Guarded like loadUrl. Content is not loaded into a view already marked destroyed.
     */
    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        if (destroyed) {
            FLog.w(TAG, "loadDataWithBaseURL return, webView destroyed")
            return
        }
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    /**
     * The destroyed check comes before webView is touched, so a call after teardown creates
     * nothing and loads nothing.
     */
    override fun loadUrl(url: String) {
        if (destroyed) {
            FLog.w(TAG, "loadUrl return, webView destroyed")
            return
        }
        webView.loadUrl(url)
    }

    /**
     * Same guard as the single-argument overload. The headers map goes to the platform as given.
     */
    override fun loadUrl(url: String, extraHeaders: Map<String, String>) {
        if (destroyed) {
            FLog.w(TAG, "loadUrl return, webView destroyed")
            return
        }
        webView.loadUrl(url, extraHeaders)
    }

    override fun onPause() {
        webView.onPause()
    }

    override fun onResume() {
        webView.onResume()
    }

    override fun overlayHorizontalScrollbar(): Boolean {
        return webView.overlayHorizontalScrollbar()
    }

    override fun overlayVerticalScrollbar(): Boolean {
        return webView.overlayVerticalScrollbar()
    }

    override fun pageDown(bottom: Boolean): Boolean {
        return webView.pageDown(bottom)
    }

    override fun pageUp(top: Boolean): Boolean {
        return webView.pageUp(top)
    }

    /**
     * The platform timer pause applies to WebView layout, parsing and JavaScript timers
     * process-wide, not only to this instance.
     */
    override fun pauseTimers() {
        webView.pauseTimers()
    }

    override fun postUrl(url: String, postData: ByteArray) {
        webView.postUrl(url, postData)
    }

    override fun reload() {
        webView.reload()
    }

    override fun removeJavascriptInterface(interfaceName: String) {
        webView.removeJavascriptInterface(interfaceName)
    }

    override fun requestFocusNodeHref(message: Message?) {
        webView.requestFocusNodeHref(message)
    }

    override fun requestImageRef(message: Message) {
        webView.requestImageRef(message)
    }

    override fun restoreState(inState: Bundle): WebBackForwardList? {
        return webView.restoreState(inState)
    }

    override fun resumeTimers() {
        webView.resumeTimers()
    }

    override fun savePassword(host: String, username: String, password: String) {
        webView.savePassword(host, username, password)
    }

    override fun saveState(outState: Bundle): WebBackForwardList? {
        return webView.saveState(outState)
    }

    override fun saveWebArchive(filename: String) {
        webView.saveWebArchive(filename)
    }

    /**
     * The callback is passed inside ValueCallbackWrapper, which simply forwards each received
     * value.
     */
    override fun saveWebArchive(basename: String, autoname: Boolean, callback: ValueCallback<String>) {
        webView.saveWebArchive(basename, autoname, ValueCallbackWrapper(callback))
    }

    override fun setCertificate(certificate: SslCertificate?) {
        webView.setCertificate(certificate)
    }

    /**
     * A wrapper is installed even for a null listener, so the platform always holds a non-null
     * listener. With null, download starts are dropped silently.
     */
    override fun setDownloadListener(listener: DownloadListener?) {
        webView.setDownloadListener(DownloadListenerWrapper(listener))
    }

    override fun setHorizontalScrollbarOverlay(overlay: Boolean) {
        webView.setHorizontalScrollbarOverlay(overlay)
    }

    override fun setHttpAuthUsernamePassword(host: String?, realm: String?, username: String?, password: String?) {
        webView.setHttpAuthUsernamePassword(host, realm, username, password)
    }

    override fun setInitialScale(scaleInPercent: Int) {
        webView.setInitialScale(scaleInPercent)
    }

    override fun setMapTrackballToArrowKeys(enabled: Boolean) {
        webView.setMapTrackballToArrowKeys(enabled)
    }

    override fun setNetworkAvailable(networkUp: Boolean) {
        webView.setNetworkAvailable(networkUp)
    }

    /**
     * Only stored here. Events reach it through HoleRenderWebView.onScrollChanged and are not
     * routed through the platform.
     */
    override fun setOnScrollListener(listener: IWebView.OnScrollListener?) {
        scrollListener = listener
    }

    /**
     * As with downloads, a non-null wrapper is installed even when the listener is null. The
     * wrapper passes the picture on but not the view.
     */
    override fun setPictureListener(listener: android.webkit.WebView.PictureListener?) {
        webView.setPictureListener(PictureListenerWrapper(listener))
    }

    /**
     * On devices below API 26 this call does nothing and the requested policy is dropped.
     */
    override fun setRendererPriorityPolicy(rendererRequestedPriority: Int, waivedWhenNotVisible: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(rendererRequestedPriority, waivedWhenNotVisible)
        }
    }

    override fun setScrollBarEnabled(horizontal: Boolean, vertical: Boolean) {
        webView.isHorizontalScrollBarEnabled = horizontal
        webView.isVerticalScrollBarEnabled = vertical
    }

    override fun setScrollBarStyle(style: Int) {
        webView.scrollBarStyle = style
    }

    override fun setVerticalScrollbarOverlay(overlay: Boolean) {
        webView.setVerticalScrollbarOverlay(overlay)
    }

    /**
     * A null client clears the platform chrome client outright. A non-null one is wrapped so every
     * callback that carries a platform WebView passes this wrapper instead.
     */
    override fun setWebChromeClient(client: WebChromeClient?) {
        this.webChromeClient = client
        if (client == null) {
            webView.webChromeClient = null
        } else {
            webView.webChromeClient = object : android.webkit.WebChromeClient() {
                override fun getDefaultVideoPoster(): Bitmap? {
                    return client.getDefaultVideoPoster()
                }

                override fun getVideoLoadingProgressView(): View? {
                    return client.getVideoLoadingProgressView()
                }

                override fun getVisitedHistory(callback: ValueCallback<Array<String?>?>) {
                    return client.getVisitedHistory(callback)
                }

                override fun onCloseWindow(window: android.webkit.WebView?) {
                    client.onCloseWindow(this@WebKitWebView)
                }

                // The three-argument platform overload is turned into a ConsoleMessage with level
                // TIP. Its arguments are reordered to the constructor's order: message, sourceID,
                // lineNumber.
                override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String?) {
                    client.onConsoleMessage(ConsoleMessage(message, sourceID, lineNumber, ConsoleMessage.MessageLevel.TIP))
                }

                override fun onCreateWindow(
                    view: android.webkit.WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message
                ): Boolean {
                    return client.onCreateWindow(this@WebKitWebView, isDialog, isUserGesture, resultMsg)
                }

                override fun onExceededDatabaseQuota(
                    url: String?,
                    databaseIdentifier: String?,
                    quota: Long,
                    estimatedDatabaseSize: Long,
                    totalQuota: Long,
                    quotaUpdater: WebStorage.QuotaUpdater
                ) {
                    return client.onExceededDatabaseQuota(
                        url,
                        databaseIdentifier,
                        quota,
                        estimatedDatabaseSize,
                        totalQuota,
                        quotaUpdater
                    )
                }

                override fun onGeolocationPermissionsHidePrompt() {
                    return client.onGeolocationPermissionsHidePrompt()
                }

                override fun onGeolocationPermissionsShowPrompt(
                    origin: String?,
                    callback: GeolocationPermissions.Callback
                ) {
                    return client.onGeolocationPermissionsShowPrompt(origin, callback)
                }

                override fun onHideCustomView() {
                    return client.onHideCustomView()
                }

                override fun onJsAlert(
                    view: android.webkit.WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult
                ): Boolean {
                    // The platform JsResult is converted through toJsResult, so the client
                    // confirms or cancels the dialog through the interface's type.
                    return client.onJsAlert(this@WebKitWebView, url, message, result.toJsResult())
                }

                override fun onJsBeforeUnload(
                    view: android.webkit.WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult
                ): Boolean {
                    return client.onJsBeforeUnload(this@WebKitWebView, url, message, result.toJsResult())
                }

                override fun onJsConfirm(
                    view: android.webkit.WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult
                ): Boolean {
                    return client.onJsConfirm(this@WebKitWebView, url, message, result.toJsResult())
                }

                override fun onJsPrompt(
                    view: android.webkit.WebView?,
                    url: String?,
                    message: String?,
                    defaultValue: String?,
                    result: JsPromptResult
                ): Boolean {
                    // Prompts use toJsPromptResult, so the client can return the entered text
                    // along with confirm or cancel.
                    return client.onJsPrompt(this@WebKitWebView, url, message, defaultValue, result.toJsPromptResult())
                }

                override fun onJsTimeout(): Boolean {
                    return client.onJsTimeout()
                }

                override fun onPermissionRequest(request: PermissionRequest) {
                    return client.onPermissionRequest(request)
                }

                override fun onPermissionRequestCanceled(request: PermissionRequest) {
                    return client.onPermissionRequestCanceled(request)
                }

                override fun onProgressChanged(view: android.webkit.WebView?, newProgress: Int) {
                    client.onProgressChanged(this@WebKitWebView, newProgress)
                }

                override fun onReceivedIcon(view: android.webkit.WebView?, icon: Bitmap?) {
                    client.onReceivedIcon(this@WebKitWebView, icon)
                }

                override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) {
                    client.onReceivedTitle(this@WebKitWebView, title)
                }

                override fun onReceivedTouchIconUrl(view: android.webkit.WebView?, url: String?, precomposed: Boolean) {
                    client.onReceivedTouchIconUrl(this@WebKitWebView, url, precomposed)
                }

                override fun onRequestFocus(view: android.webkit.WebView?) {
                    client.onRequestFocus(this@WebKitWebView)
                }

                // The custom view and its callback pass through unchanged. Only the platform view
                // parameters are swapped for this wrapper elsewhere.
                override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                    client.onShowCustomView(view, callback)
                }

                override fun onShowFileChooser(
                    webView: android.webkit.WebView?,
                    filePathCallback: ValueCallback<Array<Uri?>?>,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    return client.onShowFileChooser(this@WebKitWebView, filePathCallback, fileChooserParams)
                }

                override fun onShowCustomView(view: View, requestedOrientation: Int, callback: CustomViewCallback) {
                    client.onShowCustomView(view, requestedOrientation, callback)
                }

                // The ConsoleMessage overload returns the client's boolean, so the client decides
                // whether the message counts as handled.
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    return client.onConsoleMessage(consoleMessage)
                }
            }
        }
    }

    /**
     * Unlike the chrome client, a null client installs a fresh default platform WebViewClient
     * rather than null. The field is assigned only after the platform client is in place.
     */
    override fun setWebViewClient(client: WebViewClient?) {
        if (client == null) {
            webViewClient = null
            webView.webViewClient = android.webkit.WebViewClient()
        } else {
            webView.webViewClient = object : android.webkit.WebViewClient() {
                override fun doUpdateVisitedHistory(view: android.webkit.WebView?, url: String?, isReload: Boolean) {
                    client.doUpdateVisitedHistory(this@WebKitWebView, url, isReload)
                }

                override fun onFormResubmission(
                    view: android.webkit.WebView?,
                    dontResend: Message,
                    resend: Message?
                ) {
                    client.onFormResubmission(this@WebKitWebView, dontResend, resend)
                }

                override fun onLoadResource(view: android.webkit.WebView?, url: String?) {
                    client.onLoadResource(this@WebKitWebView, url)
                }

                override fun onPageCommitVisible(view: android.webkit.WebView?, url: String?) {
                    client.onPageCommitVisible(this@WebKitWebView, url)
                }

                override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                    client.onPageFinished(this@WebKitWebView, url)
                }

                override fun onPageStarted(view: android.webkit.WebView?, url: String?, favicon: Bitmap?) {
                    client.onPageStarted(this@WebKitWebView, url, favicon)
                }

                // Client certificate requests pass the platform ClientCertRequest through without
                // wrapping.
                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onReceivedClientCertRequest(view: android.webkit.WebView?, request: ClientCertRequest) {
                    client.onReceivedClientCertRequest(this@WebKitWebView, request)
                }

                // This legacy overload carries only a code, description and URL. The API 23
                // overload below wraps the error object instead.
                override fun onReceivedError(
                    view: android.webkit.WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    client.onReceivedError(this@WebKitWebView, errorCode, description, failingUrl)
                }

                // The platform error is wrapped in WebResourceErrorWrapper, which exposes only its
                // description and error code.
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onReceivedError(
                    view: android.webkit.WebView?,
                    request: WebResourceRequest,
                    error: android.webkit.WebResourceError
                ) {
                    client.onReceivedError(this@WebKitWebView, request, WebResourceErrorWrapper(error))
                }

                // The handler is wrapped, so the client can proceed with credentials, cancel, or
                // query stored-credential use through the interface type.
                override fun onReceivedHttpAuthRequest(
                    view: android.webkit.WebView?,
                    handler: android.webkit.HttpAuthHandler,
                    host: String?,
                    realm: String?
                ) {
                    client.onReceivedHttpAuthRequest(this@WebKitWebView,
                            HttpAuthHandlerWrapper(handler),
                            host,
                            realm)
                }

                override fun onReceivedHttpError(
                    view: android.webkit.WebView?,
                    request: WebResourceRequest,
                    errorResponse: WebResourceResponse
                ) {
                    client.onReceivedHttpError(this@WebKitWebView, request, errorResponse)
                }

                override fun onReceivedLoginRequest(
                    view: android.webkit.WebView?,
                    realm: String?,
                    account: String?,
                    args: String?
                ) {
                    client.onReceivedLoginRequest(this@WebKitWebView, realm, account, args)
                }

                // SslErrorHandlerWrapper exposes only proceed and cancel. The SslError itself
                // passes through unchanged and may be null.
                override fun onReceivedSslError(
                    view: android.webkit.WebView?,
                    handler: android.webkit.SslErrorHandler,
                    error: SslError?
                ) {
                    client.onReceivedSslError(this@WebKitWebView,
                            SslErrorHandlerWrapper(handler),
                            error)
                }

                // The client's return value goes straight back to the platform. The detail is
                // wrapped so a null detail reads as not crashed, with priority 0.
                override fun onRenderProcessGone(
                    view: android.webkit.WebView?,
                    detail: RenderProcessGoneDetail?
                ): Boolean {
                    return client.onRenderProcessGone(this@WebKitWebView, RenderProcessGoneDetailWrapper(detail))
                }

                override fun onScaleChanged(view: android.webkit.WebView?, oldScale: Float, newScale: Float) {
                    client.onScaleChanged(this@WebKitWebView, oldScale, newScale)
                }

                override fun onTooManyRedirects(view: android.webkit.WebView?, cancelMsg: Message?, continueMsg: Message?) {
                    client.onTooManyRedirects(this@WebKitWebView, cancelMsg, continueMsg)
                }

                override fun onUnhandledKeyEvent(view: android.webkit.WebView?, event: KeyEvent?) {
                    client.onUnhandledKeyEvent(this@WebKitWebView, event)
                }

                // There are two intercept overloads. This one takes the full request object, and
                // the one below takes only the URL string.
                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun shouldInterceptRequest(view: android.webkit.WebView?, request: WebResourceRequest): WebResourceResponse? {
                    return client.shouldInterceptRequest(this@WebKitWebView, request)
                }

                override fun shouldInterceptRequest(view: android.webkit.WebView?, url: String?): WebResourceResponse? {
                    return client.shouldInterceptRequest(this@WebKitWebView, url)
                }

                override fun shouldOverrideKeyEvent(view: android.webkit.WebView?, event: KeyEvent?): Boolean {
                    return client.shouldOverrideKeyEvent(this@WebKitWebView, event)
                }

                // The request-based override decision is passed through. The URL-string overload
                // below covers the older callback form.
                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, request: WebResourceRequest): Boolean {
                    return client.shouldOverrideUrlLoading(this@WebKitWebView, request)
                }

                override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, url: String?): Boolean {
                    return client.shouldOverrideUrlLoading(this@WebKitWebView, url)
                }
            }
        }
        // Runs for both branches. After a null call, getWebViewClient returns null even though a
        // default platform client is installed.
        this.webViewClient = client
    }

    /**
     * Read by isWebViewShouldBeTouched and onInterceptTouchEvent. It is cleared automatically when
     * a touch gesture ends.
     */
    private var webViewShouldBeTouched = false
    override fun setWebViewShouldBeTouched(shouldBeTouched: Boolean) {
        webViewShouldBeTouched = shouldBeTouched
    }

    override fun stopLoading() {
        webView.stopLoading()
    }

    override fun zoomIn(): Boolean {
        return webView.zoomIn()
    }

    override fun zoomOut(): Boolean {
        return webView.zoomOut()
    }

    /**
     * The inner class shares the outer class's scroll listener and touch flag, and its own
     * enableHoleRender value controls the over-scroll release.
     */
    private inner class HoleRenderWebView(context: Context, private val enableHoleRender : Boolean) : android.webkit.WebView(context) {

        /**
         * Returning true steals every event of the gesture from views added inside the WebView, so
         * the page itself receives them while the flag is set.
         */
        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
            if (isWebViewShouldBeTouched()) {
                return true
            }
            return super.onInterceptTouchEvent(ev)
        }

        override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {

            // The release applies only when hole rendering was enabled at construction and the
            // horizontal scroll hit its limit. Vertical clamping never releases the parent.
            if (enableHoleRender && clampedX) {
                // 如果WebView滚动到左|右边界，那么要释放对事件的拦截，使左|右滑事件交给父View处理，绕开WebView的拦截逻辑
                val parentX = parent
                parentX?.requestDisallowInterceptTouchEvent(false)
            }

            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        }

        /**
         * The listener gets the same new and old offsets after the platform has updated its scroll
         * state.
         */
        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)
            scrollListener?.onScrollChanged(l, t, oldl, oldt)
        }

        /**
         * Reset at the start of every event. Only ACTION_DOWN can set it to true.
         */
        private var touchConsumed = false

        /**
         * Returning false on ACTION_DOWN makes Android stop delivering that gesture to this view.
         * The parent then offers it to the hole-render containers drawn beneath. Move events still
         * reach super.
         */
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            touchConsumed = false

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchConsumed = isTouchOnHoleRenderView(event)
                }
                // Ending the gesture clears the forced interception, so the next touch again goes
                // through the normal child dispatch.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // 放开web对事件的拦截
                    setWebViewShouldBeTouched(false)
                }
            }

            // Example: a DOWN at a point inside a visible Cover sets touchConsumed to true, so the
            // WebView returns false and the page never sees the press.
            if (touchConsumed) return false

            return super.onTouchEvent(event)
        }
    }

    /**
     * The method is only reached from ACTION_DOWN with a non-null event. The null-handling on the
     * coordinates passes them through withDefaultZero.
     */
    private fun isTouchOnHoleRenderView(event: MotionEvent?): Boolean {
        HoleViewUtils.apply {
            // Every recorded container is searched, including duplicates if one was added twice. A
            // match in any of them ends the search.
            supportHoleRenderViews.forEach { holeRenderContainer ->
                for (cover in holeRenderContainer.getAllChildViews(Cover::class.java)) {
                    // Hidden covers and covers with zero width or height are skipped, so they
                    // never block touches from reaching the page.
                    if (cover.visibility == View.VISIBLE && cover.width > 0 && cover.height > 0) {
                        val rect = cover.getRectOnScreen()
                        // Raw coordinates are screen-relative and truncated to Int, for example
                        // 120.7 becomes 120. The rectangle from getRectOnScreen is checked against
                        // that point.
                        if (rect.contains(event?.rawX?.toInt().withDefaultZero().toInt(), event?.rawY?.toInt().withDefaultZero().toInt())) {
                            return true
                        }
                    }
                }
            }
        }
        // No visible cover contained the point, so the WebView handles the touch normally.
        return false
    }


    companion object {
        /**
         * Log tag for the destroyed-state warnings.
         */
        private const val TAG = "WebKitWebView"
    }

    /**
     * Accepts a null listener so setDownloadListener can always install a non-null platform
     * listener. All five download arguments are forwarded as received.
     */
    private class DownloadListenerWrapper(
        private val listener: DownloadListener?
    ) : DownloadListener {

        override fun onDownloadStart(
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimeType: String?,
            contentLength: Long
        ) {
            listener?.onDownloadStart(
                url,
                userAgent,
                contentDisposition,
                mimeType,
                contentLength
            )
        }
    }

    /**
     * Adapts the platform SSL handler to the interface's SslErrorHandler. getViewContext reports
     * null because no context is kept here.
     */
    private class SslErrorHandlerWrapper(private val handler: android.webkit.SslErrorHandler) : SslErrorHandler {

        override fun proceed() {
            handler.proceed()
        }

        override fun cancel() {
            handler.cancel()
        }

        override fun getViewContext(): Context? = null
    }

    /**
     * Adapts the platform HTTP auth handler. Credentials and the stored-credential query go
     * straight to the platform handler.
     */
    private class HttpAuthHandlerWrapper(private val handler: android.webkit.HttpAuthHandler) : HttpAuthHandler {

        override fun cancel() {
            handler.cancel()
        }

        override fun proceed(username: String, password: String) {
            handler.proceed(username, password)
        }

        override fun useHttpAuthUsernamePassword(): Boolean {
            return handler.useHttpAuthUsernamePassword()
        }
    }

    /**
     * Forwards each value to an optional callback. With null, values are dropped without error.
     */
    private class ValueCallbackWrapper<T>(
        private val callback: ValueCallback<T>?
    ) : ValueCallback<T> {

        override fun onReceiveValue(value: T) {
            callback?.onReceiveValue(value)
        }
    }

    /**
     * Only built inside onRenderProcessGone, which the platform calls from API 26 on. A null
     * detail maps to false for didCrash and 0 for priority.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private class RenderProcessGoneDetailWrapper(private val detail: RenderProcessGoneDetail?) :
        WebViewClient.RenderProcessGoneDetail {

        override fun didCrash(): Boolean {
            return detail?.didCrash() ?: false
        }

        override fun rendererPriorityAtExit(): Int {
            return detail?.rendererPriorityAtExit() ?: 0
        }
    }

    /**
     * Exposes the platform error's description and code through the interface's WebResourceError
     * subclass.
     */
    private class WebResourceErrorWrapper(private val error: android.webkit.WebResourceError) :
        WebResourceError() {

        override fun getDescription(): CharSequence? {
            return error.description
        }

        override fun getErrorCode(): Int {
            return error.errorCode
        }
    }

    /**
     * Passes null as the view and forwards only the picture. A null listener means new pictures
     * are ignored.
     */
    private class PictureListenerWrapper(private val listener: android.webkit.WebView.PictureListener?) : android.webkit.WebView.PictureListener {

        override fun onNewPicture(view: android.webkit.WebView?, picture: Picture?) {
            listener?.onNewPicture(null, picture)
        }
    }

}
