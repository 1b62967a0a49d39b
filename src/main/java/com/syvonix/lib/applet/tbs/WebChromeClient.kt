/*
 * Provides do-nothing defaults for page, dialog, window, permission and file-chooser callbacks
 * raised on an IWebView, so a subclass overrides only the events it needs. Methods returning
 * Boolean return false by default, except onJsTimeout, which returns true. Methods returning a
 * Bitmap or View return null. The few methods that act settle the Android callback they receive
 * rather than leaving it pending. Members not marked open (the three-argument onShowCustomView,
 * onRequestFocus and onPermissionRequestCanceled) cannot be overridden, so their empty bodies are
 * final.
 */
package com.syvonix.lib.applet.tbs

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebStorage
import com.syvonix.lib.applet.webview.JsPromptResult
import com.syvonix.lib.applet.webview.JsResult

open class WebChromeClient {

    open fun onProgressChanged(view: IWebView, newProgress: Int) {
    }

    open fun onReceivedTitle(view: IWebView, title: String?) {
    }

    open fun onReceivedIcon(view: IWebView, icon: Bitmap?) {
    }

    open fun onReceivedTouchIconUrl(view: IWebView, url: String?, precomposed: Boolean) {
    }

    open fun onJsAlert(view: IWebView, url: String?, message: String?, result: JsResult): Boolean {
        return false
    }

    open fun onJsConfirm(view: IWebView, url: String?, message: String?, result: JsResult): Boolean {
        return false
    }

    open fun onJsPrompt(view: IWebView, url: String?, message: String?, defaultValue: String?, result: JsPromptResult): Boolean {
        return false
    }

    open fun onJsBeforeUnload(view: IWebView, url: String?, message: String?, result: JsResult): Boolean {
        return false
    }

    @Deprecated("")
    open fun onExceededDatabaseQuota(url: String?, databaseIdentifier: String?,
                                     quota: Long, estimatedDatabaseSize: Long,
                                     totalQuota: Long, quotaUpdater: WebStorage.QuotaUpdater) {
        // Passes back the unchanged current quota, so no extra storage is granted: with a quota of
        // 5 MB and an estimated size of 8 MB, the limit stays at 5 MB.
        quotaUpdater.updateQuota(quota)
    }

    @Deprecated("")
    open fun onReachedMaxAppCacheSize(requiredStorage: Long, quota: Long, quotaUpdater: WebStorage.QuotaUpdater) {
        quotaUpdater.updateQuota(quota)
    }

    open fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback) {
        // Denies the origin (allow is false) and asks not to retain the decision (retain is
        // false), so the page can prompt again later.
        callback.invoke(origin, false, false)
    }

    open fun onGeolocationPermissionsHidePrompt() {
    }

    /**
     * The request is neither granted nor denied here.
     */
    open fun onPermissionRequest(request: PermissionRequest) {
    }

    open fun onShowCustomView(view: View, callback: android.webkit.WebChromeClient.CustomViewCallback) {
    }

    @Deprecated("")
    fun onShowCustomView(view: View, requestedOrientation: Int,
                                callback: android.webkit.WebChromeClient.CustomViewCallback) {
    }

    open fun onHideCustomView() {
    }

    open fun onCreateWindow(view: IWebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        return false
    }

    open fun onCloseWindow(view: IWebView) {
    }

    fun onRequestFocus(view: IWebView) {
    }

    open fun getDefaultVideoPoster(): Bitmap? {
        return null
    }

    @Deprecated("")
    open fun onJsTimeout(): Boolean {
        return true
    }

    fun onPermissionRequestCanceled(request: PermissionRequest) {
    }

    open fun onShowFileChooser(view: IWebView,
                               filePathCallback: ValueCallback<Array<Uri>>,
                               fileChooserParams: android.webkit.WebChromeClient.FileChooserParams): Boolean {
        return false
    }

    open fun openFileChooser(uploadFile: ValueCallback<Uri>, acceptType: String, capture: String) {
        // Delivers null to the callback, which ends the upload request with no file chosen.
        uploadFile.onReceiveValue(null)
    }

    open fun getVideoLoadingProgressView(): View? {
        return null
    }

    /**
     * The callback is never invoked here.
     */
    open fun getVisitedHistory(callback: ValueCallback<Array<String>>) {

    }

    public open fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        return false
    }

}
