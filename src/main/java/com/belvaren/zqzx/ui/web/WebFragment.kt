/*
 * Shows a web page inside a fragment: an Android WebView with a title bar, error and loading
 * states, and a bottom bar for favorite, comments, praise and share. onCreate reads the URL,
 * content id and forward type from the arguments. setupWebView then builds the WebView, and for
 * all-digit content ids a WebPresenter requests the news detail, which showDetail or showError
 * renders. The anonymous WebView clients write page progress, errors, full-screen video and file
 * requests into shared fields, while handleUrl decides which navigations stay in the WebView.
 * UploadHandler answers the page's file callback after permissions and a picker, through
 * onActivityResult or onDestroy.
 */
package com.belvaren.zqzx.ui.web

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.provider.MediaStore
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import crash.CacheDirs
import crash.LoginChecker
import cn.bratetia.android.logger.Logger
import com.google.gson.JsonObject
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseFragment
import com.belvaren.zqzx.bean.AdInfo
import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.bean.reprot.ReportObject
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.belvaren.zqzx.ui.base.praise.WebContentPraiseView
import com.belvaren.zqzx.ui.link.LinkTransferActivity
import com.belvaren.zqzx.ui.main.common.CommonController
import com.belvaren.zqzx.ui.main.common.CommonPresenter
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.ClipboardUtils
import app.util2.PermissionUtils
import com.belvaren.zqzx.util.ValueChecks
import com.belvaren.zqzx.util.WebCacheHelper
import com.belvaren.zqzx.util.WebUtils
import com.belvaren.zqzx.util.PermissionsKt
import com.belvaren.zqzx.App
import sk.VideoUtils
import app.user.UserManager
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.lifecycle.ToastUtils
import app.constants.RouterUtils
import me.yokeyword.fragmentation.SupportActivity
import app.ui.ViewHelper
import ui.JsBridge
import vi.AppJsInterface
import java.io.ByteArrayInputStream
import java.io.File

/**
 * Views are bound in initView, and the state fields below are shared with the anonymous WebView
 * clients created in configureWebView.
 */
open class WebFragment : BaseFragment(), WebContract.View2 {

    var closeButton: ImageView? = null
    @JvmField
    var actionButton: ImageView? = null
    var loadingContainer: ViewGroup? = null
    var webContainer: ViewGroup? = null
    @JvmField
    var stateLayout: StateSwitchLayout? = null
    @JvmField
    var errorLayout: ViewGroup? = null
    var errorTextView: TextView? = null
    var divider: View? = null
    var progressBar: ProgressBar? = null
    var titleBar: View? = null
    @JvmField
    var webView: WebView? = null

    /**
     * URL the WebView loads first and that reloadPage loads again. It starts as adInfo.click, is
     * replaced by each http or https URL that handleUrl lets through, and also feeds the fallback
     * share body.
     */
    var currentUrl: String? = null
    var shareTitle: String? = null
    private var adInfo: AdInfo? = null
    private var contId: String? = null
    private var forwardType: String? = null
    private var shareBody: ShareBody? = null
    private var presenter: CommonPresenter? = null
    private var reporter: WebPresenter? = null
    private var newsDetail: NewsDetailBody? = null

    /**
     * True only when contId is non-empty and made of digits, e.g. "12345". It gates the
     * news-detail request, the bottom-bar controls and the title visibility.
     */
    private var isNumericId: Boolean = false
    /**
     * Set by configureWebView. onErrorRetry re-requests the news detail only while this is still
     * false.
     */
    private var webViewReady: Boolean = false

    private var uploadHandler: UploadHandler? = null
    /**
     * Set when shouldInterceptRequest blanks a blocked URL; onStop then steps the WebView back one
     * history entry.
     */
    private var shouldGoBackOnStop: Boolean = false
    /**
     * Set by showError for code "10006" and cleared by showDetail. While it is set, onPageFinished
     * and onReceivedError show forbiddenInfo's text instead of the page.
     */
    private var isForbidden: Boolean = false
    private var forbiddenInfo: BaseInfo? = null
    private var scrollToComment: Boolean = false
    private var jsBridge: JsBridge? = null
    private var reportObject: ReportObject? = null
    /**
     * Recomputed on each progress change and decides whether the close button shows.
     */
    var canGoBack: Boolean = false
    /**
     * Last URL given to handleUrl that was neither blocked nor a back URL. While it is still null,
     * a back URL presses the back button instead.
     */
    private var lastUrl: String? = null
    /**
     * Created on first use by getController and bound to this fragment's lifecycle.
     */
    private val controllerLazy: kotlin.Lazy<CommonController> = lazy { CommonController(lifecycle) }

    /**
     * Not set anywhere in this class. When true, onPause and onResume inject scripts that pause
     * and resume the page's first audio element. The script run in onPageFinished calls
     * window.appJs.hasAudio() on pages that contain audio.
     */
    @JvmField
    var hasAudio: Boolean = false
    var backButton: ImageView? = null
    @JvmField
    var titleView: TextView? = null
    var favoriteButton: ImageView? = null
    var praiseView: WebContentPraiseView? = null
    var commentContainer: ViewGroup? = null
    var shareButton: ImageView? = null
    var commentCountView: TextView? = null
    var shareIcon: ImageView? = null
    var bottomBar: View? = null
    var goBackButton: ImageView? = null
    @JvmField
    var contentContainer: ViewGroup? = null

    /**
     * Exposes the base class's mActivity to other classes in the same module.
     */
    internal val hostActivity: SupportActivity
        get() = mActivity

