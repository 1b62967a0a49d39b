/*
 * Adapts the Tencent X5 (TBS) web view to the IWebView interface, so callers work with platform
 * android.webkit types and never with X5 ones. Each IWebView call goes to a single
 * TouchInterceptWebView that is built lazily on first use. Clients, chrome clients, listeners and
 * callbacks are wrapped in small adapter classes that translate between X5 and platform types in
 * both directions, and they pass this wrapper in place of the X5 view. The scroll listener, both
 * clients, the touch flag and the destroyed flag live on the outer object and are read by the
 * inner view and by the wrappers. When touch intercept is enabled, X5 touch and scroll callbacks
 * are routed back through a forwarder into the view's own super_ implementations.
 */
package com.syvonix.lib.applet.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Picture
import android.net.Uri
import android.net.http.SslCertificate
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.DownloadListener
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebSettings

import androidx.annotation.RequiresApi

import com.syvonix.lib.applet.modules.ext.createWithConfigurationRestore
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MainHandler
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebStorage
import com.tencent.smtt.sdk.WebViewCallbackClient
import com.tencent.smtt.sdk.WebView as TbsWebView

import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate
import com.syvonix.lib.applet.tbs.IWebView
import com.syvonix.lib.applet.tbs.WebResourceError
import com.syvonix.lib.applet.tbs.HttpAuthHandler

/**
 * 基于腾讯 X5（TBS）内核 WebView 的 IWebView 实现
 */
class TbsWebViewImpl(context: Context, enableTouchIntercept: Boolean) : IWebView {

    /**
     * Read by TouchInterceptWebView.onScrollChanged after the X5 view has updated its scroll
     * position. While this is null, scroll changes are not reported to anyone.
     */
    private var scrollListener: IWebView.OnScrollListener? = null
    /**
     * Holds the platform-style client last passed to setWebViewClient, so that getWebViewClient
     * can return it. The X5 view itself holds only the anonymous wrapper built around this client.
     */
    private var webViewClient: WebViewClient? = null
    /**
     * Holds the platform-style chrome client last passed to setWebChromeClient, for
     * getWebChromeClient. The X5 view holds only the wrapper built around it.
     */
    private var webChromeClient: WebChromeClient? = null
    /**
     * While this is true, TouchInterceptWebView takes over the current gesture and also feeds each
     * event to the inner view. It is cleared on ACTION_UP or ACTION_CANCEL, so a caller must set
     * it again for every gesture it wants handled this way.
     */
    private var webViewShouldBeTouched = false
    /**
     * Changes only through setDestroyed. executeJavaScript reads it before evaluating a script and
     * again inside the task it posts to the main thread.
     */
    private var destroyed = false

    /**
     * The view is built on first access, on whichever thread touches it first, so any early call
     * such as getWebView or a setter creates it. Kotlin's default lazy is synchronized, so only
     * one instance is ever made. The value returned by the block passed to
     * createWithConfigurationRestore becomes the view.
     */
    private val webViewLazy: TbsWebView by lazy {
        context.createWithConfigurationRestore {
            val webView = TouchInterceptWebView(context)
            // When intercept is disabled, no forwarder is installed and the view keeps X5's
            // default touch and scroll handling.
            if (enableTouchIntercept) {
                // 接管 X5 内核的触摸与滚动回调
                val forward = WebViewCallbackForwarder(webView)
                // The same forwarder serves as the view's callback client and, wrapped in
                // ForwardingWebViewClientExtension, as the X5 extension's client. Both paths
                // therefore end in the view's super_ methods.
                webView.setWebViewCallbackClient(forward)
                // The safe call skips registering the extension when x5WebViewExtension is null;
                // in that case only the callback client is in place.
                webView.x5WebViewExtension?.setWebViewClientExtension(ForwardingWebViewClientExtension(forward))
            }
            webView
        }
    }

    /**
     * Always returns true, whether or not the X5 core loaded. isUseX5Core is the method that
     * checks for the extension.
     */
    override fun isTbsWebView(): Boolean = true

    /**
     * Returns the outer X5 view. Calling this creates the view if it does not exist yet.
     */
    override fun getWebView(): android.view.View = webViewLazy

    /**
     * The inner view comes from the X5 view's view property. addToInnerView adds children to it,
     * and touch forwarding sends events to it.
     */
    override fun getInnerView(): View = webViewLazy.view

    /**
     * 是否使用X5内核
     */
    override fun isUseX5Core(): Boolean = webViewLazy.x5WebViewExtension != null

    /**
     * 提交JS任务到Web
     * @param script     JS脚本
     * @param callback   回调
     */
    override fun executeJavaScript(script: String, callback: ValueCallback<String>?) {
        // Checked first so that a view marked destroyed is never used. In that case the script is
        // only logged and the callback is never invoked.
        if (isDestroyed()) {
            FLog.w(TAG, "executeJavaScript return, webView destroyed, script=$script")
            return
        }

        // On the main thread the script runs at once. JsResultCallback passes the result on to the
        // callback and does nothing if the callback is null.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            webViewLazy.evaluateJavascript(script, JsResultCallback(callback))
            return
        }

