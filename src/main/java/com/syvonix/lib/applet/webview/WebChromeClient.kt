/*
 * Provides base browser callbacks keyed to IWebView, which subclasses override to react to page
 * progress, titles, JavaScript dialogs, windows, permissions and file choosing. Each callback has
 * a default that is either a no-op or a fixed answer, so a subclass only overrides what it needs.
 * Where a callback receives an updater or callback object, the default answers it at once rather
 * than leaving it pending.
 */
package com.syvonix.lib.applet.webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebStorage
import com.syvonix.lib.applet.tbs.IWebView

/**
 * Three members are not open: onRequestFocus, onPermissionRequestCanceled and the orientation
 * overload of onShowCustomView. Subclasses cannot override them.
 */
open class WebChromeClient {
    open fun onProgressChanged(webView: IWebView, newProgress: Int) {}
    open fun onReceivedTitle(webView: IWebView, title: String?) {}
    open fun onReceivedIcon(webView: IWebView, icon: Bitmap?) {}
    open fun onReceivedTouchIconUrl(webView: IWebView, url: String?, precomposed: Boolean) {}
    open fun onShowCustomView(view: View, callback: android.webkit.WebChromeClient.CustomViewCallback) {}
    open fun onHideCustomView() {}

    open fun onCreateWindow(
        webView: IWebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    )
            : Boolean {
        // Declining by default leaves resultMsg unused.
        return false
    }

    open fun onCloseWindow(webView: IWebView) {}

    fun onRequestFocus(webView: IWebView) {}

    open fun onJsAlert(
        webView: IWebView,
        url: String?,
        message: String?,
        result: JsResult
    ) = false

    open fun onJsConfirm(
        webView: IWebView,
        url: String?,
        message: String?,
        result: JsResult
    ) = false

    open fun onJsPrompt(
        webView: IWebView,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult
    ) = false

    open fun onJsBeforeUnload(
        webView: IWebView,
        url: String?,
        message: String?,
        result: JsResult
    ) = false

    @Deprecated("")
    open fun onExceededDatabaseQuota(
        url: String?,
        databaseIdentifier: String?,
        currentQuota: Long,
        estimatedSize: Long,
        totalUsedQuota: Long,
        quotaUpdater: WebStorage.QuotaUpdater
    ) {
        // Grants no extra space. Passing currentQuota back leaves the quota as it was, so a 5 MB
        // quota stays 5 MB even if estimatedSize asks for more.
        quotaUpdater.updateQuota(currentQuota)
    }

    open fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback
    ) {
        // Denies location for origin (allow false) and does not retain the choice (retain false),
        // so the prompt comes again on the next request.
        callback.invoke(origin, false, false)
    }

    open fun onGeolocationPermissionsHidePrompt() {}
    open fun onPermissionRequest(request: PermissionRequest) {}
    fun onPermissionRequestCanceled(request: PermissionRequest) {}

    @Deprecated("")
    open fun onJsTimeout() = true

    open fun onConsoleMessage(consoleMessage: ConsoleMessage) = false

    open fun getDefaultVideoPoster(): Bitmap? {
        return null
    }

    open fun getVideoLoadingProgressView(): View? {
        return null
    }

    open fun getVisitedHistory(callback: ValueCallback<Array<String?>?>) {}
    open fun onShowFileChooser(
        webView: IWebView,
        filePathCallback: ValueCallback<Array<Uri?>?>,
        fileChooserParams: android.webkit.WebChromeClient.FileChooserParams
    ) = false

    open fun openFileChooser(
        valueCallback: ValueCallback<Uri?>,
        acceptType: String,
        capture: String
    ) {
        // Delivering null finishes the pending request with no file selected, so the callback is
        // not left waiting.
        valueCallback.onReceiveValue(null)
    }

    @Deprecated("")
    fun onShowCustomView(
        view: View,
        requestedOrientation: Int,
        callback: android.webkit.WebChromeClient.CustomViewCallback
    ) {
    }
}