    /**
     * Pages that ValueChecks.isWebAd judges to be web ads get a different layout from all other
     * pages.
     */
    override fun getLayoutId(): Int {
        return if (ValueChecks.isWebAd(adInfo)) {
            R.layout.R2
        } else {
            R.layout.Q2
        }
    }

    /**
     * Places the status bar over titleBar with dark icons and lets the layout adjust for the
     * keyboard.
     */
    override fun lazyLoad() {
        if (ValueChecks.isWebAd(adInfo)) {
            immersionBar.statusBarView(titleBar).statusBarDarkFont(true).keyboardEnable(true).init()
            return
        }
        immersionBar.statusBarView(titleBar).statusBarDarkFont(true).keyboardEnable(true).init()
    }

    /**
     * Binds every view by id, then wires the click listeners. Each listener runs the fragment's
     * handler first and then reports the click to CdpAutoTrackHelper. Because of the non-null
     * assertions, any layout from getLayoutId must contain these ids; only the close button may be
     * missing.
     */
    override fun initView(bindSource: View) {
        super.initView(bindSource)
        contentContainer = bindSource.findViewById(R.id.sm)
        titleBar = bindSource.findViewById(R.id.Sr)
        backButton = bindSource.findViewById(R.id.om)
        closeButton = bindSource.findViewById(R.id.T8)
        titleView = bindSource.findViewById(R.id.Qm)
        favoriteButton = bindSource.findViewById(R.id.m2)
        praiseView = bindSource.findViewById(R.id.Qg)
        commentContainer = bindSource.findViewById(R.id.A2)
        shareButton = bindSource.findViewById(R.id.y2)
        commentCountView = bindSource.findViewById(R.id.C2)
        shareIcon = bindSource.findViewById(R.id.Xj)
        bottomBar = bindSource.findViewById(R.id.Yh)
        webContainer = bindSource.findViewById(R.id.bt)
        stateLayout = bindSource.findViewById(R.id.Qk)
        errorLayout = bindSource.findViewById(R.id.Lf)
        errorTextView = bindSource.findViewById(R.id.Kk)
        divider = bindSource.findViewById(R.id.g4)
        goBackButton = bindSource.findViewById(R.id.C0)
        actionButton = bindSource.findViewById(R.id.I0)
        loadingContainer = bindSource.findViewById(R.id.G0)

        // The loading container keeps its layout visibility unless a subclass overrides
        // shouldShowLoading to return true.
        if (shouldShowLoading()) {
            loadingContainer!!.visibility = View.VISIBLE
        }

        backButton!!.setOnClickListener {
            onNavClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        contentContainer!!.setOnClickListener {
            onNavClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        favoriteButton!!.setOnClickListener {
            onNavClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        shareIcon!!.setOnClickListener {
            onNavClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        shareButton!!.setOnClickListener {
            onNavClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        errorLayout!!.setOnClickListener {
            reloadPage(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        goBackButton!!.setOnClickListener {
            onClickMenu(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        actionButton!!.setOnClickListener {
            onClickMenu(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        closeButton?.setOnClickListener {
            closePage()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Tap handler for the error layout. It loads currentUrl from scratch rather than reloading the
     * WebView's current page, and it repeats the news-detail request for numeric ids. currentUrl
     * must be non-null here.
     */
    private fun reloadPage(view: View) {
        webView!!.loadUrl(currentUrl!!)
        if (isNumericId) {
            reporter!!.loadNewsDetail(contId, forwardType)
        }
    }

    /**
     * Called from setupSwipeBack when shouldDelayInit is true and from setupArguments otherwise.
     * The WebView is created only while the field is still null; it is sized to fill its parent
     * and added to webContainer. Any later call only resets the error layout and the bottom-bar
     * controls.
     */
    fun setupWebView() {
        errorLayout!!.visibility = View.GONE
        // This bar lives inside the state layout's loading view, and onProgressChanged updates it.
        progressBar = stateLayout!!.loadingView.findViewById(R.id.Wh)

        stateLayout!!.setErrorClickListener { onErrorRetry(it) }

        if (webView == null) {
            webView = WebView(requireContext())
            webView!!.layoutParams = ViewGroup.LayoutParams(-1, -1)
            webContainer!!.addView(webView)
            configureWebView(webView!!)
        }

        // Pages without a numeric content id have no news detail. The favorite, comment and praise
        // controls are hidden, and the bottom bar keeps its space but is invisible.
        if (!isNumericId) {
            favoriteButton?.visibility = View.GONE
            commentContainer?.visibility = View.GONE
            praiseView?.visibility = View.GONE
            bottomBar?.visibility = View.INVISIBLE
        }
    }

    /**
     * Retry from the state layout's error view reloads the WebView's current page, unlike
     * reloadPage, which loads currentUrl again.
     */
    private fun onErrorRetry(view: View) {
        if (!webViewReady && isNumericId) {
            reporter!!.loadNewsDetail(contId, forwardType)
        }
        webView!!.reload()
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Turns on JavaScript, DOM storage, zoom, wide viewport, geolocation, app cache in the web
     * cache directory and cookies, and appends a suffix to the user agent. It then installs the
     * download listener, both clients and the two JavaScript interfaces. Only after that does it
     * load currentUrl, so the first page load already goes through these handlers.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView(webView: WebView) {
        webViewReady = true
        val settings = webView.settings
        settings.defaultTextEncodingName = "utf-8"
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.supportMultipleWindows()
        WebCacheHelper.enableAppCache(settings, CacheDirs.getWebCacheDir().absolutePath)
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
        CookieManager.getInstance().setAcceptCookie(true)
        settings.userAgentString = settings.userAgentString + " " + ClipboardUtils.userAgentSuffix()

        // Downloads are not handled in the app. The URL is handed to any activity that can view it
        // as a browsable link, and a failure to start one is only printed.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            Logger.info("setDownloadListener , url:$url userAgent:$userAgent ,contentDisposition:$contentDisposition ,mimetype:$mimeType ,contentLength:$contentLength")
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.flags = 268435456
                intent.addCategory("android.intent.category.BROWSABLE")
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // customView and customViewCallback belong to full-screen video and are shared by
        // onShowCustomView and onHideCustomView.
        webView.webChromeClient = object : WebChromeClient() {
            private var customView: View? = null
            private var customViewCallback: CustomViewCallback? = null

            // Single-URI chooser entry that passes an empty accept type and the filesystem capture
            // mode to fileChooserAccept.
            fun openFileChooser(callback: ValueCallback<Uri>?, acceptType: String? = "") {
                fileChooserAccept(callback, "", "filesystem")
            }

            // Creates a fresh UploadHandler for each request and stores it, so onActivityResult,
            // requestUploadPermissions and onDestroy reach the same handler.
            fun fileChooserAccept(callback: ValueCallback<Uri>?, acceptType: String, capture: String) {
                uploadHandler = UploadHandler(ActivityStarter())
                uploadHandler!!.openFileChooser(callback, acceptType, capture)
            }

            // Forwards page console output to the webview log tag. Returning true marks the
            // message as handled.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Logger.tag("webview").info("WebView Console: " + consoleMessage?.message() + " at " + consoleMessage?.sourceId() + ":" + consoleMessage?.lineNumber())
                return true
            }

            // A new window requested by the page gets a new WebView, attached as a child of the
            // current one. It is returned to the caller through the WebViewTransport in resultMsg,
            // and sending the message completes the hand-off.
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                Logger.tag("webview").info("onCreateWindow-->")
                val newWebView = WebView(requireContext())
                webView.addView(newWebView)
                (resultMsg?.obj as? WebView.WebViewTransport)?.setWebView(newWebView)
                resultMsg?.sendToTarget()
                newWebView.webViewClient = LoggingWebViewClient()
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
                // The user is asked for each request, and the answer is not kept for the origin.
                context?.let { ctx ->
                    AlertDialog.Builder(ctx).apply {
                        setMessage(origin + ctx.getString(R.string.fin_applet_request_location_information))
                        setPositiveButton(R.string.fin_applet_allow) { _, _ -> callback?.invoke(origin, true, false) }
                        setNegativeButton(R.string.fin_applet_scope_location_disallow) { _, _ -> callback?.invoke(origin, false, false) }
                        // Dismissing the dialog counts as a denial, so the page gets an answer
                        // even without a button press.
                        setOnCancelListener { callback?.invoke(origin, false, false) }
                        create().show()
                    }
                }
            }

            // Leaves full-screen video. It restores portrait and normal screen mode if needed,
            // tells WebView the custom view is hidden, removes that view from the decor view and
            // shows the page content again. Nothing happens while the fragment has no activity.
            override fun onHideCustomView() {
                val activity = mActivity ?: return
                if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    VideoUtils.exitFullScreen(activity)
                }
                customViewCallback?.onCustomViewHidden()
                customViewCallback = null
                if (customView != null) {
                    VideoUtils.getDecorView(activity).removeView(customView)
                    customView = null
                    contentContainer?.visibility = View.VISIBLE
                }
            }

            // Each progress update moves the loading bar and recomputes the close button. The
            // button appears once the WebView has history to go back to, except when forwardType
            // is "45".
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (progressBar != null) {
                    progressBar!!.progress = newProgress
                }
                if (isReadyForPage()) {
                    canGoBack = view.canGoBack() && forwardType != "45"
                    closeButton?.visibility = if (canGoBack) View.VISIBLE else View.GONE
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
            }

            // Enters full-screen video by switching to landscape. Any callback still pending from
            // an earlier custom view is told it was hidden. The new view is laid over the whole
            // decor view while the page content is hidden.
            override fun onShowCustomView(view: View, customViewCallback: CustomViewCallback) {
                val activity = mActivity ?: return
                if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    VideoUtils.enterFullScreen(activity)
                }
                this.customViewCallback?.onCustomViewHidden()
                this.customViewCallback = null
                customView = view
                this.customViewCallback = customViewCallback
                VideoUtils.getDecorView(activity).addView(customView, ViewGroup.LayoutParams(-1, -1))
                contentContainer?.visibility = View.GONE
            }

            @TargetApi(21)
            override fun onShowFileChooser(webView: WebView, valueCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                val acceptTypes = fileChooserParams.acceptTypes
                var acceptType = ""
                acceptTypes.forEach { type ->
                    if (!type.isNullOrEmpty()) {
                        acceptType = acceptType + type + ";"
                    }
                }
                if (acceptType.isEmpty()) {
                    acceptType = "*/*"
                }
                fileChooserAccept(
                    { uri -> valueCallback.onReceiveValue(if (uri != null) arrayOf(uri) else null) },
                    acceptType,
                    "filesystem"
                )
                return true
            }
        }

        // loadError is reset at the start of each page and set only for the two network errors
        // that onReceivedError recognises. onPageFinished reads it to decide whether to reveal the
        // page.
        webView.webViewClient = object : WebViewClient() {
            private var loadError: Boolean = false

            // Runs for every finished page: it refreshes the share icon, injects the audio check
            // and settles the state layout. The forbidden state from showError wins over
            // everything else. Otherwise, if no network error was seen, the page is shown; for
            // non-numeric pages whose adInfo supports sharing, the bottom bar appears too.
            override fun onPageFinished(view: WebView, url: String) {
                setShareVisibility(url)
                // 检测页面中是否含有音频
                this@WebFragment.webView!!.loadUrl("javascript:var radioTags = document.getElementsByTagName('audio'); var isHtmlAudioPaused = false;if(radioTags.length > 0) {try{window.appJs.log('has audio'); window.appJs.hasAudio();}catch(err){}}")
                if (stateLayout != null) {
                    switchState(4)
                }
                if (isForbidden) {
                    errorTextView!!.text = forbiddenInfo!!.desc
                    stateLayout?.visibility = View.GONE
                    errorLayout!!.visibility = View.VISIBLE
                    return
                }
                if (!loadError) {
                    stateLayout?.visibility = View.VISIBLE
                    errorLayout!!.visibility = View.GONE
                    if (!isNumericId && ValueChecks.isShareSupported(adInfo!!.supportShare)) {
                        bottomBar!!.visibility = View.VISIBLE
                    }
                }
            }

            // Each new page clears the error flag and puts the state layout into loading. The
            // in-page back button is revealed in a posted task once there is history.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                Logger.tag("webview").info("onPageStarted-->" + url)
                setShareVisibility(url)
                loadError = false
                if (stateLayout != null) {
                    switchState(1)
                }
                if (this@WebFragment.webView!!.canGoBack()) {
                    this@WebFragment.webView!!.post { goBackButton!!.visibility = View.VISIBLE }
                }
            }

            // Only two pairings of code and description, matched against the constants in the
            // companion, hide the state layout and show the error layout. Any other resource error
            // is logged and otherwise ignored. A forbidden page replaces any error with its
            // description.
            override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                Logger.tag("webview").info("onReceivedError-->" + request?.url)
                if (isForbidden) {
                    errorTextView!!.text = forbiddenInfo!!.desc
                    stateLayout!!.visibility = View.GONE
                    errorLayout!!.visibility = View.VISIBLE
                    return
                }
                if ((error?.errorCode == -2 && TextUtils.equals(error.description, ERR_INTERNET_DISCONNECTED)) ||
                    (error?.errorCode == -1 && TextUtils.equals(error.description, ERR_UNKNOWN_HOST))) {
                    loadError = true
                    stateLayout!!.visibility = View.GONE
                    showErrorLayout(view)
                }
            }

            // Leaves the choice to the user: the positive button continues the load despite the
            // certificate error, and the negative one cancels it. When the fragment has no
            // context, no dialog is shown and the handler receives neither call.
            override fun onReceivedSslError(webView: WebView, handler: SslErrorHandler?, error: SslError?) {
                context?.let { ctx ->
                    AlertDialog.Builder(ctx).apply {
                        setMessage(R.string.I6)
                        setPositiveButton(R.string.H2) { _, _ -> handler?.proceed() }
                        setNegativeButton(R.string.G2) { _, _ -> handler?.cancel() }
                        create().show()
                    }
                }
            }

            // URLs that WebUtils.isBlocked matches are answered with an empty HTML document
            // instead of a network request, and the fragment is marked to step back in history
            // when it stops. Every other request goes to the network as usual.
            override fun shouldInterceptRequest(webView: WebView?, request: WebResourceRequest): WebResourceResponse? {
                val url = request.url.toString()
                Logger.tag("webview").info("shouldInterceptRequest-->$url")
                // 被拦截的地址返回空白页面
                if (WebUtils.isBlocked(url)) {
                    shouldGoBackOnStop = true
                    val byteArrayInputStream = ByteArrayInputStream("<!DOCTYPE html><html><head><meta charset='UTF-8'><title></title></head><body></body></html>".toByteArray(Charsets.UTF_8))
                    return WebResourceResponse("text/html", "UTF-8", byteArrayInputStream)
                }
                return super.shouldInterceptRequest(webView, request)
            }

            // Only main-frame navigations go through handleUrl. Sub-frame loads return false and
            // proceed inside the WebView.
            override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
                if (!request.isForMainFrame) {
                    return false
                }
                return handleUrl(request.url.toString())
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                return handleUrl(url)
            }
        }

        // The bridge is exposed to pages as window.cyol and kept in jsBridge so onDestroyView can
        // unsubscribe it. AppJsInterface is exposed as window.appJs, the object the injected audio
        // scripts call.
        val bridge = WebJsBridge(webView, this)
        jsBridge = bridge
        webView.addJavascriptInterface(bridge, "cyol")
        webView.addJavascriptInterface(AppJsInterface(this), "appJs")

        currentUrl?.let { webView.loadUrl(it) }
    }

    /**
     * Open so subclasses can present network errors differently; the default only shows
     * errorLayout.
     */
    open fun showErrorLayout(view: WebView?) {
        errorLayout!!.visibility = View.VISIBLE
    }

    private fun handleUrl(url: String): Boolean {
        Logger.tag("webview").info("shouldOverrideUrlLoading-->$url")
        if (WebUtils.isBlocked(url)) {
            return true
        }
        if (WebUtils.isBackUrl(url)) {
            if (lastUrl == null) {
                backButton?.performClick()
            }
            return true
        }
        // Recorded before the empty check, so an empty URL also makes lastUrl non-null for the
        // back-URL rule.
        lastUrl = url
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith(HTTP_PREFIX) && !url.startsWith(HTTPS_PREFIX)) {
                if (url.startsWith(CNSTOCK_SCHEME)) {
                    startActivity(Intent("android.intent.action.VIEW", Uri.parse(url), context, LinkTransferActivity::class.java))
                    return true
                }
                if (ValueChecks.isAppSupported(adInfo!!.supportApp)) {
                    try {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                        intent.flags = 268435456
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return true
            }
            currentUrl = url
            setShareVisibility(url)
            return false
        }
        return true
    }

    /**
     * Hides the share icon when the URL carries canShare=0. Otherwise the icon shows unless
     * adInfo.supportShare is "0"; a null adInfo counts as sharing allowed.
     */
    private fun setShareVisibility(url: String?) {
        if (isCanShareUrl(url)) {
            shareIcon?.visibility = View.GONE
        } else {
            shareIcon?.visibility = if (adInfo?.supportShare != "0") View.VISIBLE else View.GONE
        }
    }

    fun isCanShareUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val parsedUri = Uri.parse(url)
        return parsedUri.getQueryParameter("canShare") == "0"
    }

    private fun isReadyForPage(): Boolean = true

    private fun getController(): CommonController = controllerLazy.value

    /**
     * Subclass hooks: shouldShowLoading reveals the loading container in initView, shouldDelayInit
     * picks which setup callback builds the WebView, and onEmptyAction handles the action button.
     */
    open fun shouldShowLoading(): Boolean = false

    open fun shouldDelayInit(): Boolean = true

    open fun onEmptyAction() = Unit

    fun onCommentsLoaded() = Unit

    /**
     * Needs a loaded news detail. Its favorite flag picks cancel or add, and the controller's
     * callback then updates the flag, the icon and the toast.
     */
    private fun toggleFavorite() {
        val detail = newsDetail ?: return
        if (detail.favorite) {
            getController().cancelFavorite(detail.contId) { info -> onCancelFavorite(info) }
            return
        }
        getController().addFavorite(detail.contId) { info -> onAddFavorite(info) }
    }

    /**
     * On success the detail's flag is cleared and the icon reset. On failure the server's
     * description is shown when present, and a generic message otherwise. onAddFavorite mirrors
     * this for adding.
     */
    private fun onCancelFavorite(info: BaseInfo) {
        if (ValueChecks.isSuccessCode(info)) {
            newsDetail?.favorite = false
            ToastUtils.show(R.string.Wb)
            favoriteButton!!.setImageResource(R.drawable.c6)
        } else if (!TextUtils.isEmpty(info.desc)) {
            ToastUtils.showText(info.desc)
        } else {
            ToastUtils.show(R.string.Vb)
        }
    }

    private fun onAddFavorite(info: BaseInfo) {
        if (ValueChecks.isSuccessCode(info)) {
            newsDetail?.favorite = true
            favoriteButton!!.setImageResource(R.drawable.i6)
            ToastUtils.show(R.string.s1)
        } else if (!TextUtils.isEmpty(info.desc)) {
            ToastUtils.showText(info.desc)
        } else {
            ToastUtils.show(R.string.r1)
        }
    }

    /**
     * A non-null detail clears the forbidden state and sets the favorite icon, the praise target
     * and the comment count. It picks the comment icon by whether there are interactions, and
     * hides the comment and praise controls when front comments are closed. A null detail makes
     * the bottom bar invisible. When the arguments asked to open at the comments, onCommentsLoaded
     * runs in either case.
     */
    override fun showDetail(body: NewsDetailBody?) {
        if (body != null) {
            isForbidden = false
            newsDetail = body
            if (body.favorite) {
                favoriteButton!!.setImageResource(R.drawable.i6)
            } else {
                favoriteButton!!.setImageResource(R.drawable.d6)
            }
            praiseView?.contentObject = body
            bottomBar?.visibility = View.VISIBLE

            val interaction = body.interactionNum
            val hasInteraction = ValueChecks.hasInteraction(interaction)
            commentCountView!!.text = if (hasInteraction) interaction else ""
            commentCountView!!.visibility = if (hasInteraction) View.VISIBLE else View.GONE

            val drawable = if (hasInteraction) {
                R.drawable.m6
            } else {
                R.drawable.k6
            }
            shareButton?.setImageResource(drawable)

            commentContainer?.visibility = if (body.closeFrontComment) View.GONE else View.VISIBLE
            praiseView?.visibility = if (body.closeFrontComment) View.GONE else View.VISIBLE
        } else {
            bottomBar!!.visibility = View.INVISIBLE
        }

        if (scrollToComment) {
            onCommentsLoaded()
        }
    }

    /**
     * Only error code "10006" is acted on. It is stored as forbiddenInfo and shown in place of the
     * page, and the page callbacks keep showing it until showDetail receives a detail. Other
     * errors leave the screen unchanged.
     */
    override fun showError(error: BaseInfo?) {
        if (TextUtils.equals(error?.code, "10006")) {
            isForbidden = true
            forbiddenInfo = error
            errorTextView!!.text = error?.desc
            stateLayout!!.visibility = View.GONE
            errorLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors every state change onto stateLayout. For the server-message state with a Throwable,
     * the throwable's message becomes the displayed text.
     */
    override fun switchState(state: Int, obj: Any?) {
        super.switchState(state, obj)
        stateLayout!!.switchState(state)
        if (state == StateSwitchLayout.STATE_SVR_MSG && obj is Throwable) {
            stateLayout!!.setSvrMsgContent(obj.message)
        }
    }

    /**
     * Results for REQUEST_CODE_FILE_CHOOSER go to the current upload handler, which answers the
     * page's file callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            uploadHandler?.onResult(resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back first walks the WebView history; the base class handles it only when there is none.
     */
    override fun onBackPressedSupport(): Boolean {
        webView?.let {
            if (it.canGoBack()) {
                it.goBack()
                return true
            }
        }
        return super.onBackPressedSupport()
    }

    /**
     * Reads the launch arguments. adInfo is never left null, so the later adInfo!! uses hold, and
     * currentUrl starts as its click URL. A content id of "0" is treated as none: "0" gives
     * isNumericId false, "12345" gives true and "a1" gives false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adInfo = BundleUtils.getParcelableCompat(arguments, "key_ad_info", AdInfo::class.java)
        shareBody = BundleUtils.getParcelableCompat(arguments, "key_share_info", ShareBody::class.java)

        if (adInfo == null) {
            adInfo = AdInfo().also { it.setClick("") }
        }

        currentUrl = if (adInfo != null) adInfo!!.click else ""
        contId = arguments?.getString("key_cont_id")
        forwardType = arguments?.getString("key_forward_type")
        reportObject = BundleUtils.getParcelableCompat(arguments, "key_report_object", ReportObject::class.java)
        // WebPresenter receives this fragment as its view, together with the report object from
        // the arguments.
        reporter = WebPresenter(this, reportObject)
        presenter = CommonPresenter(context)

        if (TextUtils.equals(contId, "0")) {
            contId = ""
        }

        isNumericId = !TextUtils.isEmpty(contId) && TextUtils.isDigitsOnly(contId)
        scrollToComment = arguments?.getBoolean("key_to_comment", false) ?: false
    }

    /**
     * A file request still open is answered with a cancelled result, so the page's callback
     * receives null. The WebView is then detached from its parent and only afterwards stopped,
     * stripped of JavaScript, history and children, and destroyed. The platform expects destroy to
     * follow removal from the view hierarchy.
     */
    override fun onDestroy() {
        uploadHandler?.let {
            if (!it.handled) {
                uploadHandler!!.onResult(0, null)
                uploadHandler = null
            }
        }

        webView?.let {
            it.parent?.let { parent -> (parent as ViewGroup).removeView(webView) }
            it.stopLoading()
            it.settings.javaScriptEnabled = false
            it.clearHistory()
            it.clearView()
            it.removeAllViews()
            it.destroy()
        }
        super.onDestroy()
    }

    /**
     * Ends the subscriptions of both presenters and the bridge when the view goes away. reporter
     * and presenter are created in onCreate, so they are non-null here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        reporter!!.unSubscribe()
        presenter!!.unSubscribe()
        jsBridge?.unSubscribe()
    }

    /**
     * Pauses the WebView. For pages with audio it also pauses the first audio element, recording
     * in isHtmlAudioPaused whether that element was already paused.
     */
    override fun onPause() {
        super.onPause()
        webView?.onPause()
        if (hasAudio) {
            webView?.loadUrl("javascript:audioEty = document.getElementsByTagName('audio')[0]; isHtmlAudioPaused = audioEty.paused;if(!audioEty.paused) {try{window.appJs.log('to pause audio'); audioEty.pause();}catch(err){}}")
        }
    }

    /**
     * Resumes the WebView and restarts the audio only if onPause paused it, so audio the user had
     * stopped stays stopped.
     */
    override fun onResume() {
        webView?.onResume()
        if (hasAudio) {
            webView?.loadUrl("javascript:audioEty = document.getElementsByTagName('audio')[0]; if(!isHtmlAudioPaused && audioEty.paused) {try{window.appJs.log('to resume audio'); audioEty.play();}catch(err){}} else {window.appJs.log('audio not paused');}")
        }
        super.onResume()
    }

    /**
     * After a blocked request was blanked, the WebView goes back one page when the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        if (shouldGoBackOnStop) {
            webView?.goBack()
        }
    }

    /**
     * Module-visible hook that leaves the page through the base class's navigateBack.
     */
    internal fun onBackEvent() {
        navigateBack()
    }

    /**
     * Calls the page's global userInfoCallback with a JSON object holding the current user id and
     * the given function type, e.g. userInfoCallback({"userId":…,"functionType":"x"}).
     */
    internal fun sendUserInfo(functionType: String) {
        val json = JsonObject()
        json.addProperty("userId", UserManager.getUserId2())
        json.addProperty("functionType", functionType)
        webView!!.loadUrl("javascript:userInfoCallback($json)")
    }

    /**
     * Builds the WebView here when shouldDelayInit is true, which is the default.
     */
    override fun setupSwipeBack(savedInstanceState: Bundle?) {
        super.setupSwipeBack(savedInstanceState)
        if (shouldDelayInit()) {
            setupWebView()
        }
    }

    /**
     * Builds the WebView here when shouldDelayInit is false. It then starts the news-detail
     * request for numeric ids and hides the content container for forwardType "30". It renders the
     * HTML title from the arguments, hiding it while keeping its space on numeric pages, and sets
     * the share icon for the starting URL.
     */
    override fun setupArguments(savedInstanceState: Bundle?) {
        super.setupArguments(savedInstanceState)
        if (!shouldDelayInit()) {
            setupWebView()
        }

        if (isNumericId) {
            reporter!!.loadNewsDetail(contId, forwardType)
        }

        if (TextUtils.equals(forwardType, "30")) {
            contentContainer?.visibility = View.GONE
        }

        titleView?.text = Html.fromHtml(arguments?.getString("key_cont_title") ?: "", 63)
        titleView?.visibility = if (isNumericId) View.INVISIBLE else View.VISIBLE
        setShareVisibility(currentUrl)
    }

    /**
     * The in-page back button steps back one history entry, then hides itself, keeping its space,
     * once no history remains. The action button defers to onEmptyAction.
     */
    fun onClickMenu(view: View) {
        when (view.id) {
            R.id.C0 -> {
                webView?.let {
                    if (it.canGoBack()) {
                        it.goBack()
                    }
                    goBackButton!!.visibility = if (it.canGoBack()) View.VISIBLE else View.INVISIBLE
                }
            }
            R.id.I0 -> onEmptyAction()
        }
    }

    /**
     * Dispatches the title-bar and bottom-bar buttons by view id. Back finishes the activity
     * outright for forwardType "45" and otherwise goes through the activity's back handling.
     * Favorite runs only after the login check.
     */
    fun onNavClick(view: View) {
        when (view.id) {
            R.id.om -> {
                if (forwardType == "45") {
                    mActivity.finish()
                    return
                }
                mActivity.onBackPressed()
            }
            R.id.m2 -> LoginChecker.runAfterLoginDefault { toggleFavorite() }
            // With a news detail, its share info is used, and nothing happens if it has none.
            // Without a detail, a share body is built from currentUrl and a default title, created
            // once and then reused.
            R.id.Xj -> {
                val body = newsDetail
                if (body != null) {
                    val shareInfo = body.shareInfo
                    if (shareInfo != null) {
                        NewsDetailsShareHelper().share(newsDetail?.contId, shareInfo, childFragmentManager)
                    }
                } else {
                    if (shareBody == null) {
                        val title = context?.getString(R.string.l0)
                        shareBody = ShareBody(shareUrl = currentUrl, title = title)
                    }
                    shareBody?.let { NewsDetailsShareHelper().shareNormal(it, childFragmentManager) }
                }
            }
            // Opens comments for the detail's content id, or 0 when no detail has loaded.
            R.id.y2 -> RouterUtils.openComments(newsDetail?.contId ?: 0L)
        }
    }

    /**
     * Asks for permission group "4" and, only if it is granted, group "2"; the task runs when both
     * are granted. At either step, a permanent denial sends the user to the app settings, and any
     * other denial shows a message.
     */
    @SuppressLint("CheckResult")
    fun requestPermissionThenRun(runnable: Runnable) {
        PermissionsKt.requestPermissionsByType(mActivity, "4") { granted ->
            if (granted) {
                PermissionsKt.requestPermissionsByType(mActivity, "2") { storageGranted ->
                    if (storageGranted) {
                        runnable.run()
                    } else if (PermissionUtils.isPermanentlyDenied(mActivity, *PermissionsKt.getStoragePermissions())) {
                        ClipboardUtils.openAppSettings()
                    } else {
                        ToastUtils.showLong(R.string.B7)
                    }
                }
            } else if (PermissionUtils.isPermanentlyDenied(mActivity, *PermissionsKt.audioPermissions)) {
                ClipboardUtils.openAppSettings()
            } else {
                ToastUtils.showLong(R.string.E7)
            }
        }
    }

    /**
     * Requests group "3", then posts a request for group "2" on contentContainer 500 ms later. The
     * task runs only when both are granted. Otherwise a message is shown and the upload handler is
     * answered with a cancelled result, so the page's callback is not left pending.
     */
    @SuppressLint("CheckResult")
    fun requestUploadPermissions(runnable: Runnable) {
        PermissionsKt.requestPermissionsByType(requireActivity(), "3") { granted ->
            contentContainer!!.postDelayed({
                PermissionsKt.requestPermissionsByType(requireActivity(), "2") { storageGranted ->
                    if (granted && storageGranted) {
                        runnable.run()
                    } else {
                        ToastUtils.show(R.string.Zb)
                        uploadHandler?.onResult(0, null)
                    }
                }
            }, 500L)
        }
    }

    /**
     * Serves one file request from the page. openFileChooser picks an intent from the accept type
     * and capture mode, launch obtains permissions and starts it, and onResult turns the activity
     * result into a single URI for the stored callback. handled records that the callback was
     * answered, which onDestroy checks.
     */
    inner class UploadHandler(private val mController: ActivityStarter) {
        private var valueCallback: ValueCallback<Uri>? = null
        var handled: Boolean = false
            private set
        private var caughtActivityNotFound: Boolean = false
        private var cameraUri: Uri? = null

        fun createCamcorderIntent(): Intent {
            return Intent("android.media.action.VIDEO_CAPTURE")
        }

        /**
         * Names the photo after the current time in the public DCIM directory. From API 29 a
         * MediaStore row is inserted instead and its content URI is used. The URI is kept in
         * cameraUri because the camera writes to the output URI and may return no data, so
         * onResult falls back to it.
         */
        fun createCameraIntent(): Intent {
            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            val imagePath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath).absolutePath + File.separator + System.currentTimeMillis() + ".jpg"
            var imageUri: Uri? = Uri.fromFile(File(imagePath))
            if (Build.VERSION.SDK_INT >= 29) {
                val uriExternal = MediaStore.Images.Media.getContentUri("external")
                val values = ContentValues()
                values.put("datetaken", System.currentTimeMillis())
                values.put("_display_name", imageUri!!.lastPathSegment)
                values.put("title", imageUri.lastPathSegment)
                values.put("mime_type", "image/*")
                imageUri = App.appContext.contentResolver.insert(uriExternal, values)
            }
            cameraUri = imageUri
            intent.putExtra("output", imageUri)
            return intent
        }

        /**
         * Builds a system chooser with the given intents as extra options; callers add the main
         * intent afterwards.
         */
        fun createChooserIntent(vararg intents: Intent): Intent {
            val intent = Intent("android.intent.action.CHOOSER")
            intent.putExtra("android.intent.extra.INITIAL_INTENTS", intents)
            intent.putExtra("android.intent.extra.TITLE", "选择上传文件")
            return intent
        }

        /**
         * Generic picker for any file type through GET_CONTENT, with camera, video and sound
         * recording offered as extra choices. Building it points cameraUri at a new photo
         * location.
         */
        fun createDefaultOpenableIntent(): Intent {
            val intent = Intent("android.intent.action.GET_CONTENT")
            intent.addCategory("android.intent.category.OPENABLE")
            intent.type = "*/*"
            val chooserIntent = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent())
            chooserIntent.putExtra("android.intent.extra.INTENT", intent)
            return chooserIntent
        }

        fun createOpenableIntent(mimeType: String): Intent {
            val intent = Intent("android.intent.action.GET_CONTENT")
            intent.addCategory("android.intent.category.OPENABLE")
            intent.type = mimeType
            return intent
        }

        fun createSoundRecorderIntent(): Intent {
            return Intent("android.provider.MediaStore.RECORD_SOUND")
        }

        /**
         * A cancelled result that follows the fallback picker is swallowed and only clears the
         * flag. For result code -1, the URI comes from the intent data, or, when there is none,
         * from the camera output, which is also announced to the media scanner. Any other outcome
         * delivers null. The stored callback must have been set by openFileChooser.
         */
        fun onResult(resultCode: Int, data: Intent?) {
            if (resultCode == 0 && caughtActivityNotFound) {
                caughtActivityNotFound = false
                return
            }
            var result = if (data != null && resultCode == -1) data.data else null
            if (result == null && resultCode == -1) {
                val photoUri = cameraUri
                if (photoUri != null) {
                    cameraUri = null
                    mActivity.sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", photoUri))
                    result = photoUri
                }
            }
            valueCallback!!.onReceiveValue(result)
            handled = true
            caughtActivityNotFound = false
        }

        fun openFileChooser(callback: ValueCallback<Uri>?, acceptType: String, capture: String) {
            if (valueCallback != null) {
                return
            }
            valueCallback = callback
            val typeList = acceptType.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val firstType = typeList[0]
            var finalCapture = if (capture.isNotEmpty()) capture else "filesystem"
            if (capture == "filesystem") {
                for (type in typeList) {
                    val parsed = type.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (parsed.size == 2 && "capture" == parsed[0]) {
                        finalCapture = parsed[1]
                    }
                }
            }
            // Cleared before the branch so a URI from an earlier request cannot be returned; the
            // branches that build a camera intent set it again.
            cameraUri = null
            when {
                firstType == "image/*" -> {
                    if (finalCapture == "camera") {
                        launch(createCameraIntent())
                    } else {
                        val chooserIntent = createChooserIntent(createCameraIntent())
                        chooserIntent.putExtra("android.intent.extra.INTENT", createOpenableIntent("image/*"))
                        launch(chooserIntent)
                    }
                }
                firstType == "video/*" -> {
                    if (finalCapture == "camcorder") {
                        launch(createCamcorderIntent())
                    } else {
                        val chooserIntent = createChooserIntent(createCamcorderIntent())
                        chooserIntent.putExtra("android.intent.extra.INTENT", createOpenableIntent("video/*"))
                        launch(chooserIntent)
                    }
                }
                firstType == "audio/*" -> {
                    if (finalCapture == "microphone") {
                        launch(createSoundRecorderIntent())
                    } else {
                        val chooserIntent = createChooserIntent(createSoundRecorderIntent())
                        chooserIntent.putExtra("android.intent.extra.INTENT", createOpenableIntent("audio/*"))
                        launch(chooserIntent)
                    }
                }
                else -> launch(createDefaultOpenableIntent())
            }
        }

        /**
         * Starts the intent only after upload permissions are granted. If no activity handles it,
         * the generic picker is tried, and caughtActivityNotFound is set so a cancelled result
         * from that picker is swallowed. If that also fails, a toast is shown.
         */
        fun launch(intent: Intent) {
            requestUploadPermissions(Runnable {
                try {
                    mController.startActivityFor(intent, REQUEST_CODE_FILE_CHOOSER)
                } catch (e: ActivityNotFoundException) {
                    try {
                        caughtActivityNotFound = true
                        mController.startActivityFor(createDefaultOpenableIntent(), REQUEST_CODE_FILE_CHOOSER)
                    } catch (ex: ActivityNotFoundException) {
                        Toast.makeText(mActivity, R.string.dc, 1).show()
                    }
                }
            })
        }
    }

    /**
     * Starts activities for a result through this fragment, so results come back to its
     * onActivityResult. A null intent is ignored.
     */
    inner class ActivityStarter {
        fun startActivityFor(intent: Intent?, requestCode: Int) {
            if (intent != null) {
                startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * REQUEST_CODE_FILE_CHOOSER ties upload intents to onActivityResult. The two error strings are
     * compared with WebResourceError descriptions in onReceivedError, and the prefixes and the
     * scheme drive handleUrl.
     */
    companion object {
        const val REQUEST_CODE_FILE_CHOOSER = 4
        const val ERR_INTERNET_DISCONNECTED = "net::ERR_INTERNET_DISCONNECTED"
        const val ERR_UNKNOWN_HOST = "net::net::<unknown>"
        const val HTTP_PREFIX = "http:"
        const val HTTPS_PREFIX = "https:"
        const val CNSTOCK_SCHEME = "cnstock"

        /**
         * Uses the intent's extras as the fragment's arguments, so the keys read in onCreate, such
         * as key_ad_info, key_cont_id and key_forward_type, come straight from the launching
         * intent.
         */
        @JvmStatic
        fun create(intent: Intent): WebFragment {
            val extras = intent.extras
            return WebFragment().apply {
                arguments = extras
            }
        }
    }
}
