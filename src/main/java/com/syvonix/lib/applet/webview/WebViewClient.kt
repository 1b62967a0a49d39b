/*
 * Base callback class for page loads, errors and requests, installed through
 * IWebView.setWebViewClient. Subclasses can change only the members marked open. Each
 * request-based overload reduces to a URL-string version, so overriding the string forms of
 * shouldOverrideUrlLoading and shouldInterceptRequest covers every path into them. By default the
 * class declines everything: nothing is overridden or intercepted, and SSL, HTTP auth and client
 * certificate requests are cancelled.
 */
package com.syvonix.lib.applet.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import com.syvonix.lib.applet.tbs.HttpAuthHandler
import com.syvonix.lib.applet.tbs.IWebView
import com.syvonix.lib.applet.tbs.WebResourceError

open class WebViewClient {

    companion object {
        /**
         * 未知错误
         */
        const val ERROR_UNKNOWN = -1
        /**
         * Consecutive negative codes from -1 through -16, so any code outside that range matches
         * none of these constants.
         */
        const val ERROR_HOST_LOOKUP = -2
        const val ERROR_UNSUPPORTED_AUTH_SCHEME = -3
        const val ERROR_AUTHENTICATION = -4
        const val ERROR_PROXY_AUTHENTICATION = -5
        const val ERROR_CONNECT = -6
        const val ERROR_IO = -7
        const val ERROR_TIMEOUT = -8
        const val ERROR_REDIRECT_LOOP = -9
        const val ERROR_UNSUPPORTED_SCHEME = -10
        const val ERROR_FAILED_SSL_HANDSHAKE = -11
        const val ERROR_BAD_URL = -12
        const val ERROR_FILE = -13
        const val ERROR_FILE_NOT_FOUND = -14
        const val ERROR_TOO_MANY_REQUESTS = -15
        const val INTERCEPT_BY_ISP = -16
    }

    open fun shouldOverrideUrlLoading(webView: IWebView, url: String?): Boolean {
        return false
    }

    open fun shouldInterceptRequest(webView: IWebView, url: String?): WebResourceResponse? {
        return null
    }

    /**
     * Drops bundle and defers to the two-argument overload, which turns request.url into a string.
     * A subclass that overrides only the string version therefore still sees these requests.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    open fun shouldInterceptRequest(
        webView: IWebView,
        request: WebResourceRequest,
        bundle: Bundle?
    ): WebResourceResponse? {
        return shouldInterceptRequest(webView, request)
    }

    /**
     * Converts request.url with toString() and hands it to the string overload, so by default the
     * result is false and loading continues.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    open fun shouldOverrideUrlLoading(webView: IWebView, request: WebResourceRequest): Boolean {
        return shouldOverrideUrlLoading(webView, request.url.toString())
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    open fun shouldInterceptRequest(
        webView: IWebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        return shouldInterceptRequest(webView, request.url.toString())
    }

    open fun onPageStarted(webView: IWebView, url: String?, favicon: Bitmap?) {

    }

    open fun onPageFinished(webView: IWebView, url: String?) {

    }

    /**
     * Functions without open are final in Kotlin, so subclasses cannot override this no-op, or
     * onScaleChanged, onUnhandledKeyEvent and the other non-open callbacks below.
     */
    fun onPageCommitVisible(webView: IWebView, url: String?) {

    }

    open fun onReceivedError(
        webView: IWebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    open fun onReceivedError(
        webView: IWebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {

    }

    open fun onReceivedHttpError(
        webView: IWebView,
        request: WebResourceRequest,
        response: WebResourceResponse
    ) {
    }

    /**
     * Declines by default. A subclass must override this and answer the handler another way to
     * accept a page with a certificate error.
     */
    open fun onReceivedSslError(webView: IWebView, handler: SslErrorHandler, error: SslError?) {
        handler.cancel()
    }

    /**
     * Not open, so every client certificate request is cancelled and no subclass can supply a
     * certificate.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun onReceivedClientCertRequest(webView: IWebView, request: ClientCertRequest) {
        request.cancel()
    }

    open fun onReceivedHttpAuthRequest(
        webView: IWebView,
        handler: HttpAuthHandler,
        host: String?,
        realm: String?
    ) {
        handler.cancel()
    }

    fun onReceivedLoginRequest(webView: IWebView, realm: String?, account: String?, args: String?) {

    }

    /**
     * Sends dontResend so form data is not posted again by default; resend is ignored and may be
     * null.
     */
    open fun onFormResubmission(webView: IWebView, dontResend: Message, resend: Message?) {
        dontResend.sendToTarget()
    }

    open fun doUpdateVisitedHistory(webView: IWebView, url: String?, isReload: Boolean) {
    }

    open fun onLoadResource(webView: IWebView, url: String?) {
    }

    /**
     * Notify the host application that the scale applied to the WebView
     * changed.
     * Defaults to a no-op.
     */
    fun onScaleChanged(webView: IWebView, oldScale: Float, newScale: Float) {

    }

    /**
     * Not open. The cancel message is sent only when present, and a null cancelMsg makes this a
     * no-op.
     */
    @Deprecated("")
    fun onTooManyRedirects(webView: IWebView, cancelMsg: Message?, continueMsg: Message?) {
        cancelMsg?.sendToTarget()
    }

    fun onUnhandledKeyEvent(webView: IWebView, event: KeyEvent?) {

    }

    /**
     * Ask [IWebView] if it can handle the keypress event,
     * or if the it want's the keypress event to be handled normally.
     * Defaults to false, causing the keypress event to be handled normally.
     */
    fun shouldOverrideKeyEvent(webView: IWebView, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * Not open, so it always reports false, whatever detail contains.
     */
    fun onRenderProcessGone(webView: IWebView, detail: RenderProcessGoneDetail?): Boolean {
        return false
    }

    @Keep
    interface RenderProcessGoneDetail {
        fun didCrash(): Boolean

        fun rendererPriorityAtExit(): Int
    }
}
