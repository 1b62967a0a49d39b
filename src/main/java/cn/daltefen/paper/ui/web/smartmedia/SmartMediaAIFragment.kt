/*
 * Shows an H5 page in a WebView that is built lazily from the ad info passed in the fragment
 * arguments. onCreate parses those arguments into adInfo, pushContent and fullShow. onLazyInitView
 * creates the WebView, adds query parameters to the click URL and calls setupWebView, which
 * registers the JS bridge and the clients that switch between the loading, content and
 * network-error views. Page script calls the bridge, which hands each call back to the fragment;
 * the fragment replies by evaluating JavaScript callbacks such as userInfoCallback,
 * aiScriptInfoCallback, photoImgInfoCallback and audioStateChange. The fragment listens to the
 * global audio manager from onLazyInitView until onDestroy, and passes cropped images to the
 * presenter for upload.
 */
package cn.daltefen.paper.ui.web.smartmedia

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import cn.bratetia.android.logger.Logger
import com.google.common.collect.Lists
import com.google.gson.JsonObject
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseFragment
import com.belvaren.zqzx.bean.VoiceInfo
import com.belvaren.zqzx.body.AdvertisingBody
import com.belvaren.zqzx.body.AiScriptBody
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager
import com.belvaren.zqzx.lib.audio.global.listener.IAudioListener
import com.belvaren.zqzx.share.helper.LinkShareHelper
import com.belvaren.zqzx.ui.mine.leaknews.state.UploadState
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.WebUtils
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.yalantis.ucrop.UCrop
import crash.LoginChecker
import app.util2.BarUtils
import app.json.JsonUtils
import media.MediaItem
import app.constants.RouterUtils
import app.ui2.ThreadUtils
import app.throttle.Throttle
import ui.JsBridge
import app.user.UserManager
import java.net.URI
import java.net.URISyntaxException

class SmartMediaAIFragment : BaseFragment(), SmartMediaContract.View, IAudioListener {
    /**
     * Set in onLazyInitView to the click URL with parameters added, then replaced by every http or
     * https URL the page navigates to; the error-view retry reloads it and closeH5 uses it as its
     * throttle key.
     */
    private var contentUrl: String? = null
    /**
     * Filled in onCreate from the "key_ad_info" argument, or replaced by a body with an empty
     * click, so later reads see a non-null value.
     */
    @JvmField
    var adInfo: AdvertisingBody? = null

    private var webInitialized = false
    /**
     * Filled in three places: summary in init, title on each onPageFinished and shareUrl in
     * onCreate for content URLs. The share button shares it as it stands at the moment of the tap.
     */
    private val shareBody = ShareBody()

    private var jsBridge: JsBridge? = null
    private var uploader: SmartMediaPresenter? = null
    private var fromPage: String? = null
    private var useAppAiScript = false

    /**
     * When true the top bar stays hidden once content shows; it defaults to true when the argument
     * is missing.
     */
    private var fullShow = true
    private var accessValue: String? = null
    private var pushContent: String? = null

    private lateinit var mTopContainer: ViewGroup
    private lateinit var mTopBack: ImageView
    private lateinit var mWebContainer: ViewGroup
    private lateinit var mStateSwitchLayout: StateSwitchLayout
    private lateinit var mNetErrorContainer: ViewGroup
    private lateinit var mSslIdSvrMsg: TextView
    private lateinit var bottomLayout: LinearLayout
    private lateinit var mShareImage: ImageView
    private lateinit var mProgressBar: ProgressBar
    private var webView: WebView? = null

    /**
     * Throttle key that audioMessage uses for every call, so rapid calls are dropped whatever list
     * they carry.
     */
    private val systemNotificationKey = "openSystemNotification"

    init {
        shareBody.summary = "这是我在示例新闻APP看到的，推荐给你们"
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(mWebView: WebView) {
        webInitialized = true

        //WebSettings
        mWebView.settings.run {
            defaultTextEncodingName = "utf-8"
            setJavaScriptCanOpenWindowsAutomatically(true)
            javaScriptEnabled = true
            setSupportZoom(true)
            useWideViewPort = true
            loadWithOverviewMode = true
            savePassword = false
            setDomStorageEnabled(true)
        }
        CookieManager.getInstance().setAcceptCookie(true)


        mWebView.settings.run {
            // Appends the suffix to the WebView's default user agent instead of replacing it.
            userAgentString = "$userAgentString ${ClipboardUtils.getUserAgentSuffix()}"
        }
        jsBridge = SmartMediaJsBridge(mWebView, this)

        // Exposes the bridge to page script as window.cyol; only its @JavascriptInterface methods
        // can be called from the page.
        mWebView.addJavascriptInterface(jsBridge!!, "cyol")
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Logger.d("Web", "onConsoleMessage ${consoleMessage.message()}")
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                Logger.d("Web", "onJsAlert $result")
                return super.onJsAlert(view, url, message, result)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The progress bar sits inside the state layout's loading view, so progress is
                // visible only while that view is showing.
                mProgressBar.progress = newProgress
            }
        }

