/*
 * Adapts objects from the Tencent X5 web SDK to their android.webkit counterparts, plus one
 * response type in the reverse direction, so callers written against the platform API can drive an
 * X5 view. Most adapters are anonymous subclasses that keep the X5 object and forward each call
 * when it is made. A read through the wrapper therefore sees the X5 object's state at that moment,
 * and a write changes the X5 object directly. The two response converters work differently: they
 * copy fields into a new object when called. Enum-valued settings are mapped constant by constant,
 * with a fallback for null or unmatched values, so some values do not survive a round trip.
 */
package com.syvonix.lib.applet.webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.WebBackForwardList
import android.webkit.WebHistoryItem
import androidx.annotation.RequiresApi

/**
 * Wraps the X5 history list without copying it. Each getter reads the X5 list when it is called,
 * so the wrapper follows later navigation. Nested items are wrapped again on each access, so two
 * calls to getCurrentItem return distinct wrapper objects around the same X5 item.
 */
internal fun com.tencent.smtt.sdk.WebBackForwardList.toWebBackForwardList(): WebBackForwardList {
    return object : WebBackForwardList() {
        override fun getCurrentIndex(): Int {
            return this@toWebBackForwardList.currentIndex
        }

        override fun getCurrentItem(): WebHistoryItem? {
            // If X5 has no current item, the safe call returns null instead of wrapping anything.
            return this@toWebBackForwardList.currentItem?.toWebHistoryItem()
        }

        override fun getItemAtIndex(index: Int): WebHistoryItem {
            // The index is passed to X5 unchanged, so the valid range and the behaviour for a bad
            // index are decided by the X5 list.
            return this@toWebBackForwardList.getItemAtIndex(index).toWebHistoryItem()
        }

        override fun getSize(): Int {
            return this@toWebBackForwardList.size
        }

        override fun clone(): WebBackForwardList {
            // Clone builds a fresh wrapper over the same X5 list rather than a snapshot, so the
            // clone keeps changing along with the original.
            return this@toWebBackForwardList.toWebBackForwardList()
        }
    }
}

/**
 * Uses the same live-wrapper pattern for a single history entry. The labelled
 * this@toWebHistoryItem is needed because a bare this inside the object would mean the platform
 * WebHistoryItem being built.
 */
internal fun com.tencent.smtt.sdk.WebHistoryItem.toWebHistoryItem(): WebHistoryItem {
    return object : WebHistoryItem() {
        override fun getFavicon(): Bitmap? {
            return this@toWebHistoryItem.favicon
        }

        override fun getOriginalUrl(): String {
            return this@toWebHistoryItem.originalUrl
        }

        override fun getTitle(): String {
            return this@toWebHistoryItem.title
        }

        override fun getUrl(): String {
            return this@toWebHistoryItem.url
        }

        /**
         * Like the list clone, this wraps the same X5 item again, so getId on the clone returns
         * the same identity-hash value as on the original.
         */
        override fun clone(): WebHistoryItem {
            return this@toWebHistoryItem.toWebHistoryItem()
        }

        // Hidden from apps, but abstract in the full platform jar this build compiles against.
        override fun getId(): Int = System.identityHashCode(this@toWebHistoryItem)
    }
}

/**
 * Builds a platform WebSettings view over an X5 WebSettings. The receiver is copied into setting
 * because, inside the anonymous object, this refers to the platform settings being built. The
 * webView parameter is read only by setForceDark, which needs the view's settings extension.
 * Getters read X5 on each call and setters write straight through, except where a method below
 * returns a fixed value or ignores its input.
 */
