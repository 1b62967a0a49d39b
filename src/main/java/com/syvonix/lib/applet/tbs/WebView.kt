/*
 * Wraps an IWebView implementation inside a FrameLayout, so the rest of the app can use one view
 * class whichever web engine backs it. The implementation is chosen once, during construction:
 * WebViewFactory receives the X5CoreChecker result and the applet config of a hosting
 * FinAppHomeActivity. The init block then adds the delegate's view as a full-size child. Almost
 * every IWebView method is forwarded unchanged to that delegate, and the touch flag is also
 * mirrored locally. The companion object holds process-wide engine settings, which choose between
 * the X5 SDK WebView and the system android.webkit.WebView.
 */
package com.syvonix.lib.applet.tbs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Picture
import android.net.http.SslCertificate
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebSettings
import android.widget.FrameLayout

import androidx.annotation.RequiresApi

import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.ext.FeatureFlags
import com.syvonix.lib.applet.modules.log.FLog

import java.io.BufferedWriter
import java.io.File

import org.json.JSONObject

open class WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    // By default the implementation is picked from the applet's config when hosted in a FinAppHomeActivity
    private val webView: IWebView = WebViewFactory.create(
        context,
        X5CoreChecker().isAvailable(context, (context as? FinAppHomeActivity)?.finAppletContainer?.getFinAppConfig()),
        (context as? FinAppHomeActivity)?.finAppletContainer?.getFinAppConfig()
    )
) : FrameLayout(context, attrs, defStyleAttr), IWebView {

    companion object {

        /**
         * Holds the last value applied by setDebugging. It stays null until the first call, so
         * that first call always gets through the equality check.
         */
        private var setDebuggingEnabled: Boolean? = null

        /**
         * Applies the X5 path only when FeatureFlags allows it for this applet kind and
         * X5CoreChecker reports availability. If the X5 call throws, the error is logged and the
         * system WebView receives the suffix instead, so one of the two engines gets it either
         * way. Android accepts a data directory suffix only before the first WebView of the
         * process is created, so this must run before any instance of this class is built.
         */
        @RequiresApi(Build.VERSION_CODES.P)
        fun applyDataDirectorySuffix(isModuleApplet: Boolean, suffix: String) {
            if (FeatureFlags.isEnabled(isModuleApplet) && X5CoreChecker().isAvailable()) {
                try {
                    com.tencent.smtt.sdk.WebView.setDataDirectorySuffix(suffix)
                } catch (e: Exception) {
                    FLog.w("WebView", "setDataDirectorySuffix error", e)
                    android.webkit.WebView.setDataDirectorySuffix(suffix)
                }
            } else {
                android.webkit.WebView.setDataDirectorySuffix(suffix)
            }
        }

        /**
         * Sends the flag to whichever engine X5CoreChecker reports as available at call time, and
         * skips repeats. For example, true then true applies only once, while a later false
         * applies again.
         */
        fun setDebugging(enable: Boolean) {
            // Only applied when the requested state differs from the last one
            if (setDebuggingEnabled == enable) {
                return
            }
            setDebuggingEnabled = enable
            if (X5CoreChecker().isAvailable()) {
                com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(enable)
            } else {
                android.webkit.WebView.setWebContentsDebuggingEnabled(enable)
            }
        }
    }

    init {
        // Attaches the delegate's view before anything else touches it. Debugging is switched on
        // only when the hosting applet config has isDebugMode true, and this block never switches
        // it off.
        initWebView()
        if ((context as? FinAppHomeActivity)?.finAppletContainer?.getFinAppConfig()?.isDebugMode == true) {
            setDebugging(true)
        }
    }

    private fun initWebView() {
        // Adds the delegate's own View, taken from getWebView, at MATCH_PARENT in both directions,
        // so the web content fills this layout.
        addView(getWebView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun addJavascriptInterface(obj: Any, interfaceName: String) {
        webView.addJavascriptInterface(obj, interfaceName)
    }

    override fun addToInnerView(view: View, width: Int, height: Int) {
        webView.addToInnerView(view, width, height)
    }

    override fun addToInnerView(view: View, params: ViewGroup.LayoutParams) {
        webView.addToInnerView(view, params)
    }

    /**
     * Local mirror of the last value passed to setWebViewShouldBeTouched. isWebViewShouldBeTouched
     * reads this copy and not the delegate, so it reports false until the setter is first called.
     */
    private var webViewShouldBeTouched = false

    override fun setWebViewShouldBeTouched(isTouched: Boolean) {
        // The delegate is updated first and the mirror second, so both hold isTouched once the
        // call returns.
        webView.setWebViewShouldBeTouched(isTouched)
        webViewShouldBeTouched = isTouched
    }

    override fun isWebViewShouldBeTouched(): Boolean {
        return webViewShouldBeTouched
    }

    override fun restorePicture(b: Bundle, dest: File): Boolean {
        return webView.restorePicture(b, dest)
    }

    override fun setMapTrackballToArrowKeys(setMap: Boolean) {
        webView.setMapTrackballToArrowKeys(setMap)
    }

    override fun dumpViewHierarchyWithProperties(out: BufferedWriter, level: Int) {
        webView.dumpViewHierarchyWithProperties(out, level)
    }

    override fun setRendererPriorityPolicy(rendererRequestedPriority: Int, waivedWhenNotVisible: Boolean) {
        webView.setRendererPriorityPolicy(rendererRequestedPriority, waivedWhenNotVisible)
    }

    override fun overlayVerticalScrollbar(): Boolean {
        return webView.overlayVerticalScrollbar()
    }

    override fun clearSslPreferences() {
        webView.clearSslPreferences()
    }

    /**
     * The callback may be null and is passed through as is; any result reaches it from the
     * delegate.
     */
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        webView.evaluateJavascript(script, callback)
    }

    override fun getUrl(): String? {
        return webView.getUrl()
    }

    /**
     * The four timing values go through untouched, and the JSONObject comes straight from the
     * delegate.
     */
    override fun reportInitPerformance(readyStart: Long, readyEnd: Int, pluginStart: Long, pluginEnd: Long): JSONObject {
        return webView.reportInitPerformance(readyStart, readyEnd, pluginStart, pluginEnd)
    }

    override fun setDownloadListener(listener: DownloadListener?) {
        webView.setDownloadListener(listener)
    }

    /**
     * Reflects the delegate fixed at construction, not a fresh X5CoreChecker check, so it can
     * differ from the engine that the companion functions pick later.
     */
    override fun isTbsWebView(): Boolean {
        return webView.isTbsWebView()
    }

    override fun setCertificate(certificate: SslCertificate?) {
        webView.setCertificate(certificate)
    }

    override fun zoomIn(): Boolean {
        return webView.zoomIn()
    }

    override fun setSysNightModeAlpha(sysNightModeAlpha: Int) {
        webView.setSysNightModeAlpha(sysNightModeAlpha)
    }

    override fun getVisibleTitleHeight(): Int {
        return webView.getVisibleTitleHeight()
    }

    override fun requestImageRef(msg: Message) {
        webView.requestImageRef(msg)
    }

    override fun setInitialScale(scaleInPercent: Int) {
        webView.setInitialScale(scaleInPercent)
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun clearCache(includeDiskFiles: Boolean) {
        webView.clearCache(includeDiskFiles)
    }

    override fun getZoomControls(): View? {
        return webView.getZoomControls()
    }

    /**
     * A negative steps value looks back in history and a positive one looks forward;
     * goBackOrForward below uses the same convention.
     */
    override fun canGoBackOrForward(steps: Int): Boolean {
        return webView.canGoBackOrForward(steps)
    }

    override fun saveWebArchive(filename: String) {
        webView.saveWebArchive(filename)
    }

    override fun getCertificate(): SslCertificate? {
        return webView.getCertificate()
    }

    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?,
        historyUrl: String?) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    override fun saveWebArchive(basename: String, autoName: Boolean, callback: ValueCallback<String>) {
        webView.saveWebArchive(basename, autoName, callback)
    }


    override fun capturePicture(): Picture? {
        return webView.capturePicture()
    }

    override fun getWebScrollX(): Int {
        return webView.getWebScrollX()
    }

    override fun pauseTimers() {
        webView.pauseTimers()
    }

    /**
     * The hit result comes from the delegate's engine, so its content depends on which
     * implementation was chosen.
     */
    override fun hitTestResult(): HitTestResult {
        return webView.hitTestResult()
    }

    override fun setHorizontalScrollbarOverlay(overlay: Boolean) {
        webView.setHorizontalScrollbarOverlay(overlay)
    }

    override fun canZoomOut(): Boolean {
        return webView.canZoomOut()
    }

    override fun documentHasImages(response: Message) {
        webView.documentHasImages(response)
    }

    override fun customDiskCachePathEnabled(isEnabled: Boolean, cachePath: String?) {
        webView.customDiskCachePathEnabled(isEnabled, cachePath)
    }

    override fun canGoForward(): Boolean {
        return webView.canGoForward()
    }

    override fun getSysNightModeAlpha(): Int {
        return webView.getSysNightModeAlpha()
    }

    override fun restoreState(inState: Bundle): WebBackForwardList? {
        return webView.restoreState(inState)
    }

    override fun clearFormData() {
        webView.clearFormData()
    }

    override fun findHierarchyView(className: String, hashCode: Int): View? {
        return webView.findHierarchyView(className, hashCode)
    }

    override fun isPrivateBrowsingEnabled(): Boolean {
        return webView.isPrivateBrowsingEnabled()
    }

    override fun getOriginalUrl(): String? {
        return webView.getOriginalUrl()
    }

    override fun setARModeEnable(enable: Boolean) {
        webView.setARModeEnable(enable)
    }

    override fun createPrintDocumentAdapter(documentName: String): Any? {
        return webView.createPrintDocumentAdapter(documentName)
    }

    /**
     * Both saveState and restoreState pass the Bundle to the same delegate, so state saved under
     * one engine is read back by that engine.
     */
    override fun saveState(outState: Bundle): WebBackForwardList? {
        return webView.saveState(outState)
    }

    override fun savePassword(host: String, username: String, password: String) {
        webView.savePassword(host, username, password)
    }

    override fun setOnScrollListener(listener: IWebView.OnScrollListener?) {
        webView.setOnScrollListener(listener)
    }

    /**
     * Returns the delegate's View, the same one initWebView added as this layout's child, not this
     * FrameLayout itself.
     */
    override fun getWebView(): View {
        return webView.getWebView()
    }

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        webView.loadData(data, mimeType, encoding)
    }

    override fun setScrollBarStyle(style: Int) {
        webView.setScrollBarStyle(style)
    }

    override fun getRendererRequestedPriority(): Int {
        return webView.getRendererRequestedPriority()
    }

    override fun getRendererPriorityWaivedWhenNotVisible(): Boolean {
        return webView.getRendererPriorityWaivedWhenNotVisible()
    }

    /**
     * Destroys only the delegate; this layout neither removes the inner view nor detaches itself
     * from its parent.
     */
    override fun destroy() {
        webView.destroy()
    }

    override fun getContentWidth(): Int {
        return webView.getContentWidth()
    }

    override fun getFavicon(): Bitmap? {
        return webView.getFavicon()
    }

    override fun getWebScrollY(): Int {
        return webView.getWebScrollY()
    }

    /**
     * Like isTbsWebView, this answers for the delegate chosen at construction.
     */
    override fun isUseX5Core(): Boolean {
        return webView.isUseX5Core()
    }

    override fun flingScroll(vx: Int, vy: Int) {
        webView.flingScroll(vx, vy)
    }

    override fun requestFocusNodeHref(hrefMsg: Message?) {
        webView.requestFocusNodeHref(hrefMsg)
    }

    override fun getContentHeight(): Int {
        return webView.getContentHeight()
    }

    override fun removeJavascriptInterface(interfaceName: String) {
        webView.removeJavascriptInterface(interfaceName)
    }

    override fun stopLoading() {
        webView.stopLoading()
    }

    override fun postUrl(url: String, postData: ByteArray) {
        webView.postUrl(url, postData)
    }

    override fun getProgress(): Int {
        return webView.getProgress()
    }

    override fun overlayHorizontalScrollbar(): Boolean {
        return webView.overlayHorizontalScrollbar()
    }

    override fun pageDown(bottom: Boolean): Boolean {
        return webView.pageDown(bottom)
    }

    override fun clearView() {
        webView.clearView()
    }

    override fun goBack() {
        webView.goBack()
    }

    override fun goForward() {
        webView.goForward()
    }

    override fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    override fun setPictureListener(listener: android.webkit.WebView.PictureListener?) {
        webView.setPictureListener(listener)
    }

    override fun setScrollBarEnabled(horizontal: Boolean, vertical: Boolean) {
        webView.setScrollBarEnabled(horizontal, vertical)
    }

    /**
     * The extra headers map is handed to the delegate as is, without a copy.
     */
    override fun loadUrl(url: String, extraHeaders: MutableMap<String, String>) {
        webView.loadUrl(url, extraHeaders)
    }

    override fun getSettings(): WebSettings {
        return webView.getSettings()
    }

    override fun goBackOrForward(steps: Int) {
        webView.goBackOrForward(steps)
    }

    override fun pageUp(top: Boolean): Boolean {
        return webView.pageUp(top)
    }

    override fun savePicture(b: Bundle, dest: File): Boolean {
        return webView.savePicture(b, dest)
    }

    override fun setVerticalScrollbarOverlay(overlay: Boolean) {
        webView.setVerticalScrollbarOverlay(overlay)
    }

    override fun setHttpAuthUsernamePassword(host: String?, realm: String?, username: String?, password: String?) {
        webView.setHttpAuthUsernamePassword(host, realm, username, password)
    }

    override fun refreshPlugins(reloadOpenPages: Boolean) {
        webView.refreshPlugins(reloadOpenPages)
    }

    override fun isDayMode(): Boolean {
        return webView.isDayMode()
    }

    override fun clearHistory() {
        webView.clearHistory()
    }

    override fun canZoomIn(): Boolean {
        return webView.canZoomIn()
    }

    override fun showDebugView(debugType: String): Boolean {
        return webView.showDebugView(debugType)
    }

    override fun getTitle(): String? {
        return webView.getTitle()
    }

    override fun copyBackForwardList(): WebBackForwardList {
        return webView.copyBackForwardList()
    }

    override fun getInnerView(): View {
        return webView.getInnerView()
    }

    /**
     * FrameLayout has no lifecycle of its own, so the host must call onPause and onResume for the
     * delegate to receive them.
     */
    override fun onPause() {
        webView.onPause()
    }

    override fun getHttpAuthUsernamePassword(host: String?, realm: String?): Array<String>? {
        return webView.getHttpAuthUsernamePassword(host, realm)
    }

    override fun reload() {
        webView.reload()
    }

    override fun freeMemory() {
        webView.freeMemory()
    }

    override fun onResume() {
        webView.onResume()
    }

    override fun invokeZoomPicker() {
        webView.invokeZoomPicker()
    }

    override fun setNetworkAvailable(networkUp: Boolean) {
        webView.setNetworkAvailable(networkUp)
    }

    override fun setDayOrNight(isDay: Boolean) {
        webView.setDayOrNight(isDay)
    }

    /**
     * Takes its own Context argument, which may differ from the one this view was built with.
     */
    override fun setVideoFullScreen(context: Context, fullScreen: Boolean): Boolean {
        return webView.setVideoFullScreen(context, fullScreen)
    }

    override fun switchToNightMode() {
        webView.switchToNightMode()
    }

    override fun switchNightMode(nightMode: Boolean) {
        webView.switchNightMode(nightMode)
    }

    override fun zoomOut(): Boolean {
        return webView.zoomOut()
    }

    override fun resumeTimers() {
        webView.resumeTimers()
    }

    override fun getScale(): Float {
        return webView.getScale()
    }

    /**
     * The client is stored by the delegate. getWebChromeClient reads it back from there, so a
     * value set directly on the delegate is visible here too.
     */
    override fun setWebChromeClient(client: WebChromeClient?) {
        webView.setWebChromeClient(client)
    }

    /**
     * The same applies to the WebViewClient: the delegate keeps it, and getWebViewClient returns
     * the delegate's copy.
     */
    override fun setWebViewClient(client: WebViewClient?) {
        webView.setWebViewClient(client)
    }

    override fun getWebViewClient(): WebViewClient? {
        return webView.getWebViewClient()
    }

    override fun getWebChromeClient(): WebChromeClient? {
        return webView.getWebChromeClient()
    }

}