        mWebView.webViewClient = object : WebViewClient() {
            // Reset on each page start and set only by the disconnected error, so the
            // onPageFinished that follows a failed load does not show the content over the error
            // view.
            private var loadFailed: Boolean = false

            override fun onPageFinished(view: WebView?, url: String?) {
                switchState(4)
                Logger.log("onPageFinished , onPageFinished")
                Logger.log("title----> ${view?.title}")
                shareBody.title = view?.title

                if (!loadFailed) {
                    mStateSwitchLayout.isVisible = true
                    mTopContainer.isVisible = !fullShow
                    mNetErrorContainer.isVisible = false
                }
            }

            override fun onPageStarted(webView: WebView, url: String?, favicon: Bitmap?) {
                loadFailed = false
                Logger.log("onPageStarted , onPageStarted")
                switchState(1)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest?,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // Only a host-lookup error whose description is net::ERR_INTERNET_DISCONNECTED
                // shows the error view; other errors leave the state layout as it is.
                if (error.errorCode == ERROR_HOST_LOOKUP && TextUtils.equals(
                        error.description,
                        "net::ERR_INTERNET_DISCONNECTED"
                    )
                ) {
                    loadFailed = true
                    mStateSwitchLayout.isVisible = false
                    mNetErrorContainer.isVisible = true
                    mTopContainer.isVisible = true
                }
            }

            // Returning false lets the WebView load http and https links itself and keeps
            // contentUrl current; any other scheme returns true, so the WebView does not load it.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String?): Boolean {
                if (url?.startsWith("http:") == true || url?.startsWith("https:") == true) {
                    contentUrl = url
                    return false
                }
                Logger.log("shouldOverrideUrlLoading :${contentUrl}")
                return true
            }
        }
        // onLazyInitView assigns contentUrl before calling this, so the built URL, or the raw
        // click URL as fallback, is loaded.
        mWebView.loadUrl(contentUrl.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.I2
    }

    override fun initView(itemView: View) {
        super.initView(itemView)
        mTopContainer = itemView.findViewById(R.id.sm)
        mTopBack = itemView.findViewById(R.id.om)
        mWebContainer = itemView.findViewById(R.id.bt)
        mStateSwitchLayout = itemView.findViewById(R.id.pl)
        mNetErrorContainer = itemView.findViewById(R.id.Lf)
        mSslIdSvrMsg = itemView.findViewById(R.id.f)
        bottomLayout = itemView.findViewById(R.id.g4)
        mShareImage = itemView.findViewById(R.id.Xj)
        mProgressBar = mStateSwitchLayout.loadingView.findViewById(R.id.Wh)

        mSslIdSvrMsg.setText(R.string.t6)
        mNetErrorContainer.setOnClickListener {
            // Reloads the latest contentUrl, which may be a link the page followed rather than the
            // first URL.
            webView!!.loadUrl(contentUrl.toString())
        }
        mTopBack.setOnClickListener { backOnClick(it) }
        mShareImage.setOnClickListener {
            LinkShareHelper().share(shareBody, childFragmentManager)
        }
    }

    private fun backOnClick(view: View) {
        // The throttle is keyed by the view id, so rapid repeated taps on the back button are
        // dropped.
        if (Throttle.isThrottled(view.id)) {
            return
        }
        requireActivity().onBackPressed()
    }

    /**
     * Replaces the URL's query with the original query plus h5Token, safeStatusBarHeight and
     * userId. The status-bar height is divided by the WebView scale, for example 72 at scale 3.0
     * gives 24.0. webView must already exist, so this runs only after onLazyInitView creates it.
     */
    @Throws(URISyntaxException::class)
    private fun buildUrlWithParams(contentUrl: String): String {
        val uid = UserManager.getUserId2()
        val statusBarHeight = BarUtils.getStatusBarHeight()
        var param =
            "safeStatusBarHeight=${statusBarHeight.div(webView!!.scale)}&userId=$uid"
        val uri = URI(contentUrl)
        val uriQuery = uri.query

        val userLogin = UserManager.isLogin()
        val h5Token = if (userLogin) UserManager.getUserInfo()?.token else ""
        // Logged out adds an empty h5Token; logged in with a token adds that token. Logged in
        // without a token adds no h5Token key and keeps only the original query.
        if (!userLogin || !TextUtils.isEmpty(h5Token)) {
            param = if (uriQuery == null) {
                "h5Token=$h5Token&$param"
            } else {
                "$uriQuery&h5Token=$h5Token&$param"
            }
        } else {
            if (uriQuery != null) {
                param = "$uriQuery&$param"
            }
        }

        if (useAppAiScript) {
            // The value is 1 when fromPage is "mine"; otherwise it is 1 only when a push text
            // exists.
            val use = if (fromPage == "mine") {
                1
            } else {
                if (pushContent.isNullOrEmpty()) 0 else 1
            }
            param = "$param&isUseAppAIScript=$use"
        }


        val fixedUri = URI(uri.scheme, uri.authority, uri.path, param, uri.fragment)

        return fixedUri.toString()
    }

    override fun lazyLoad() {
        // Reapplied from onConfigurationChanged while the fragment is resumed.
        immersionBar.titleBar(mTopContainer).keyboardEnable(true).statusBarDarkFont(true).init()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        mNetErrorContainer.isVisible = false

        // The WebView is created and loaded once; later calls only register the audio listener
        // again.
        if (webView == null) {
            webView = WebView(requireContext())
            webView!!.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            mWebContainer.addView(webView)
            val click = adInfo?.click ?: ""
            // Read from the original click URL before buildUrlWithParams changes the query.
            accessValue = extractAccessParam(click)

            try {
                contentUrl = buildUrlWithParams(click)
                Logger.log("onLazyInitView , contUrl:$contentUrl")

            } catch (e: URISyntaxException) {
                e.printStackTrace()
                Logger.log("onLazyInitView , error:${e.message}")
                contentUrl = click
            }
            setupWebView(webView!!)
            Logger.log("onLazyInitView:access:$accessValue")
        }
        // Matched by unregisterAudioListener in onDestroy.
        AudioGlobalManager.instance().registerAudioListener(this)
    }

    private fun extractAccessParam(url: String): String {
        if (url.contains("access")) {
            val split = url.split("&")
            for (i in split.size downTo 1) {
                val item = split[i - 1]
                if (item.contains("access")) {
                    val value = item.split("=")
                    return if (value.size > 1) value[value.size - 1] else ""
                }
            }
        }
        return ""
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isResumed) {
            lazyLoad()
        }
    }

    /**
     * 开关系统通知改变
     */
    fun notifySystemNotification(open: Boolean) {
        // webView must already exist; the page's sycSystemNotification receives the literal true
        // or false.
        ClipboardUtils.post {
            webView!!.evaluateJavascript(
                "javascript:sycSystemNotification($open)"
            ) {
                Logger.log("webView getSycSystemNotification result:$it")
            }
        }
    }

    companion object {
        /**
         * The intent extras become the fragment arguments, which is where onCreate reads
         * "key_ad_info".
         */
        fun newInstance(intent: Intent): SmartMediaAIFragment {
            val fragment = SmartMediaAIFragment()
            fragment.arguments = intent.extras
            return fragment
        }
    }

    override fun getAudioPosition(): Rect {
        return Rect()
    }

    /**
     * Sends a JSON object such as {"index":3,"isPlaying":true}; with a null bean, Gson stores
     * index as JSON null.
     */
    override fun onAudioStateChange(bean: VoiceInfo?, playing: Boolean) {
        val json = JsonObject()
        json.addProperty("index", (bean?.position))
        json.addProperty("isPlaying", playing)
        webView?.evaluateJavascript(
            "javascript:audioStateChange($json)"
        ) {
            Logger.log("调用H5 audioStateChange")
        }
    }

    override fun getContId(): String {
        return ""
    }

    override fun onStop() {
        super.onStop()
        if (accessValue == "1") {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            adInfo = JsonUtils.fromJson(
                getString("key_ad_info"),
                AdvertisingBody::class.java
            )
            pushContent = adInfo?.pushItemContent
            // Elvis binds tighter than ==, so a missing fullShow is replaced by "true" before the
            // comparison and the result is true.
            fullShow = adInfo?.fullShow ?: true.toString() == "true"
        }
        if (adInfo == null) {
            adInfo = AdvertisingBody().apply {
                click = ""
            }
        }
        context?.let {
            // The presenter needs a context, so it is created only when the fragment is attached;
            // without it onActivityResult does nothing.
            uploader = SmartMediaPresenter(this, it)
        }

        if (WebUtils.isContentUrl(adInfo?.click ?: "")) {
            shareBody.shareUrl = "${adInfo?.click}${if (adInfo?.click?.contains('?') == true) "&" else "?"}isshow=2"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data ?: return
        uploader ?: return
        // UCrop.getOutput reads the cropped image Uri from the result intent; the presenter
        // uploads it and reports through onUploadStateChanged.
        val output = UCrop.getOutput(data)
        uploader?.onMediaUri(output, viewLifecycleOwner)
    }

    override fun onUploadStateChanged(mediaItem: MediaItem) {
        // A finished upload sends its URL to the page's photoImgInfoCallback; a failed upload is
        // only logged and the page is not told.
        if (mediaItem.uploadState == UploadState.COMPLETED) {
            Logger.log("图片上传成功,url:" + mediaItem.url)
            val json = JsonObject()
            json.addProperty("photoImgUrl", mediaItem.url)
            val jsCommand = "javascript:photoImgInfoCallback($json)"
            webView?.loadUrl(jsCommand)
        } else if (mediaItem.uploadState == UploadState.FAIL) {
            Logger.d("图片上传失败")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the same rule as onPageFinished; the network-error handler makes the bar visible
        // no matter what fullShow says.
        mTopContainer.isVisible = !fullShow
    }

    override fun onBackPressedSupport(): Boolean {
        // Back first steps through the WebView history; the fragment's default handling runs only
        // when there is no page to go back to.
        if (webView?.run { canGoBack() } == true) {
            webView?.run { goBack() }
            return true
        }
        return super.onBackPressedSupport()
    }

    private class SmartMediaJsBridge internal constructor(
        view: WebView,
        private val fragment: SmartMediaAIFragment
    ) : JsBridge(view) {
        /**
         * 关闭H5
         */
        @JavascriptInterface
        fun closeH5() {
            // Throttled on the current contentUrl, so repeated close calls from the same page are
            // dropped.
            if (Throttle.isThrottled(fragment.contentUrl)) {
                return
            }
            fun closeFragment() {
                fragment.handleBackPressed()
            }
            ClipboardUtils.post {
                closeFragment()
            }
        }

        /**
         * 用户信息获取
         */
        @JavascriptInterface
        fun getUserInfo(functionType: String?) {
            // Throttled per functionType. The reply goes through LoginChecker.runAfterLoginDefault
            // before sendUserInfo answers the page.
            if (Throttle.isThrottled(functionType)) return

            fun sendUserInfo(functionType: String?) {
                fragment.sendUserInfo(functionType)
            }

            fun getUserInfo(functionType: String?) {
                LoginChecker.runAfterLoginDefault {
                    sendUserInfo(functionType)
                }
            }
            ClipboardUtils.post {
                getUserInfo(functionType)
            }
        }

        /**
         * 播放音频
         */
        @JavascriptInterface
        fun audioMessage(audioList: String?) {
            if (Throttle.isThrottled(fragment.systemNotificationKey)) return

            Logger.tag("audioMessage").log("audioMessage common : $audioList")

            ThreadUtils.runOnUiThread(this) {
                playAudioList(audioList, fragment)
            }
        }

        /**
         * 播放新闻语音列表
         */
        private fun playAudioList(audioList: String?, fragment: SmartMediaAIFragment) {
            // A list that does not parse to non-null plays nothing. Parsed items are copied into a
            // new ArrayList and tagged with this class name.
            val list = JsonUtils.fromJsonList(audioList, VoiceInfo::class.java)
            if (list != null) {
                AudioGlobalManager.instance()
                    .playAudioList(fragment.activity, Lists.newArrayList(list), SmartMediaAIFragment::class.java.name)
            }
        }


        @JavascriptInterface
        fun thepaperAppAIScript(str: String?) {
            // The string argument is ignored; the reply comes from the fragment's current push
            // text and fromPage.
            fragment.requestAiScript()
        }

        @JavascriptInterface
        fun newsClicked(command: String) {
            if (Throttle.isThrottled(command)) return
            // Kotlin's split with limit 0 keeps trailing empty pieces, so the loop below finds the
            // last non-empty piece and cuts the list after it. Example: "news|25|1234|" becomes
            // [news, 25, 1234], giving channel 25 and content 1234. An all-empty command leaves
            // the list empty and nothing opens.
            val arrayList = Regex("\\|").split(command, 0)
            val iterator = arrayList.listIterator(arrayList.size)
            var list = emptyList<String>()
            while (iterator.hasPrevious()) {
                if (iterator.previous().isNotEmpty()) {
                    list = arrayList.take(iterator.nextIndex() + 1)
                    break
                }
            }
            val channelId = if (list.size > 1) list[1] else ""
            val contId = if (list.size > 2) list[2] else ""
            if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(contId)) {
                RouterUtils.openContent(contId, channelId)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the bridge subscription ends with the view; the WebView is destroyed in onDestroy.
        jsBridge?.unSubscribe()
    }

    override fun onDestroy() {
        AudioGlobalManager.instance().unregisterAudioListener(this)
        // The WebView is detached from its container and JavaScript is turned off before it is
        // destroyed.
        webView?.apply {
            parent?.let {
                (it as ViewGroup).removeView(this)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearView()
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    override fun switchState(state: Int, data: Any?) {
        super.switchState(state, data)
        mStateSwitchLayout.switchState(state)
        if (state == 5 && data is Throwable) {
            mStateSwitchLayout.setSvrMsgContent(data.message)
        }
    }

    /**
     * With no push text, the AiScriptBody values are sent unchanged. With push text, autoReply is
     * forced to 1 and the push text becomes the input. For fromPage "search_result_list_item" it
     * is wrapped instead, for example "X" becomes "关于X相关的新闻", and the AiScriptBody content is
     * kept.
     */
    fun requestAiScript() {
        fun sendAiScriptInfo(fragment: SmartMediaAIFragment) {
            val json = JsonObject()
            val data = AiScriptBody()


            Logger.log("aiwenda h5 调用:" + data.content)
            if (!pushContent.isNullOrEmpty()) {
                if ("search_result_list_item" == fromPage) {
                    json.addProperty("inputContent", "关于$pushContent" + "相关的新闻")
                    json.addProperty("content", data.content)
                } else {
                    json.addProperty("content", pushContent)
                    json.addProperty("inputContent", pushContent)
                }
                json.addProperty("autoReply", 1)
                json.addProperty("scriptType", data.scriptType)
                val jsCommand = "javascript:aiScriptInfoCallback($json)"
                webView?.evaluateJavascript(
                    jsCommand
                ) {
                    Logger.log("webView getAiConfig result:$it")
                }
            } else {
                json.addProperty("content", data.content)
                json.addProperty("autoReply", data.autoReply)
                json.addProperty("inputContent", data.inputContent)
                json.addProperty("scriptType", data.scriptType)
                val jsCommand = "javascript:aiScriptInfoCallback($json)"
                webView?.evaluateJavascript(
                    jsCommand
                ) {
                    Logger.log("webView getAiConfig result:$it")
                }
            }
        }
        fun getAiConfig(fragment: SmartMediaAIFragment) {
            sendAiScriptInfo(fragment)
        }
        ClipboardUtils.post {
            getAiConfig(this)
        }
    }

    /**
     * 执行js回传AI用户信息
     * @param functionType String?
     */
    fun sendUserInfo(functionType: String?) {
        // h5Token is sent only when the current page's host matches the click URL's host. When no
        // user info exists, every field is an empty string. webView must exist.
        val json = JsonObject()
        val userInfo = UserManager.getUserInfo()
        if (userInfo != null) {
            json.addProperty("userId", userInfo.userId)
            json.addProperty("userName", userInfo.sname)
            json.addProperty("userImgUrl", userInfo.pic)
            json.addProperty("h5Token", if (isContentHost(webView?.url)) userInfo.token else "")
        } else {
            json.addProperty("userId", "")
            json.addProperty("userName", "")
            json.addProperty("userImgUrl", "")
            json.addProperty("h5Token", "")
        }
        json.addProperty("functionType", functionType)
        webView!!.loadUrl("javascript:userInfoCallback($json)")
    }

    private fun isContentHost(url: String?): Boolean {
        val expected = hostOf(adInfo?.click)
        if (expected.isNullOrEmpty()) return false
        return expected.equals(hostOf(url), ignoreCase = true)
    }

    /**
     * Returns null for a null or malformed URL; a URL without a host also yields null from
     * URI.host.
     */
    private fun hostOf(url: String?): String? {
        return try {
            url?.let { URI(it).host }
        } catch (e: URISyntaxException) {
            null
        }
    }
}