@Suppress("DEPRECATION")
internal fun com.tencent.smtt.sdk.WebSettings.toWebSettings(webView: com.tencent.smtt.sdk.WebView): android.webkit.WebSettings {
    val setting = this
    return object : android.webkit.WebSettings() {
        // Hidden from apps, but abstract in the full platform jar this build compiles against: X5
        // keeps the nav dump, overscroll background and plugin flags; the others have no X5 setting.
        override fun setNavDump(enabled: Boolean) = setting.setNavDump(enabled)
        override fun getNavDump(): Boolean = setting.navDump
        override fun setUseWebViewBackgroundForOverscrollBackground(view: Boolean) = setting.setUseWebViewBackgroundForOverscrollBackground(view)
        override fun getUseWebViewBackgroundForOverscrollBackground(): Boolean = setting.useWebViewBackgroundForOverscrollBackground
        override fun setPluginsEnabled(flag: Boolean) = setting.setPluginsEnabled(flag)
        override fun getPluginsEnabled(): Boolean = setting.pluginsEnabled
        /**
         * As an example, setAcceptThirdPartyCookies(true) followed by getAcceptThirdPartyCookies()
         * still yields false, because nothing is stored.
         */
        override fun setAcceptThirdPartyCookies(accept: Boolean) {}
        override fun getAcceptThirdPartyCookies(): Boolean = false
        override fun setUserAgent(ua: Int) {}
        /**
         * getUserAgent reports 0 whatever value setUserAgent was given.
         */
        override fun getUserAgent(): Int = 0
        override fun setVideoOverlayForEmbeddedEncryptedVideoEnabled(flag: Boolean) {}
        override fun getVideoOverlayForEmbeddedEncryptedVideoEnabled(): Boolean = false

        override fun enableSmoothTransition(): Boolean {
            return setting.enableSmoothTransition()
        }

        override fun getAllowContentAccess(): Boolean {
            return setting.allowContentAccess
        }

        override fun getAllowFileAccess(): Boolean {
            return setting.allowFileAccess
        }

        override fun getAllowFileAccessFromFileURLs(): Boolean {
            return false
        }

        override fun getAllowUniversalAccessFromFileURLs(): Boolean {
            return false
        }

        override fun getBlockNetworkImage(): Boolean {
            return setting.blockNetworkImage
        }

        override fun getBlockNetworkLoads(): Boolean {
            return setting.blockNetworkLoads
        }

        override fun getBuiltInZoomControls(): Boolean {
            return setting.builtInZoomControls
        }

        override fun getCacheMode(): Int {
            return setting.cacheMode
        }

        override fun getCursiveFontFamily(): String {
            return setting.cursiveFontFamily
        }

        override fun getDatabaseEnabled(): Boolean {
            return setting.databaseEnabled
        }

        override fun getDatabasePath(): String {
            return setting.databasePath
        }

        override fun getDefaultFixedFontSize(): Int {
            return setting.defaultFixedFontSize
        }

        override fun getDefaultFontSize(): Int {
            return setting.defaultFontSize
        }

        override fun getDefaultTextEncodingName(): String {
            return setting.defaultTextEncodingName
        }

        /**
         * X5 reports its own ZoomDensity enum. The three shared constants map by name, and the
         * else branch turns any other value, including a null from X5, into MEDIUM so the non-null
         * return type holds.
         */
        override fun getDefaultZoom(): ZoomDensity {
            return setting.defaultZoom.let {
                when (it) {
                    com.tencent.smtt.sdk.WebSettings.ZoomDensity.FAR -> ZoomDensity.FAR
                    com.tencent.smtt.sdk.WebSettings.ZoomDensity.MEDIUM -> ZoomDensity.MEDIUM
                    com.tencent.smtt.sdk.WebSettings.ZoomDensity.CLOSE -> ZoomDensity.CLOSE
                    else -> ZoomDensity.MEDIUM
                }
            }
        }

        override fun getDisabledActionModeMenuItems(): Int {
            return 0
        }

        override fun getDisplayZoomControls(): Boolean {
            return setting.displayZoomControls
        }

        override fun getDomStorageEnabled(): Boolean {
            return setting.domStorageEnabled
        }

        override fun getFantasyFontFamily(): String {
            return setting.fantasyFontFamily
        }

        override fun getFixedFontFamily(): String {
            return setting.fixedFontFamily
        }

        override fun getJavaScriptCanOpenWindowsAutomatically(): Boolean {
            return setting.javaScriptCanOpenWindowsAutomatically
        }

        override fun getJavaScriptEnabled(): Boolean {
            return setting.javaScriptEnabled
        }

        /**
         * Mapped the same way as getDefaultZoom: the three shared names map across, and anything
         * else, null included, reads as NORMAL. Because setLayoutAlgorithm stores TEXT_AUTOSIZING
         * as NORMAL, reading that value back returns NORMAL, not TEXT_AUTOSIZING.
         */
        override fun getLayoutAlgorithm(): LayoutAlgorithm {
            return setting.layoutAlgorithm.let {
                when (it) {
                    com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NORMAL -> LayoutAlgorithm.NORMAL
                    com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS -> LayoutAlgorithm.NARROW_COLUMNS
                    com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN -> LayoutAlgorithm.SINGLE_COLUMN
                    else -> LayoutAlgorithm.NORMAL
                }
            }
        }

        override fun getLightTouchEnabled(): Boolean {
            return setting.lightTouchEnabled
        }

        override fun getLoadWithOverviewMode(): Boolean {
            return setting.loadWithOverviewMode
        }

        override fun getLoadsImagesAutomatically(): Boolean {
            return setting.loadsImagesAutomatically
        }

        override fun getMediaPlaybackRequiresUserGesture(): Boolean {
            return setting.mediaPlaybackRequiresUserGesture
        }

        override fun getMinimumFontSize(): Int {
            return setting.minimumFontSize
        }

        override fun getMinimumLogicalFontSize(): Int {
            return setting.minimumLogicalFontSize
        }

        override fun getMixedContentMode(): Int {
            return setting.mixedContentMode
        }

        override fun getOffscreenPreRaster(): Boolean {
            return false
        }

        /**
         * The when compiles without an else, so its three branches cover every X5 PluginState
         * constant. The safe call plus elvis turns a null X5 state into OFF. So after
         * setPluginState(null) stores null in X5, this getter reports OFF.
         */
        override fun getPluginState(): PluginState {
            return setting.pluginState?.let {
                when (it) {
                    com.tencent.smtt.sdk.WebSettings.PluginState.ON -> PluginState.ON
                    com.tencent.smtt.sdk.WebSettings.PluginState.OFF -> PluginState.OFF
                    com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND -> PluginState.ON_DEMAND
                }
            } ?: PluginState.OFF
        }

        override fun getSafeBrowsingEnabled(): Boolean {
            return setting.safeBrowsingEnabled
        }

        override fun getSansSerifFontFamily(): String {
            return setting.sansSerifFontFamily
        }

        override fun getSaveFormData(): Boolean {
            return setting.saveFormData
        }

        override fun getSavePassword(): Boolean {
            return setting.savePassword
        }

        override fun getSerifFontFamily(): String {
            return setting.serifFontFamily
        }

        override fun getStandardFontFamily(): String {
            return setting.standardFontFamily
        }

        override fun getTextZoom(): Int {
            return setting.textZoom
        }

        override fun getUseWideViewPort(): Boolean {
            return setting.useWideViewPort
        }

        override fun getUserAgentString(): String {
            return setting.userAgentString
        }

        override fun setAllowContentAccess(allow: Boolean) {
            setting.setAllowContentAccess(allow)
        }

        override fun setAllowFileAccess(allow: Boolean) {
            setting.setAllowFileAccess(allow)
        }

        override fun setAllowFileAccessFromFileURLs(allow: Boolean) {
            setting.setAllowFileAccessFromFileURLs(allow)
        }

        override fun setAllowUniversalAccessFromFileURLs(allow: Boolean) {
            setting.setAllowUniversalAccessFromFileURLs(allow)
        }

        override fun setBlockNetworkImage(flag: Boolean) {
            setting.setBlockNetworkImage(flag)
        }

        override fun setBlockNetworkLoads(flag: Boolean) {
            setting.setBlockNetworkLoads(flag)
        }

        override fun setBuiltInZoomControls(enabled: Boolean) {
            setting.setBuiltInZoomControls(enabled)
        }

        /**
         * The integer is written through unchanged, with no translation between platform and X5
         * cache-mode constants.
         */
        override fun setCacheMode(mode: Int) {
            setting.cacheMode = mode
        }

        override fun setCursiveFontFamily(font: String?) {
            setting.cursiveFontFamily = font
        }

        override fun setDatabaseEnabled(flag: Boolean) {
            setting.databaseEnabled = flag
        }

        override fun setDatabasePath(databasePath: String?) {
            setting.databasePath = databasePath
        }

        override fun setDefaultFixedFontSize(size: Int) {
            setting.defaultFixedFontSize = size
        }

        override fun setDefaultFontSize(size: Int) {
            setting.defaultFontSize = size
        }

        override fun setDefaultTextEncodingName(encoding: String?) {
            setting.defaultTextEncodingName = encoding
        }

        /**
         * This is the reverse of getDefaultZoom, except that a null argument becomes a null X5
         * zoom rather than MEDIUM. What happens next is up to X5's handling of null.
         */
        override fun setDefaultZoom(zoom: ZoomDensity?) {
            setting.defaultZoom = when (zoom) {
                ZoomDensity.FAR -> com.tencent.smtt.sdk.WebSettings.ZoomDensity.FAR
                ZoomDensity.MEDIUM -> com.tencent.smtt.sdk.WebSettings.ZoomDensity.MEDIUM
                ZoomDensity.CLOSE -> com.tencent.smtt.sdk.WebSettings.ZoomDensity.CLOSE
                else -> null
            }
        }

        /**
         * The argument is accepted and dropped, which matches getDisabledActionModeMenuItems
         * always reporting 0.
         */
        override fun setDisabledActionModeMenuItems(menuItems: Int) {
        }

        override fun setDisplayZoomControls(enabled: Boolean) {
            setting.displayZoomControls = enabled
        }

        override fun setDomStorageEnabled(flag: Boolean) {
            setting.domStorageEnabled = flag
        }

        override fun setEnableSmoothTransition(enable: Boolean) {
            setting.setEnableSmoothTransition(enable)
        }

        override fun setFantasyFontFamily(font: String?) {
            setting.fantasyFontFamily = font
        }

        override fun setFixedFontFamily(font: String?) {
            setting.fixedFontFamily = font
        }

        // X5 has no force-dark mode; it is mapped onto the X5 day/night switch
        override fun setForceDark(forceDark: Int) {
            // Only the two fixed modes act. FORCE_DARK_OFF passes true to setDayOrNight and
            // FORCE_DARK_ON passes false. FORCE_DARK_AUTO and any other integer fall through the
            // when and change nothing. Each branch declares its own local setting, which shadows
            // the outer X5 WebSettings, so inside the branch that name refers to the view's
            // settings extension.
            when (forceDark) {
                FORCE_DARK_OFF -> {
                    val setting =
                        webView.settingsExtension
                    // The settings extension can be null. In that case the safe call skips the
                    // switch and the request has no effect, with no error reported.
                    setting?.setDayOrNight(true)
                }
                FORCE_DARK_ON -> {
                    val setting =
                        webView.settingsExtension
                    setting?.setDayOrNight(false)
                }
            }
        }

        override fun setGeolocationDatabasePath(databasePath: String?) {
            setting.setGeolocationDatabasePath(databasePath)
        }

        override fun setGeolocationEnabled(flag: Boolean) {
            setting.setGeolocationEnabled(flag)
        }

        override fun setJavaScriptCanOpenWindowsAutomatically(flag: Boolean) {
            setting.javaScriptCanOpenWindowsAutomatically = flag
        }

        override fun setJavaScriptEnabled(flag: Boolean) {
            setting.javaScriptEnabled = flag
        }

        /**
         * TEXT_AUTOSIZING has no X5 constant and is folded into NORMAL. Null and any other value
         * also become NORMAL, so unlike setDefaultZoom this setter never hands X5 a null.
         */
        override fun setLayoutAlgorithm(l: LayoutAlgorithm?) {
            setting.layoutAlgorithm = when (l) {
                LayoutAlgorithm.NORMAL, LayoutAlgorithm.TEXT_AUTOSIZING -> com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NORMAL
                LayoutAlgorithm.NARROW_COLUMNS -> com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS
                LayoutAlgorithm.SINGLE_COLUMN -> com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                else -> com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NORMAL
            }
        }

        override fun setLightTouchEnabled(enabled: Boolean) {
            setting.lightTouchEnabled = enabled
        }

        override fun setLoadWithOverviewMode(overview: Boolean) {
            setting.loadWithOverviewMode = overview
        }

        override fun setLoadsImagesAutomatically(flag: Boolean) {
            setting.loadsImagesAutomatically = flag
        }

        override fun setMediaPlaybackRequiresUserGesture(require: Boolean) {
            setting.mediaPlaybackRequiresUserGesture = require
        }

        override fun setMinimumFontSize(size: Int) {
            setting.minimumFontSize = size
        }

        override fun setMinimumLogicalFontSize(size: Int) {
            setting.minimumLogicalFontSize = size
        }

        override fun setMixedContentMode(mode: Int) {
            setting.mixedContentMode = mode
        }

        override fun setNeedInitialFocus(flag: Boolean) {
            setting.setNeedInitialFocus(flag)
        }

        /**
         * The argument is ignored, and getOffscreenPreRaster reports false regardless of what is
         * passed here.
         */
        override fun setOffscreenPreRaster(enabled: Boolean) {
        }

        override fun setPluginState(state: PluginState?) {
            // The when lists null and all three platform constants, so it needs no else. A null
            // argument is stored in X5 as null, which getPluginState later reports as OFF.
            setting.pluginState = when (state) {
                null -> null
                PluginState.ON -> com.tencent.smtt.sdk.WebSettings.PluginState.ON
                PluginState.OFF -> com.tencent.smtt.sdk.WebSettings.PluginState.OFF
                PluginState.ON_DEMAND -> com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND
            }
        }

        override fun setRenderPriority(priority: RenderPriority?) {
            // Each platform priority maps to the X5 constant of the same name; null and anything
            // unmatched are passed to X5 as null.
            setting.setRenderPriority(
                when (priority) {
                    RenderPriority.NORMAL -> com.tencent.smtt.sdk.WebSettings.RenderPriority.NORMAL
                    RenderPriority.HIGH -> com.tencent.smtt.sdk.WebSettings.RenderPriority.HIGH
                    RenderPriority.LOW -> com.tencent.smtt.sdk.WebSettings.RenderPriority.LOW
                    else -> null
                }
            )
        }

        override fun setSafeBrowsingEnabled(enabled: Boolean) {
            setting.safeBrowsingEnabled = enabled
        }

        override fun setSansSerifFontFamily(font: String?) {
            setting.sansSerifFontFamily = font
        }

        override fun setSaveFormData(save: Boolean) {
            setting.saveFormData = save
        }

        override fun setSavePassword(save: Boolean) {
            setting.savePassword = save
        }

        override fun setSerifFontFamily(font: String?) {
            setting.serifFontFamily = font
        }

        override fun setStandardFontFamily(font: String?) {
            setting.standardFontFamily = font
        }

        override fun setSupportMultipleWindows(support: Boolean) {
            setting.setSupportMultipleWindows(support)
        }

        override fun setSupportZoom(support: Boolean) {
            setting.setSupportZoom(support)
        }

        override fun setTextZoom(textZoom: Int) {
            setting.textZoom = textZoom
        }

        override fun setUseWideViewPort(use: Boolean) {
            setting.useWideViewPort = use
        }

        override fun setUserAgentString(ua: String?) {
            setting.userAgentString = ua
        }

        override fun supportMultipleWindows(): Boolean {
            return setting.supportMultipleWindows()
        }

        override fun supportZoom(): Boolean {
            return setting.supportZoom()
        }
    }
}

