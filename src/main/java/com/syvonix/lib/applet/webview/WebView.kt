/*
 * Wraps one IWebView engine inside a FrameLayout, so callers get a view that implements IWebView
 * itself. WebViewFactory chooses the engine at construction, given whether TbsChecker allows the
 * X5 core under the global and per-applet disable flags. The engine's view is then added as a
 * child that fills the frame. Each IWebView method forwards straight to that engine, so the
 * wrapper keeps no navigation state of its own. The companion holds process-wide switches: the
 * data directory suffix, and a cached web-contents debugging flag shared by all instances.
 */
package com.syvonix.lib.applet.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Picture
import android.net.http.SslCertificate
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebSettings
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.tbs.IWebView

/**
 * Abstract, so only subclasses are created, and always from code: there is no (Context,
 * AttributeSet) constructor for layout inflation, which is why the ViewConstructor lint is
 * suppressed. The webView default argument is evaluated when the constructor is called, so the
 * engine exists before init runs initWebView. Passing an explicit IWebView skips WebViewFactory
 * and TbsChecker entirely.
 */
@SuppressLint("ViewConstructor")
internal abstract class WebView(
    context: Context,
    finAppConfig: FinAppConfig,
    /**
     * Webview是否用于显示组件（Extended）
     */
    val forShowComponent: Boolean,
    /**
     * 当前FinApp实例相关信息，用于判断是否禁用x5
     */
    val finAppInfo: FinAppInfo?,
    /**
     * 当前支持[android.webkit.WebView]和[com.tencent.smtt.sdk.WebView]
     */
    private val webView: IWebView = WebViewFactory.createWebView(
        context,
        TbsChecker.canUseTbsWithX5(context, finAppConfig.isDisableTbs(), finAppInfo?.isDisableTbs()),
        finAppConfig, forShowComponent, finAppInfo
    )
) : FrameLayout(context), IWebView {
    /**
     * Attaches the engine view first, then turns debugging on only in debug mode. Nothing in this
     * block turns it off, and the flag lives in the companion, so one debug-mode instance leaves
     * debugging enabled for later non-debug instances too.
     */
    init {
        initWebView()

        if (finAppConfig.isDebugMode()) {
            setDebuggingEnabled(true)
        }
    }

    /**
     * Adds the engine's view with MATCH_PARENT in both directions so it fills the frame.
     * ViewGroup.addView throws if that view already has a parent, so one engine view cannot be
     * shared between two wrappers.
     */
    private fun initWebView() {
        addView(
            getWebView(),
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Returns the engine's own view, the child added in initWebView, not this FrameLayout.
     */
    override fun getWebView(): View {
        return webView.getWebView()
    }

    override fun isUseX5Core(): Boolean {
        return webView.isUseX5Core()
    }

    override fun isTbsWebView(): Boolean {
        return webView.isTbsWebView()
    }

    override fun addJavascriptInterface(obj: Any, interfaceName: String) {
        webView.addJavascriptInterface(obj, interfaceName)
    }

    /**
     * Leaves positioning at x, y to the engine; the overload taking ViewGroup.LayoutParams near
     * the end of the class also forwards its arguments unchanged.
     */
    override fun addToInnerView(view: View, x: Int, y: Int) {
        webView.addToInnerView(view, x, y)
    }

    override fun getInnerView(): View {
        return webView.getInnerView()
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

    override fun createPrintDocumentAdapter(documentName: String): Any? {
        return webView.createPrintDocumentAdapter(documentName)
    }

    /**
     * Only the engine is told to destroy itself. This wrapper stays in its parent and keeps the
     * engine view as its child, and isDestroyed/setDestroyed read and write the engine's flag
     * rather than any field here.
     */
    override fun destroy() {
        webView.destroy()
    }

    override fun documentHasImages(response: Message) {
        webView.documentHasImages(response)
    }

    /**
     * A null callback is passed through unchanged; whether a result is delivered, and on which
     * thread, is up to the engine.
     */
    override fun executeJavaScript(
        script: String,
        callback: ValueCallback<String>?
    ) {
        webView.executeJavaScript(script, callback)
    }

    override fun flingScroll(vx: Int, vy: Int) {
        webView.flingScroll(vx, vy)
    }

    override fun freeMemory() {
        webView.freeMemory()
    }

    override fun getCertificate(): SslCertificate? {
        return webView.getCertificate()
    }

    override fun getContentHeight(): Int {
        return webView.getContentHeight()
    }

    override fun getFavicon(): Bitmap? {
        return webView.getFavicon()
    }

    /**
     * May return null; the nullable host and realm are handed to the engine as given.
     */
    override fun getHttpAuthUsernamePassword(host: String?, realm: String?): Array<String>? {
        return webView.getHttpAuthUsernamePassword(host, realm)
    }

    override fun getOriginalUrl(): String? {
        return webView.getOriginalUrl()
    }

    override fun getProgress(): Int {
        return webView.getProgress()
    }

    override fun getViewId(): Int {
        return webView.getViewId()
    }

    override fun getRendererPriorityWaivedWhenNotVisible(): Boolean {
        return webView.getRendererPriorityWaivedWhenNotVisible()
    }

    override fun getRendererRequestedPriority(): Int {
        return webView.getRendererRequestedPriority()
    }

    override fun getScale(): Float {
        return webView.getScale()
    }

    override fun getSettings(): WebSettings {
        return webView.getSettings()
    }

    override fun getTitle(): String? {
        return webView.getTitle()
    }

    override fun getUrl(): String? {
        return webView.getUrl()
    }

    override fun getVisibleTitleHeight(): Int {
        return webView.getVisibleTitleHeight()
    }

    /**
     * Returns whatever client the engine holds, which is the one last passed to setWebChromeClient
     * through this wrapper or directly to the engine.
     */
    override fun getWebChromeClient(): WebChromeClient? {
        return webView.getWebChromeClient()
    }

    override fun getWebScrollX(): Int {
        return webView.getWebScrollX()
    }

    override fun getWebScrollY(): Int {
        return webView.getWebScrollY()
    }

    override fun getWebViewClient(): WebViewClient? {
        return webView.getWebViewClient()
    }

    /**
     * goBack, goBackOrForward and goForward return the engine call's Unit result, which is the
     * same as simply calling it.
     */
    override fun goBack() {
        return webView.goBack()
    }

    override fun goBackOrForward(steps: Int) {
        return webView.goBackOrForward(steps)
    }

    override fun goForward() {
        return webView.goForward()
    }

    /**
     * Returns the engine's HitTestResult, a value object whose equality depends on both type and
     * extra.
     */
    override fun hitTestResult(): HitTestResult {
        return webView.hitTestResult()
    }

    override fun invokeZoomPicker() {
        webView.invokeZoomPicker()
    }

    override fun isDestroyed(): Boolean {
        return webView.isDestroyed()
    }

    override fun isPrivateBrowsingEnabled(): Boolean {
        return webView.isPrivateBrowsingEnabled()
    }

    override fun isWebViewShouldBeTouched(): Boolean {
        return webView.isWebViewShouldBeTouched()
    }

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        webView.loadData(data, mimeType, encoding)
    }

    override fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun loadUrl(url: String, extraHeaders: Map<String, String>) {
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

    override fun requestFocusNodeHref(hrefMsg: Message?) {
        webView.requestFocusNodeHref(hrefMsg)
    }

    override fun requestImageRef(msg: Message) {
        webView.requestImageRef(msg)
    }

    /**
     * restoreState and saveState both use the caller's Bundle and return the engine's back/forward
     * list, which may be null.
     */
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

    override fun saveWebArchive(
        basename: String,
        autoname: Boolean,
        callback: ValueCallback<String>
    ) {
        webView.saveWebArchive(basename, autoname, callback)
    }

    /**
     * The web, service and page bridge senders differ only in which engine method they reach;
     * event, params, viewId and callback may each be null and are forwarded as is.
     */
    override fun sendToWebJSBridge(
        event: String?,
        params: String?,
        viewId: Int?,
        callback: ValueCallback<String>?
    ) {
        webView.sendToWebJSBridge(event, params, viewId, callback)
    }

    override fun sendToServiceJSBridge(
        event: String?,
        params: String?,
        viewId: Int?,
        callback: ValueCallback<String>?
    ) {
        webView.sendToServiceJSBridge(event, params, viewId, callback)
    }

    override fun sendToPageJSBridge(
        event: String?,
        params: String?,
        viewId: Int?,
        callback: ValueCallback<String>?
    ) {
        webView.sendToPageJSBridge(event, params, viewId, callback)
    }

    override fun setCertificate(certificate: SslCertificate?) {
        webView.setCertificate(certificate)
    }

    /**
     * Writes the engine's destroyed flag directly, so it can disagree with whether destroy was
     * actually called.
     */
    override fun setDestroyed(destroyed: Boolean) {
        webView.setDestroyed(destroyed)
    }

    override fun setDownloadListener(listener: DownloadListener?) {
        webView.setDownloadListener(listener)
    }

    override fun setHorizontalScrollbarOverlay(overlay: Boolean) {
        webView.setHorizontalScrollbarOverlay(overlay)
    }

    override fun setHttpAuthUsernamePassword(
        host: String?,
        realm: String?,
        username: String?,
        password: String?
    ) {
        webView.setHttpAuthUsernamePassword(host, realm, username, password)
    }

    override fun setInitialScale(scaleInPercent: Int) {
        webView.setInitialScale(scaleInPercent)
    }

    override fun setMapTrackballToArrowKeys(setMap: Boolean) {
        webView.setMapTrackballToArrowKeys(setMap)
    }

    override fun setNetworkAvailable(networkUp: Boolean) {
        webView.setNetworkAvailable(networkUp)
    }

    override fun setOnScrollListener(listener: IWebView.OnScrollListener?) {
        webView.setOnScrollListener(listener)
    }

    override fun setPictureListener(listener: android.webkit.WebView.PictureListener?) {
        webView.setPictureListener(listener)
    }

    override fun setRendererPriorityPolicy(
        rendererRequestedPriority: Int,
        waivedWhenNotVisible: Boolean
    ) {
        webView.setRendererPriorityPolicy(rendererRequestedPriority, waivedWhenNotVisible)
    }

    override fun setScrollBarEnabled(scrollbarH: Boolean, scrollbarV: Boolean) {
        webView.setScrollBarEnabled(scrollbarH, scrollbarV)
    }

    override fun setScrollBarStyle(style: Int) {
        webView.setScrollBarStyle(style)
    }

    override fun setVerticalScrollbarOverlay(overlay: Boolean) {
        webView.setVerticalScrollbarOverlay(overlay)
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        webView.setWebChromeClient(client)
    }

    override fun setWebViewClient(client: WebViewClient?) {
        webView.setWebViewClient(client)
    }

    override fun setWebViewShouldBeTouched(shouldBeTouched: Boolean) {
        webView.setWebViewShouldBeTouched(shouldBeTouched)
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

    override fun addToInnerView(
        view: View,
        params: ViewGroup.LayoutParams
    ) {
        webView.addToInnerView(view, params)
    }

    companion object {
        /**
         * Sets the process data directory suffix and needs API 28, like the platform method it
         * calls. When X5 cannot be used but the TBS WebView class is present, the TBS method is
         * tried first; any Exception is logged, the platform method runs instead, and the function
         * returns early. In every other case only the platform method runs, for example when
         * canUseTbsWithX5 is true. The platform call must happen before the process first creates
         * a WebView.
         */
        @RequiresApi(28)
        fun applyDataDirectorySuffix(canUseTbsWithX5: Boolean, suffix: String) {
            if (!canUseTbsWithX5 && TbsChecker.hasWebViewClass()) {
                try {
                    com.tencent.smtt.sdk.WebView.setDataDirectorySuffix(suffix)
                } catch (e: Exception) {
                    FLog.w("WebView", "setDataDirectorySuffix error", e)
                    android.webkit.WebView.setDataDirectorySuffix(suffix)
                }
                return
            }
            android.webkit.WebView.setDataDirectorySuffix(suffix)
        }

        /**
         * Last value applied by setDebuggingEnabled. It is null until the first call, so the first
         * call always goes through, whatever its value.
         */
        private var setDebuggingEnabled: Boolean? = null

        /**
         * Skips calls that repeat the value already applied: true, true, false applies true once,
         * skips the second true, then applies false. The TBS class is used whenever it is present,
         * regardless of whether any instance chose the X5 core.
         */
        fun setDebuggingEnabled(enabled: Boolean) {
            if (setDebuggingEnabled == enabled) return
            setDebuggingEnabled = enabled
            if (TbsChecker.hasWebViewClass()) {
                com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(enabled)
            } else {
                android.webkit.WebView.setWebContentsDebuggingEnabled(enabled)
            }
        }
    }

}
