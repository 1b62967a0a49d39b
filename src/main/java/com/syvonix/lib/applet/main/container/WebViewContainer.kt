/*
 * Runs a mini-game in one web view inside a frame layout, with a toast view over it. release()
 * builds the page once: it sets up the web view, ties it to the host's lifecycle and loads the
 * game-frame HTML with the applet's source folder as its base URL. refresh() then reads game.json.
 * When the config applies, it waits for the layout to settle or the screen size to change before
 * it injects game.js; otherwise it injects at once. The web view client serves local, framework
 * and package resources, and the JS bridge passes API calls to apiManager and the service-ready
 * event to appRuntime.
 */
package com.syvonix.lib.applet.main.container

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceResponse
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.ApiManager
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.jsbridge.JSBridgeBase
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.model.GameConfig
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.webview.PageWebView
import com.syvonix.lib.applet.service.buildUserInfo
import com.syvonix.lib.applet.utils.AppResourceUtils
import com.syvonix.lib.applet.utils.CanvasSize
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.FinFileResourceUtil
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.tbs.IWebView
import com.syvonix.lib.applet.webview.WebViewClient
import com.syvonix.lib.applet.widget.ToastView
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.HashMap

internal class WebViewContainer(
        activity: FinAppHomeActivity,
        private val appHost: AppHost,
        private val apiManager: ApiManager
) : BaseContainer(activity) {

    /**
     * Every view of this container goes in this frame; isReady checks whether the web view is one
     * of its children.
     */
    private val container: ViewGroup = FrameLayout(activity)

    override fun getContainer(): ViewGroup {
        return container
    }

    /**
     * Registered in release, so the web view pauses, resumes and is destroyed with the host's
     * lifecycle; onDestroy destroys the web view before the adapter's own handling runs.
     */
    private val lifecycleObserver = object : LifecycleObserverAdapter() {
        override fun onDestroy() {
            webView.destroy()
            super.onDestroy()
        }

        override fun onPause() {
            webView.onPause()
        }

        override fun onResume() {
            webView.onResume()
        }
    }

    override fun executeJavaScript(script: String, callback: ValueCallback<String>?) {
        webView.executeJavaScript(script, callback)
    }

    override fun release() {
        // Once the web view is attached, a second call returns here, so the page is not loaded
        // again and no view is added twice.
        if (isReady()) return

        initWebView()
        appHost.lifecycleRegistry.addObserver(lifecycleObserver)
        val appConfig = appHost.getAppConfig()
        val folderPath = appConfig.getMiniAppSourcePath(activity)
        // The framework package's game-frame.html is used first; when that read yields null bytes,
        // the copy from the app config's framework directory is read instead.
        val bytes = AppResourceUtils.readFrameworkFile(activity, appHost.getFinAppInfo(), "script/game-frame.html")
        val html = bytes?.let { String(it) }
                ?: appConfig.getFrameworkGameFrameHtml(activity).readText()

        // The trailing separator makes the base a directory, so a relative path such as "a.js" in
        // the HTML resolves inside the source folder, not beside it.
        val baseUrl = FileUtils.getFileUrl(folderPath) + File.separator
        val fastData = buildUserInfo(appHost)
        html.let {
            // buildHtml puts the start params as JSON and the user info into the frame HTML; its
            // result is what gets loaded.
            webView.buildHtml(it, appHost.getStartParams()?.toJson(), fastData, null)
        }.also {
            webView.loadDataWithBaseURL(baseUrl, it, "text/html", "UTF-8", null)
        }

        // The web view goes in first and the toast view after it, filling the container, so toasts
        // draw above the game.
        container.addView(webView)
        container.addView(toastView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun refresh() {
        // The canvas size is taken in dp from the configuration at this moment.
        // LayoutChangeListener compares later layouts against it, and the 200 ms post injects
        // game.js if no layout change comes before then.
        if (loadGameConfig()) {
            val resources = activity.resources
            val config = resources.configuration
            val screenWidth = config.screenWidthDp
            val screenHeight = config.screenHeightDp
            val canvasSize = CanvasSize(screenWidth, screenHeight)
            LayoutChangeListener(canvasSize).let {
                container.addOnLayoutChangeListener(it)
                MainHandler.getHandler().postDelayed(it.resizeRunnable, 200)
            }
            return
        }
        // Without a usable game config, the script goes in at once.
        injectGameJs()
    }

    /**
     * Returns true for the four toast and loading events, whose work is posted to the main
     * handler, and false for any other event so the caller can route it elsewhere.
     */
    fun handleToastCall(event: String?, content: String?): Boolean {
        when (event) {
            "showToast" -> {
                MainHandler.getHandler().post(object : Runnable {
                    override fun run() {
                        toastView.show(false, content)
                    }
                })
            }
            "showLoading" -> {
                MainHandler.getHandler().post(object : Runnable {
                    override fun run() {
                        toastView.show(true, content)
                    }
                })
            }
            "hideToast",
            "hideLoading" -> {
                MainHandler.getHandler().post(object : Runnable {
                    override fun run() {
                        toastView.hide(event, content)
                    }
                })
            }
            else -> {
                return false
            }
        }

        return true
    }

    /** While the game's own keyboard input shows (hold true), the game's page takes no focus from it. */
    inner class KeyboardAdapter {
        fun setHoldKeyboard(hold: Boolean?) {
            // Focus is removed only when hold is true; null and false both leave the web view
            // focusable.
            webView.isFocusable = hold != true
            webView.isFocusableInTouchMode = hold != true
        }
    }

    val adapter = KeyboardAdapter()

    /**
     * Created by the web-view manager on first use; the lifecycle observer, the bridge and isReady
     * all read it, so whichever runs first creates it.
     */
    val webView: PageWebView by lazy {
        appHost.finContext.webViewManager.obtainWebView(appHost.getFinAppInfo())
    }

    private val toastView by lazy {
        ToastView(activity, appHost.getAppConfig())
    }

    private fun initWebView() {
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        webView.scrollBarStyle = android.view.View.SCROLLBARS_INSIDE_OVERLAY
        webView.setScrollBarEnabled(false, false)

        webView.settings.run {
            // The page has a file base URL and game.js is added by an absolute file path, so
            // scripts loaded from file URLs must be allowed to read other files.
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = true
            javaScriptEnabled = true
        }

        webView.setJSBridge(appHost, jsBridge)

        webView.webViewClient = object : WebViewClient() {
            // Serves a local file with open CORS headers and no caching. It returns null when the
            // file is missing or can't be opened, and WebView then loads the URL itself.
            private fun getResource(file: File): WebResourceResponse? {
                var webResourceResponse: WebResourceResponse? = null
                if (file.exists() && file.isFile) {
                    try {
                        val mimeType = FileUtils.getMimeType(file.absolutePath)
                        webResourceResponse =
                                WebResourceResponse(mimeType, "UTF-8", FileInputStream(file))
                        val responseHeader = HashMap<String, String>()
                        responseHeader["Access-Control-Allow-Origin"] = "*"
                        responseHeader["Access-Control-Allow-Headers"] = "Content-Type"
                        responseHeader["Cache-Control"] = "no-store, no-cache"
                        webResourceResponse.responseHeaders = responseHeader
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }

                } else {
                    FLog.e(TAG, "file is not exists:" + file.absolutePath)
                }
                return webResourceResponse
            }

            override fun onPageFinished(webView: IWebView, url: String?) {
                super.onPageFinished(webView, url)
                // Loading of the game runtime is marked finished once the frame page is done.
                appHost.getGameRuntime().finishLoading(null, false)
            }

            override fun shouldInterceptRequest(webView: IWebView, url: String?): WebResourceResponse? {
                FinFileResourceUtil.getFinFileResource(appHost, url)?.let {
                    return it
                }

                val appConfig = appHost.getAppConfig()
                if (url != null && url.startsWith("finfile://")) {
                    return getResource(File(appConfig.getLocalFileAbsolutePath(activity, url)))
                }
                if (url != null) {
                    val frameworkDir = appConfig.getFrameworkDir(activity).absolutePath
                    val miniAppSourcePath = appConfig.getMiniAppSourcePath(activity)
                    val useFramework = AppResourceUtils.useStreamLoadFramework(appHost.getFinAppInfo(), activity)
                    if (url.contains(frameworkDir) && useFramework) {
                        //如果使用了基础库框架
                        if (appConfig.getStreamLoadFrameworkFile(activity)
                                        .let { it.exists() && it.length() > 0 })
                            return AppResourceUtils.loadFrameworkResource(activity, url, appConfig)
                        return super.shouldInterceptRequest(webView, url)
                    }
                    if (url.contains(miniAppSourcePath) && FtpkgFiles.isFlagSet(appHost.getAppId())) {
                        return AppResourceUtils.loadAppResource(appHost, url, appConfig)
                    }
                    super.shouldInterceptRequest(webView, url)
                }
                return super.shouldInterceptRequest(webView, url)
            }
        }
    }

    private fun injectGameJs() {
        // When the package flag is set, game.js is extracted first so that getGameJsFile can find
        // it on disk.
        val fstats = FtpkgFiles.isFlagSet(appHost.getAppId())
        if (fstats) {
            AppResourceUtils.extractAppFile(appHost, "game.js")
        }
        val appConfig = appHost.getAppConfig()
        val gameJsFile = appConfig.getGameJsFile(activity)

        // Builds a script tag for the absolute path of game.js and hands it to window.injectHtml
        // on the page body. appRuntime is told only when the file exists.
        if (gameJsFile.exists()) {
            "<script charset=\"utf-8\" src=\"${gameJsFile.absolutePath}\"></script>".let { content ->
                "javascript:window.injectHtml(document.body,{content:'$content'})"
            }.let { script ->
                webView.executeJavaScript(script, null)
            }
            appRuntime.onGameJsInjected()
        } else {
            FLog.d(TAG, "injectGameJsWithHtml onSuccess gameJsFile not found")
        }
    }

    /**
     * Returns true only when game.json exists, parses, and applyGameConfig accepts it. A parse
     * error, a missing file or a rejected config gives false, which makes refresh inject game.js
     * without waiting.
     */
    private fun loadGameConfig(): Boolean {
        val fstats = FtpkgFiles.isFlagSet(appHost.getAppId())
        if (fstats) {
            AppResourceUtils.extractAppFile(appHost, "game.json")
        }
        val appConfig = appHost.getAppConfig()
        val gameJsonFile = appConfig.getGameJsonFile(activity)
        if (gameJsonFile.exists()) {
            val jsonStr = gameJsonFile.readText()
            val gameConfig = try {
                gSon.fromJson(jsonStr, GameConfig::class.java)
            } catch (e: Throwable) {
                e.printStackTrace()
                return false
            }
            return appRuntime.applyGameConfig(gameConfig)
        } else {
            return false
        }
    }

    override fun isReady(): Boolean {
        // True only after release has added the web view to the container.
        return container.indexOfChild(webView) >= 0
    }

    /**
     * The image is the applet's avatar, not a capture of the page: onGet gets null when there is
     * no avatar or the image fails to load.
     */
    override fun takeSnapshot(full: Boolean, onGet: (Bitmap?) -> Unit) {
        val icon = appHost.getFinAppInfo().appAvatar
        if (icon.isNullOrEmpty()) {
            onGet(null)
            return
        }

        ImageLoader.get(activity).load(icon, BitmapLoadCallback(
                onGet = {
                    onGet(it)
                }
        ))
    }

    class BitmapLoadCallback(private val onGet: (Bitmap?) -> Unit) : BitmapCallback {
        override fun onLoadSuccess(bitmap: Bitmap) {
            onGet(bitmap)
        }

        override fun onLoadFailure() {
            onGet(null)
        }
    }

    /**
     * Decides when the layout has settled by comparing the current screen size in dp with the size
     * taken in refresh.
     */
    inner class LayoutChangeListener(private val size: CanvasSize?) : View.OnLayoutChangeListener {
        // Layout settled without a screen size change: stop listening and inject the game script
        val resizeRunnable = Runnable {
            container.removeOnLayoutChangeListener(this)
            injectGameJs()
        }

        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            val resources = activity.resources
            val config = resources.configuration
            val screenWidth = config.screenWidthDp
            val screenHeight = config.screenHeightDp
            val curCanvasSize = CanvasSize(screenWidth, screenHeight)
            // When the size differs (say 800x360 against 360x800 after a rotation), the script is
            // injected at once. Otherwise each layout pass pushes the 100 ms timer back, so
            // resizeRunnable injects only after 100 ms without a layout change and removes the
            // listener itself.
            if (curCanvasSize != size) {
                container.removeOnLayoutChangeListener(this)
                MainHandler.getHandler().removeCallbacks(resizeRunnable)
                injectGameJs()
            } else {
                MainHandler.getHandler().removeCallbacks(resizeRunnable)
                MainHandler.getHandler().postDelayed(resizeRunnable, 100)
            }
        }
    }

    companion object {
        private const val TAG = "WebViewContainer"
    }

    /**
     * Sync calls return apiManager's result directly; async calls carry the callbackId and pass
     * this bridge along for the answer.
     */
    private val jsBridge: JSBridgeBase = object : JSBridgeBase() {
        override fun handleSync(event: String?, data: String?): String? {
            return apiManager.callSync(Event(event, data))
        }

        override fun invoke2(event: String?, data: String?, callbackId: String) {
            apiManager.callAsync(Event(event, data, callbackId), this)
        }

        override fun removeHandler(event: String?, data: String?) {
            // Runs ServiceJSBridge.invokeCallbackHandler in the page, with event and data inserted
            // as raw script text.
            webView.executeJavaScript("javascript:ServiceJSBridge.invokeCallbackHandler($event,$data)", null)
        }

        override fun publish(event: String?, data: String?, extra: String?) {
            // Only custom_event_gameServiceReady acts; custom_event_gameConfigUpdate and any other
            // event are ignored.
            when (event) {
                "custom_event_gameServiceReady" -> {
                    appRuntime.onGameServiceReady()
                }
                "custom_event_gameConfigUpdate" -> {
                }
            }
        }

        override val bridgeTag: String
            get() = TAG
    }

}