/**
 * Presents an X5 request through the platform interface, and each getter calls the X5 request when
 * invoked. The LOLLIPOP requirement matches the platform, where android.webkit.WebResourceRequest
 * exists only from API 21.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal fun com.tencent.smtt.export.external.interfaces.WebResourceRequest.toWebResourceRequest(): android.webkit.WebResourceRequest {
    val request = this
    return object : android.webkit.WebResourceRequest {
        override fun getMethod(): String {
            return request.method
        }

        override fun getRequestHeaders(): MutableMap<String, String> {
            // No copy is made here, so the caller receives whichever map instance X5 returns.
            return request.requestHeaders
        }

        override fun getUrl(): Uri {
            return request.url
        }

        override fun hasGesture(): Boolean {
            return request.hasGesture()
        }

        override fun isForMainFrame(): Boolean {
            return request.isForMainFrame
        }

        override fun isRedirect(): Boolean {
            return request.isRedirect
        }
    }
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal fun com.tencent.smtt.export.external.interfaces.WebResourceResponse.toWebResourceResponse(): android.webkit.WebResourceResponse {
    // Copies an X5 response into a new platform response at call time, so later changes to the X5
    // object are not reflected. The constructor takes only MIME type, encoding and data; status
    // and headers are applied in the steps that follow.
    val response = android.webkit.WebResourceResponse(
        this.mimeType,
        this.encoding,
        this.data
    )

    // The platform setter throws IllegalArgumentException for status codes outside 100 to 599 and
    // for a null or empty reason phrase. Catching it here keeps the response usable with its
    // default status. For example, an X5 status of 0 still yields a response with the MIME type,
    // encoding and data intact.
    try {
        response.setStatusCodeAndReasonPhrase(this.statusCode, this.reasonPhrase)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // Headers sit in their own try block so that a rejected status code does not also skip copying
    // them. The unqualified getResponseHeaders call reads from the X5 receiver, not from the new
    // response.
    try {
        response.responseHeaders = getResponseHeaders()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return response
}

/**
 * Works in the reverse direction, copying a platform response into a new X5 response through the
 * six-argument constructor. The status code, reason phrase and headers read here exist on the
 * platform class only from API 21.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal fun android.webkit.WebResourceResponse.toWebResourceResponse(): com.tencent.smtt.export.external.interfaces.WebResourceResponse {
    return com.tencent.smtt.export.external.interfaces.WebResourceResponse(
        this.mimeType,
        this.encoding,
        this.statusCode,
        this.reasonPhrase,
        this.responseHeaders,
        this.data
    )
}

/**
 * Forwards each JS dialog decision to the X5 result, so whichever of cancel or confirm the caller
 * invokes on the wrapper is what the X5 side receives.
 */
internal fun com.tencent.smtt.export.external.interfaces.JsResult.toJsResult(): JsResult {
    val jsResult = this
    return object : JsResult() {
        override fun cancel() {
            jsResult.cancel()
        }

        override fun confirm() {
            jsResult.confirm()
        }
    }
}

/**
 * Applies the same forwarding to prompt dialogs. confirm(result) hands the text to X5 unchanged,
 * null included, while the no-argument confirm forwards without any value.
 */
internal fun com.tencent.smtt.export.external.interfaces.JsPromptResult.toJsPromptResult(): JsPromptResult {
    val jsPromptResult = this
    return object : JsPromptResult() {
        override fun cancel() {
            jsPromptResult.cancel()
        }

        override fun confirm(result: String?) {
            jsPromptResult.confirm(result)
        }

        override fun confirm() {
            jsPromptResult.confirm()
        }
    }
}