        // From any other thread, evaluation is posted to the main handler, so this method returns
        // before the script has run.
        MainHandler.get().post(Runnable {
            // Checked again because setDestroyed may have been called between posting the task and
            // running it.
            if (isDestroyed()) {
                FLog.w(TAG, "executeJavaScript return, webView destroyed, script=$script")
                return@Runnable
            }

            // Behaves like JsResultCallback: the result is passed on only when callback is
            // non-null.
            webViewLazy.evaluateJavascript(
                script,
                object : com.tencent.smtt.sdk.ValueCallback<String> {
                    override fun onReceiveValue(value: String?) {
                        if (callback != null) {
                            callback.onReceiveValue(value)
                        }
                    }

                })
        })
    }

    /**
     * This call and the simple delegations below pass their arguments to the X5 view unchanged and
     * return its result as-is.
     */
    override fun loadUrl(url: String) = webViewLazy.loadUrl(url)
    override fun loadUrl(url: String, extraHeaders: Map<String, String>) = webViewLazy.loadUrl(url, extraHeaders)
    override fun postUrl(url: String, postData: ByteArray) = webViewLazy.postUrl(url, postData)
    override fun loadData(data: String, mimeType: String?, encoding: String?) = webViewLazy.loadData(data, mimeType, encoding)
    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) = webViewLazy.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    override fun saveWebArchive(filename: String) = webViewLazy.saveWebArchive(filename)
    /**
     * The platform callback is wrapped in an X5 ValueCallback lambda that hands each result
     * straight through.
     */
    override fun saveWebArchive(basename: String, autoname: Boolean, callback: ValueCallback<String>) =
            webViewLazy.saveWebArchive(basename, autoname, com.tencent.smtt.sdk.ValueCallback<String> { callback.onReceiveValue(it) })
    override fun stopLoading() = webViewLazy.stopLoading()
    override fun reload() = webViewLazy.reload()
    override fun goBack() = webViewLazy.goBack()
    override fun goForward() = webViewLazy.goForward()
    override fun canGoBack(): Boolean = webViewLazy.canGoBack()
    override fun canGoForward(): Boolean = webViewLazy.canGoForward()
    override fun canGoBackOrForward(steps: Int): Boolean = webViewLazy.canGoBackOrForward(steps)
    override fun goBackOrForward(steps: Int) = webViewLazy.goBackOrForward(steps)
    override fun isPrivateBrowsingEnabled(): Boolean = webViewLazy.isPrivateBrowsingEnabled
    override fun pageUp(top: Boolean): Boolean = webViewLazy.pageUp(top)
    override fun pageDown(bottom: Boolean): Boolean = webViewLazy.pageDown(bottom)
    override fun clearView() = webViewLazy.clearView()
    override fun capturePicture(): Picture? = webViewLazy.capturePicture()
    /**
     * destroy leaves the destroyed flag unchanged; callers update that flag separately through
     * setDestroyed.
     */
    override fun destroy() = webViewLazy.destroy()
    override fun onPause() = webViewLazy.onPause()
    override fun onResume() = webViewLazy.onResume()
    override fun pauseTimers() = webViewLazy.pauseTimers()
    override fun resumeTimers() = webViewLazy.resumeTimers()
    override fun requestFocusNodeHref(hrefMsg: Message?) = webViewLazy.requestFocusNodeHref(hrefMsg)
    override fun requestImageRef(msg: Message) = webViewLazy.requestImageRef(msg)
    override fun getUrl(): String? = webViewLazy.url
    override fun getOriginalUrl(): String? = webViewLazy.originalUrl
    override fun getTitle(): String? = webViewLazy.title
    override fun getFavicon(): Bitmap? = webViewLazy.favicon
    override fun getProgress(): Int = webViewLazy.progress
    override fun getScale(): Float = webViewLazy.scale
    /**
     * Installs one anonymous X5 WebViewClient that forwards each callback to webViewClient. Each
     * forwarded call passes this wrapper instead of the X5 view and converts requests, responses,
     * errors and handlers through adapters or to* conversions.
     */
    override fun setWebViewClient(webViewClient: WebViewClient?) {
        // A null client clears the X5 client and the stored field, so getWebViewClient then
        // returns null.
        if (webViewClient == null) {
            webViewLazy.setWebViewClient(null)
            this@TbsWebViewImpl.webViewClient = webViewClient
            return
        }
        webViewLazy.setWebViewClient(object : com.tencent.smtt.sdk.WebViewClient() {
            override fun doUpdateVisitedHistory(webView: TbsWebView?, url: String?, isReload: Boolean) {
                webViewClient.doUpdateVisitedHistory(this@TbsWebViewImpl, url, isReload)
            }

            override fun onFormResubmission(webView: TbsWebView?, dontResend: Message, resend: Message?) {
                webViewClient.onFormResubmission(this@TbsWebViewImpl, dontResend, resend)
            }

            override fun onLoadResource(webView: TbsWebView?, url: String?) {
                webViewClient.onLoadResource(this@TbsWebViewImpl, url)
            }

            override fun onPageCommitVisible(webView: TbsWebView?, url: String?) {
                webViewClient.onPageCommitVisible(this@TbsWebViewImpl, url)
            }

            override fun onPageFinished(webView: TbsWebView?, url: String?) {
                webViewClient.onPageFinished(this@TbsWebViewImpl, url)
            }

            override fun onPageStarted(webView: TbsWebView?, url: String?, favicon: Bitmap?) {
                webViewClient.onPageStarted(this@TbsWebViewImpl, url, favicon)
            }

            @RequiresApi(21)
            override fun onReceivedClientCertRequest(webView: TbsWebView?, request: com.tencent.smtt.export.external.interfaces.ClientCertRequest) {
                // Wrapped in ClientCertRequestAdapter, so the client's proceed, ignore or cancel
                // goes back to the same X5 request.
                webViewClient.onReceivedClientCertRequest(this@TbsWebViewImpl, ClientCertRequestAdapter(request))
            }

            override fun onReceivedError(webView: TbsWebView?, errorCode: Int, description: String?, failingUrl: String?) {
                webViewClient.onReceivedError(this@TbsWebViewImpl, errorCode, description, failingUrl)
            }

            override fun onReceivedHttpAuthRequest(webView: TbsWebView?, handler: com.tencent.smtt.export.external.interfaces.HttpAuthHandler?, host: String?, realm: String?) {
                // HttpAuthHandlerAdapter accepts a null X5 handler: it then reports false for
                // useHttpAuthUsernamePassword, and proceed and cancel do nothing.
                webViewClient.onReceivedHttpAuthRequest(this@TbsWebViewImpl, HttpAuthHandlerAdapter(handler), host, realm)
            }

            @RequiresApi(21)
            override fun onReceivedHttpError(webView: TbsWebView?, request: WebResourceRequest, errorResponse: com.tencent.smtt.export.external.interfaces.WebResourceResponse) {
                // The conversions and the client call sit inside the try, so an exception from any
                // of them is printed instead of being thrown back into X5; that HTTP error is then
                // not reported to the client.
                try {
                    webViewClient.onReceivedHttpError(this@TbsWebViewImpl, request.toWebResourceRequest(), errorResponse.toWebResourceResponse())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onReceivedLoginRequest(webView: TbsWebView?, realm: String?, account: String?, args: String?) {
                webViewClient.onReceivedLoginRequest(this@TbsWebViewImpl, realm, account, args)
            }

            override fun onReceivedSslError(webView: TbsWebView?, handler: com.tencent.smtt.export.external.interfaces.SslErrorHandler?, error: com.tencent.smtt.export.external.interfaces.SslError) {
                // Builds a platform SslError from the X5 error's primary error, certificate and
                // URL. SslErrorHandlerAdapter sends the client's proceed or cancel back to the X5
                // handler, and does nothing if the handler is null.
                webViewClient.onReceivedSslError(this@TbsWebViewImpl, SslErrorHandlerAdapter(handler), android.net.http.SslError(error.primaryError, error.certificate, error.url))
            }

            override fun onRenderProcessGone(webView: TbsWebView?, detail: com.tencent.smtt.sdk.WebViewClient.RenderProcessGoneDetail?): Boolean {
                // The client's answer goes back to X5 unchanged. A null X5 detail reads as
                // didCrash false and priority 0.
                return webViewClient.onRenderProcessGone(this@TbsWebViewImpl, RenderProcessGoneDetailAdapter(detail))
            }

            override fun onScaleChanged(webView: TbsWebView?, oldScale: Float, newScale: Float) {
                webViewClient.onScaleChanged(this@TbsWebViewImpl, oldScale, newScale)
            }

            override fun onTooManyRedirects(webView: TbsWebView?, cancelMsg: Message?, continueMsg: Message?) {
                webViewClient.onTooManyRedirects(this@TbsWebViewImpl, cancelMsg, continueMsg)
            }

            override fun onUnhandledKeyEvent(webView: TbsWebView?, event: KeyEvent?) {
                webViewClient.onUnhandledKeyEvent(this@TbsWebViewImpl, event)
            }

            @RequiresApi(21)
            override fun shouldInterceptRequest(webView: TbsWebView?, request: WebResourceRequest, extra: Bundle?): com.tencent.smtt.export.external.interfaces.WebResourceResponse? {
                // A null response from the client stays null. Any non-null response is converted
                // back to the X5 type with toWebResourceResponse.
                return webViewClient.shouldInterceptRequest(this@TbsWebViewImpl, request.let { it.toWebResourceRequest() }, extra)?.let { it.toWebResourceResponse() }
            }

            @RequiresApi(21)
            override fun shouldInterceptRequest(webView: TbsWebView?, url: String?): com.tencent.smtt.export.external.interfaces.WebResourceResponse? {
                // This URL-only overload follows the same null rule as the request-based
                // overloads.
                return webViewClient.shouldInterceptRequest(this@TbsWebViewImpl, url)?.let { it.toWebResourceResponse() }
            }

            override fun shouldOverrideKeyEvent(webView: TbsWebView?, event: KeyEvent?): Boolean {
                return webViewClient.shouldOverrideKeyEvent(this@TbsWebViewImpl, event)
            }

            override fun shouldOverrideUrlLoading(webView: TbsWebView?, url: String?): Boolean {
                // The client's boolean is returned to X5 unchanged, in this overload and in the
                // request-based one.
                return webViewClient.shouldOverrideUrlLoading(this@TbsWebViewImpl, url)
            }

            @RequiresApi(21)
            override fun onReceivedError(webView: TbsWebView?, request: WebResourceRequest, error: com.tencent.smtt.export.external.interfaces.WebResourceError?) {
                // WebResourceErrorAdapter also accepts a null X5 error; it then reports a null
                // description and error code 0.
                webViewClient.onReceivedError(this@TbsWebViewImpl, request.let { it.toWebResourceRequest() }, error.let { WebResourceErrorAdapter(it) })
            }

            @RequiresApi(21)
            override fun shouldOverrideUrlLoading(webView: TbsWebView?, request: WebResourceRequest): Boolean {
                return webViewClient.shouldOverrideUrlLoading(this@TbsWebViewImpl, request.let { it.toWebResourceRequest() })
            }

            @RequiresApi(21)
            override fun shouldInterceptRequest(webView: TbsWebView?, request: WebResourceRequest): com.tencent.smtt.export.external.interfaces.WebResourceResponse? {
                return webViewClient.shouldInterceptRequest(this@TbsWebViewImpl, request.let { it.toWebResourceRequest() })?.let { it.toWebResourceResponse() }
            }
        })
        // Every wrapper method uses the captured parameter, not this field. Replacing the client
        // therefore needs another setWebViewClient call, which installs a fresh wrapper.
        this@TbsWebViewImpl.webViewClient = webViewClient
    }

    override fun getWebViewClient(): WebViewClient? = webViewClient
    override fun setWebChromeClient(webChromeClient: WebChromeClient?) {
        // The field is stored before the wrapper is built. The wrapper methods use the captured,
        // smart-cast parameter.
        this@TbsWebViewImpl.webChromeClient = webChromeClient
        // A null client removes the X5 chrome client entirely.
        webViewLazy.setWebChromeClient(if (webChromeClient == null) null else object : com.tencent.smtt.sdk.WebChromeClient() {
            override fun getDefaultVideoPoster(): Bitmap? = webChromeClient.getDefaultVideoPoster()

            override fun getVideoLoadingProgressView(): View? = webChromeClient.getVideoLoadingProgressView()

            // StringArrayCallbackAdapter drops null entries before handing the history array back
            // to X5.
            override fun getVisitedHistory(callback: com.tencent.smtt.sdk.ValueCallback<Array<String>>) = webChromeClient.getVisitedHistory(StringArrayCallbackAdapter(callback))

            override fun onCloseWindow(window: TbsWebView?) = webChromeClient.onCloseWindow(this@TbsWebViewImpl)

            // Rebuilds the message as a platform ConsoleMessage from its text, source ID and line
            // number, and returns the client's answer.
            override fun onConsoleMessage(consoleMessage: com.tencent.smtt.export.external.interfaces.ConsoleMessage): Boolean = webChromeClient.onConsoleMessage(consoleMessage.let {
                // Each of the five X5 levels maps to the platform level with the same name; for
                // example, X5 WARNING becomes ConsoleMessage.MessageLevel.WARNING.
                ConsoleMessage(it.message(), it.sourceId(), it.lineNumber(), when (it.messageLevel()) {
                    com.tencent.smtt.export.external.interfaces.ConsoleMessage.MessageLevel.TIP -> ConsoleMessage.MessageLevel.TIP
                    com.tencent.smtt.export.external.interfaces.ConsoleMessage.MessageLevel.LOG -> ConsoleMessage.MessageLevel.LOG
                    com.tencent.smtt.export.external.interfaces.ConsoleMessage.MessageLevel.WARNING -> ConsoleMessage.MessageLevel.WARNING
                    com.tencent.smtt.export.external.interfaces.ConsoleMessage.MessageLevel.ERROR -> ConsoleMessage.MessageLevel.ERROR
                    com.tencent.smtt.export.external.interfaces.ConsoleMessage.MessageLevel.DEBUG -> ConsoleMessage.MessageLevel.DEBUG
                })
            })

            // resultMsg reaches the client unchanged, along with this wrapper as the opener.
            override fun onCreateWindow(view: TbsWebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean = webChromeClient.onCreateWindow(this@TbsWebViewImpl, isDialog, isUserGesture, resultMsg)

            // QuotaUpdaterAdapter sends the client's updateQuota call back to the X5 updater, and
            // does nothing if that updater is null.
            override fun onExceededDatabaseQuota(url: String?, databaseIdentifier: String?, quota: Long, estimatedDatabaseSize: Long, totalQuota: Long, quotaUpdater: WebStorage.QuotaUpdater) = webChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, QuotaUpdaterAdapter(quotaUpdater))

            override fun onGeolocationPermissionsHidePrompt() = webChromeClient.onGeolocationPermissionsHidePrompt()

            // The client's decision reaches the X5 callback with its origin, allow and retain
            // values unchanged.
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissionsCallback) = webChromeClient.onGeolocationPermissionsShowPrompt(origin, GeolocationCallbackAdapter(callback))

            override fun onHideCustomView() = webChromeClient.onHideCustomView()

            // The X5 result is converted with toJsResult before the client sees it; before-unload
            // and confirm dialogs use the same conversion.
            override fun onJsAlert(webView: TbsWebView?, url: String?, message: String?, result: com.tencent.smtt.export.external.interfaces.JsResult): Boolean = webChromeClient.onJsAlert(this@TbsWebViewImpl, url, message, result.toJsResult())

            override fun onJsBeforeUnload(webView: TbsWebView?, url: String?, message: String?, result: com.tencent.smtt.export.external.interfaces.JsResult): Boolean = webChromeClient.onJsBeforeUnload(this@TbsWebViewImpl, url, message, result.toJsResult())

            override fun onJsConfirm(webView: TbsWebView?, url: String?, message: String?, result: com.tencent.smtt.export.external.interfaces.JsResult): Boolean = webChromeClient.onJsConfirm(this@TbsWebViewImpl, url, message, result.toJsResult())

            // Prompts use toJsPromptResult, which carries the prompt result type along with the
            // default value.
            override fun onJsPrompt(webView: TbsWebView?, url: String?, message: String?, defaultValue: String?, result: com.tencent.smtt.export.external.interfaces.JsPromptResult): Boolean = webChromeClient.onJsPrompt(this@TbsWebViewImpl, url, message, defaultValue, result.toJsPromptResult())

            override fun onJsTimeout(): Boolean = webChromeClient.onJsTimeout()

            // The grant and cancel paths wrap the X5 request in two adapters with identical
            // forwarding; the cancel path uses PermissionRequestCanceledAdapter.
            override fun onPermissionRequest(request: com.tencent.smtt.export.external.interfaces.PermissionRequest) = webChromeClient.onPermissionRequest(request.let { PermissionRequestAdapter(it) })
            override fun onPermissionRequestCanceled(request: com.tencent.smtt.export.external.interfaces.PermissionRequest) = webChromeClient.onPermissionRequestCanceled(request.let { PermissionRequestCanceledAdapter(it) })
            override fun onProgressChanged(webView: TbsWebView?, newProgress: Int) = webChromeClient.onProgressChanged(this@TbsWebViewImpl, newProgress)

            override fun onReceivedIcon(webView: TbsWebView?, icon: Bitmap) = webChromeClient.onReceivedIcon(this@TbsWebViewImpl, icon)

            override fun onReceivedTitle(webView: TbsWebView?, title: String) = webChromeClient.onReceivedTitle(this@TbsWebViewImpl, title)

            override fun onReceivedTouchIconUrl(webView: TbsWebView?, url: String, precomposed: Boolean) = webChromeClient.onReceivedTouchIconUrl(this@TbsWebViewImpl, url, precomposed)

            override fun onRequestFocus(webView: TbsWebView?) = webChromeClient.onRequestFocus(this@TbsWebViewImpl)

            // CustomViewCallbackAdapter relays onCustomViewHidden from the client back to the X5
            // callback.
            override fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) =
                    webChromeClient.onShowCustomView(view, CustomViewCallbackAdapter(callback))

            // The client's selection goes back through FileChooserCallbackAdapter, which drops
            // null URIs. The X5 params are read live through FileChooserParamsAdapter.
            override fun onShowFileChooser(webView: TbsWebView?, filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>, fileChooserParams: com.tencent.smtt.sdk.WebChromeClient.FileChooserParams): Boolean =
                    webChromeClient.onShowFileChooser(this@TbsWebViewImpl, FileChooserCallbackAdapter(filePathCallback), FileChooserParamsAdapter(fileChooserParams))

            // The single-file chooser hands the client's URI, possibly null, back to the X5
            // callback through UriValueCallbackAdapter.
            override fun openFileChooser(uploadFile: com.tencent.smtt.sdk.ValueCallback<Uri>, acceptType: String, captureType: String) =
                    webChromeClient.openFileChooser(UriValueCallbackAdapter(uploadFile), acceptType, captureType)

            // This overload carries the requested orientation unchanged, and its callback adapter
            // relays hiding in the same way.
            override fun onShowCustomView(view: View, requestedOrientation: Int, callback: IX5WebChromeClient.CustomViewCallback) =
                    webChromeClient.onShowCustomView(view, requestedOrientation, CustomViewWithOrientationCallbackAdapter(callback))
        })
    }

    override fun getWebChromeClient(): WebChromeClient? = webChromeClient
    /**
     * The listener is wrapped even when it is null; the adapter then ignores download starts.
     */
    override fun setDownloadListener(listener: DownloadListener?) = webViewLazy.setDownloadListener(DownloadListenerAdapter(listener))
    override fun addJavascriptInterface(obj: Any, interfaceName: String) = webViewLazy.addJavascriptInterface(obj, interfaceName)
    override fun removeJavascriptInterface(interfaceName: String) = webViewLazy.removeJavascriptInterface(interfaceName)

    override fun createPrintDocumentAdapter(documentName: String): Any? = webViewLazy.createPrintDocumentAdapter(documentName)

    /**
     * toWebSettings runs on every call, with the X5 view passed along together with the X5
     * settings.
     */
    override fun getSettings(): WebSettings = webViewLazy.settings.let { it.toWebSettings(webViewLazy) }
    override fun getRendererPriorityWaivedWhenNotVisible(): Boolean = webViewLazy.getRendererPriorityWaivedWhenNotVisible()
    override fun getRendererRequestedPriority(): Int = webViewLazy.rendererRequestedPriority

    override fun savePassword(host: String, username: String, password: String) = webViewLazy.savePassword(host, username, password)
    override fun setHttpAuthUsernamePassword(host: String?, realm: String?, username: String?, password: String?) = webViewLazy.setHttpAuthUsernamePassword(host, realm, username, password)
    override fun getHttpAuthUsernamePassword(host: String?, realm: String?): Array<String>? = webViewLazy.getHttpAuthUsernamePassword(host, realm)

    /**
     * Precondition: the inner view must be a ViewGroup, otherwise the cast throws
     * ClassCastException. The same holds for the LayoutParams overload.
     */
    override fun addToInnerView(view: View, width: Int, height: Int) =
            (getInnerView() as ViewGroup).addView(view, width, height)

    override fun addToInnerView(view: View, params: android.view.ViewGroup.LayoutParams) =
            (getInnerView() as ViewGroup).addView(view, params)

    override fun canZoomIn(): Boolean = webViewLazy.canZoomIn()
    override fun canZoomOut(): Boolean = webViewLazy.canZoomOut()
    override fun zoomIn(): Boolean = webViewLazy.zoomIn()
    override fun zoomOut(): Boolean = webViewLazy.zoomOut()
    override fun clearCache(includeDiskFiles: Boolean) = webViewLazy.clearCache(includeDiskFiles)
    override fun clearFormData() = webViewLazy.clearFormData()
    override fun clearHistory() = webViewLazy.clearHistory()
    override fun clearSslPreferences() = webViewLazy.clearSslPreferences()
    /**
     * The X5 list is converted with toWebBackForwardList. saveState and restoreState convert their
     * results the same way.
     */
    override fun copyBackForwardList(): WebBackForwardList = webViewLazy.copyBackForwardList().let { it.toWebBackForwardList() }
    override fun setInitialScale(scaleInPercent: Int) = webViewLazy.setInitialScale(scaleInPercent)
    override fun invokeZoomPicker() = webViewLazy.invokeZoomPicker()
    override fun saveState(outState: Bundle): WebBackForwardList? = webViewLazy.saveState(outState).let { it.toWebBackForwardList() }
    override fun restoreState(inState: Bundle): WebBackForwardList? = webViewLazy.restoreState(inState).let { it.toWebBackForwardList() }
    /**
     * The X5 hit test result is copied into a HitTestResult with the same type and extra.
     */
    override fun hitTestResult(): HitTestResult = webViewLazy.hitTestResult.let {
        HitTestResult(it.type, it.extra)
    }

    override fun setScrollBarStyle(style: Int) = webViewLazy.setScrollBarStyle(style)
    override fun flingScroll(vx: Int, vy: Int) = webViewLazy.flingScroll(vx, vy)
    override fun getVisibleTitleHeight(): Int = webViewLazy.visibleTitleHeight
    override fun setNetworkAvailable(networkUp: Boolean) = webViewLazy.setNetworkAvailable(networkUp)
    override fun documentHasImages(response: Message) = webViewLazy.documentHasImages(response)
    override fun overlayHorizontalScrollbar(): Boolean = webViewLazy.overlayHorizontalScrollbar()
    override fun overlayVerticalScrollbar(): Boolean = webViewLazy.overlayVerticalScrollbar()
    override fun setVerticalScrollbarOverlay(overlay: Boolean) = webViewLazy.setVerticalScrollbarOverlay(overlay)
    override fun setHorizontalScrollbarOverlay(overlay: Boolean) = webViewLazy.setHorizontalScrollbarOverlay(overlay)
    override fun freeMemory() = webViewLazy.freeMemory()
    override fun setMapTrackballToArrowKeys(setMap: Boolean) = webViewLazy.setMapTrackballToArrowKeys(setMap)
    /**
     * PictureListenerAdapter passes null as the view argument and forwards only the picture.
     */
    override fun setPictureListener(listener: android.webkit.WebView.PictureListener?) = webViewLazy.setPictureListener(PictureListenerAdapter(listener))
    override fun setRendererPriorityPolicy(rendererRequestedPriority: Int, waivedWhenNotVisible: Boolean) = webViewLazy.setRendererPriorityPolicy(rendererRequestedPriority, waivedWhenNotVisible)
    override fun setCertificate(certificate: SslCertificate?) = webViewLazy.setCertificate(certificate)
    override fun getCertificate(): SslCertificate? = webViewLazy.certificate
    /**
     * Sets the flags on the outer view first, then on the X5 extension when one exists.
     */
    override fun setScrollBarEnabled(horizontal: Boolean, vertical: Boolean) {
        webView.isHorizontalScrollBarEnabled = horizontal
        webView.isVerticalScrollBarEnabled = vertical
        val ix5WebViewExtension = webViewLazy.x5WebViewExtension
        // Without an X5 extension, only the outer view's flags change and the call is logged.
        if (webViewLazy.x5WebViewExtension == null) {
            FLog.d(TAG, "setScrollBarEnabled ix5WebViewExtension is null")
            return
        }
        ix5WebViewExtension.setHorizontalScrollBarEnabled(horizontal)
        ix5WebViewExtension.setVerticalScrollBarEnabled(vertical)
        // Null track drawables are set for both axes on every call, whatever the enabled flags
        // are.
        ix5WebViewExtension.setHorizontalTrackDrawable(null)
        ix5WebViewExtension.setVerticalTrackDrawable(null)
    }

    override fun getContentHeight(): Int = webViewLazy.contentHeight
    override fun getWebScrollX(): Int = webViewLazy.webScrollX
    override fun getWebScrollY(): Int = webViewLazy.webScrollY
    /**
     * Only records the flag. It does not destroy the view; destroy does that separately.
     */
    override fun setDestroyed(destroyed: Boolean) {
        this.destroyed = destroyed
    }

    override fun isDestroyed(): Boolean = destroyed
    override fun isWebViewShouldBeTouched(): Boolean = webViewShouldBeTouched
    /**
     * Callers set this before a gesture. TouchInterceptWebView resets it when that gesture ends.
     */
    override fun setWebViewShouldBeTouched(value: Boolean) {
        webViewShouldBeTouched = value
    }

    /**
     * Replaces any earlier listener; passing null stops scroll reporting.
     */
    override fun setOnScrollListener(listener: IWebView.OnScrollListener?) {
        this.scrollListener = listener
    }

    /**
     * Forwards each query and decision to the wrapped X5 request, reading values from it on every
     * call rather than copying them.
     */
    private class ClientCertRequestAdapter(val request: com.tencent.smtt.export.external.interfaces.ClientCertRequest) : ClientCertRequest() {
        override fun getPrincipals(): Array<Principal>? = request.principals
        override fun getHost(): String = request.host
        override fun getKeyTypes(): Array<String>? = request.keyTypes
        override fun proceed(privateKey: PrivateKey?, chain: Array<X509Certificate>?) = request.proceed(privateKey, chain)
        override fun getPort(): Int = request.port
        override fun ignore() = request.ignore()
        override fun cancel() = request.cancel()
    }

    @RequiresApi(21)
    private class PermissionRequestAdapter(val request: com.tencent.smtt.export.external.interfaces.PermissionRequest) : PermissionRequest() {
        override fun getResources(): Array<String> = request.resources
        override fun grant(resources: Array<String>?) = request.grant(resources)
        override fun getOrigin(): Uri = request.origin
        override fun deny() = request.deny()
    }

    @RequiresApi(21)
    private class FileChooserParamsAdapter(val params: com.tencent.smtt.sdk.WebChromeClient.FileChooserParams) : android.webkit.WebChromeClient.FileChooserParams() {
        override fun getAcceptTypes(): Array<String> = params.acceptTypes
        override fun createIntent(): Intent = params.createIntent()
        override fun getFilenameHint(): String? = params.filenameHint
        override fun getMode(): Int = params.mode
        override fun isCaptureEnabled(): Boolean = params.isCaptureEnabled
        override fun getTitle(): CharSequence? = params.title
    }

    @RequiresApi(21)
    private class PermissionRequestCanceledAdapter(val request: com.tencent.smtt.export.external.interfaces.PermissionRequest) : PermissionRequest() {
        override fun getResources(): Array<String> = request.resources
        override fun grant(resources: Array<String>?) = request.grant(resources)
        override fun getOrigin(): Uri = request.origin
        override fun deny() = request.deny()
    }

    /**
     * A null X5 error gives a null description and error code 0.
     */
    private class WebResourceErrorAdapter(val error: com.tencent.smtt.export.external.interfaces.WebResourceError?) : WebResourceError() {
        override fun getDescription(): CharSequence? = error?.description
        override fun getErrorCode(): Int = error?.errorCode ?: 0
    }

    /**
     * Every method tolerates a null X5 handler, returning false or doing nothing.
     */
    private class HttpAuthHandlerAdapter(val handler: com.tencent.smtt.export.external.interfaces.HttpAuthHandler?) : HttpAuthHandler {

        override fun useHttpAuthUsernamePassword(): Boolean = handler?.useHttpAuthUsernamePassword() ?: false
        override fun proceed(username: String, password: String) {
            handler?.proceed(username, password)
        }

        override fun cancel() {
            handler?.cancel()
        }
    }

    /**
     * Both decisions are ignored when the X5 handler is null.
     */
    private class SslErrorHandlerAdapter(val handler: com.tencent.smtt.export.external.interfaces.SslErrorHandler?) : SslErrorHandler {
        override fun proceed() {
            handler?.proceed()
        }

        override fun cancel() {
            handler?.cancel()
        }
    }

    /**
     * A null detail reports didCrash false and renderer priority 0.
     */
    private class RenderProcessGoneDetailAdapter(val detail: com.tencent.smtt.sdk.WebViewClient.RenderProcessGoneDetail?) : WebViewClient.RenderProcessGoneDetail {
        override fun didCrash(): Boolean = detail?.didCrash() ?: false
        override fun rendererPriorityAtExit(): Int = detail?.rendererPriorityAtExit() ?: 0
    }

    /**
     * An inner class, so it reads the outer touch flag and scroll listener. Instances are created
     * only by webViewLazy.
     */
    inner class TouchInterceptWebView(context: Context?) : TbsWebView(context) {
        override fun onTouchEvent(ev: MotionEvent?): Boolean {
            // The inner view gets the event in addition to the super.onTouchEvent call below, so
            // both see every event of the gesture.
            if (isWebViewShouldBeTouched()) {
                view.onTouchEvent(ev)
            }

            val action = ev?.action
            // The reset comes after forwarding, so the final UP or CANCEL still reaches the inner
            // view.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                //一次 touch 事件结束后将 webViewShouldBeTouched 重置为 false
                setWebViewShouldBeTouched(false)
            }

            // The super result is returned whether or not the event was also forwarded.
            return super.onTouchEvent(ev)
        }

        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
            //如果webViewShouldBeTouched为true，截获此次touch事件，不再继续传递，在onTouchEvent向内部view传递事件
            if (isWebViewShouldBeTouched()) {
                // Returning true routes every remaining event of the gesture to this view's
                // onTouchEvent, and children stop receiving them.
                return true
            }

            return super.onInterceptTouchEvent(ev)
        }

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            // Super runs first; the listener then gets the same new left and top and old left and
            // top values.
            super.onScrollChanged(l, t, oldl, oldt)
            scrollListener?.onScrollChanged(l, t, oldl, oldt)
        }
    }

    /**
     * Passes the script result to the platform callback; a null callback drops the result.
     */
    private class JsResultCallback(val callback: ValueCallback<String>?) : com.tencent.smtt.sdk.ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            callback?.onReceiveValue(value)
        }
    }

    private class DownloadListenerAdapter(val listener: DownloadListener?) : com.tencent.smtt.sdk.DownloadListener {
        override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
            listener?.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
        }
    }

    /**
     * The platform listener sees null as its view argument, because only the picture is handed
     * over.
     */
    private class PictureListenerAdapter(val listener: android.webkit.WebView.PictureListener?) : TbsWebView.PictureListener {

        override fun onNewPicture(webView: TbsWebView?, picture: Picture?) {
            listener?.onNewPicture(null, picture)
        }
    }

    /**
     * Passes the platform URI, including null, on to the X5 callback, and does nothing if that
     * callback is null.
     */
    private class UriValueCallbackAdapter(val callback: com.tencent.smtt.sdk.ValueCallback<Uri>?) : ValueCallback<Uri?> {
        override fun onReceiveValue(value: Uri?) {
            callback?.onReceiveValue(value)
        }
    }

    /**
     * Relays hiding for the orientation variant of onShowCustomView, and does nothing if the
     * callback is null.
     */
    private class CustomViewWithOrientationCallbackAdapter(val callback: IX5WebChromeClient.CustomViewCallback?): android.webkit.WebChromeClient.CustomViewCallback {
        override fun onCustomViewHidden() {
            callback?.onCustomViewHidden()
        }
    }

    /**
     * Null entries are removed before X5 sees the array: for example [a, null, b] becomes [a, b],
     * and a null array stays null.
     */
    private class FileChooserCallbackAdapter(val callback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>?) : ValueCallback<Array<Uri?>?> {
        override fun onReceiveValue(value: Array<Uri?>?) {
            callback?.onReceiveValue(value?.filterNotNull()?.toTypedArray())
        }
    }

    /**
     * Relays onCustomViewHidden to the X5 callback, and does nothing if that callback is null.
     */
    private class CustomViewCallbackAdapter(val callback: IX5WebChromeClient.CustomViewCallback?): android.webkit.WebChromeClient.CustomViewCallback {
        override fun onCustomViewHidden() {
            callback?.onCustomViewHidden()
        }
    }

    /**
     * Forwards origin, allow and retain unchanged; a null X5 callback makes this a no-op.
     */
    private class GeolocationCallbackAdapter(val callback: GeolocationPermissionsCallback?) : android.webkit.GeolocationPermissions.Callback {
        override fun invoke(origin: String?, allow: Boolean, retain: Boolean) {
            callback?.invoke(origin, allow, retain)
        }
    }

    /**
     * Forwards the new quota unchanged; a null X5 updater makes this a no-op.
     */
    private class QuotaUpdaterAdapter(private val quotaUpdater: WebStorage.QuotaUpdater?): android.webkit.WebStorage.QuotaUpdater {
        override fun updateQuota(newQuota: Long) {
            quotaUpdater?.updateQuota(newQuota)
        }
    }

    /**
     * Filters null entries in the same way as FileChooserCallbackAdapter. The wrapped X5 callback
     * is non-null here.
     */
    private class StringArrayCallbackAdapter(val callback: com.tencent.smtt.sdk.ValueCallback<Array<String>>) : ValueCallback<Array<String?>?> {
        override fun onReceiveValue(value: Array<String?>?) {
            callback.onReceiveValue(value?.filterNotNull()?.toTypedArray())
        }
    }

    /**
     * Registered on the X5 extension. Each override routes into the shared forwarder, so extension
     * callbacks and callback-client calls behave the same.
     */
    private class ForwardingWebViewClientExtension(private val forwarder: WebViewCallbackForwarder) : ProxyWebViewClientExtension() {
        override fun onTouchEvent(event: MotionEvent?, view: View?): Boolean = forwarder.onTouchEvent(event, view)

        override fun computeScroll(view: View?) = forwarder.computeScroll(view)

        override fun dispatchTouchEvent(event: MotionEvent?, view: View?): Boolean = forwarder.dispatchTouchEvent(event, view)

        override fun onInterceptTouchEvent(event: MotionEvent?, view: View?): Boolean = forwarder.onInterceptTouchEvent(event, view)

        override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean, view: View?) = forwarder.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view)

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View?) = forwarder.onScrollChanged(l, t, oldl, oldt, view)

        override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean, view: View?): Boolean = forwarder.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view)
    }

    /**
     * Each method calls the matching super_ method on the view, which keeps X5's default
     * behaviour; the view argument is ignored.
     */
    private class WebViewCallbackForwarder(private val webView: TouchInterceptWebView) : WebViewCallbackClient {
        override fun onInterceptTouchEvent(event: MotionEvent?, view: View?): Boolean {
            return this.webView.super_onInterceptTouchEvent(event)
        }

        override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean, view: View?) {
            // clampedX means the horizontal scroll hit an edge. Allowing interception again lets
            // an enclosing parent take over the rest of the gesture.
            if (clampedX) {
                val parent = this.webView.parent
                parent?.requestDisallowInterceptTouchEvent(false)
            }
            this.webView.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        }

        override fun computeScroll(view: View?) {
            this.webView.super_computeScroll()
        }

        override fun dispatchTouchEvent(event: MotionEvent?, view: View?): Boolean {
            return this.webView.super_dispatchTouchEvent(event)
        }

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View?) {
            this.webView.super_onScrollChanged(l, t, oldl, oldt)
        }

        override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean, view: View?): Boolean {
            return this.webView.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)
        }

        override fun onTouchEvent(event: MotionEvent?, view: View?): Boolean {
            return this.webView.super_onTouchEvent(event)
        }

        /**
         * Intentionally empty: the invalidate callback does nothing here.
         */
        override fun invalidate() {
        }
    }

    companion object {
        /**
         * Tag used for FLog messages from this class.
         */
        private const val TAG = "TbsWebView"
    }
}
