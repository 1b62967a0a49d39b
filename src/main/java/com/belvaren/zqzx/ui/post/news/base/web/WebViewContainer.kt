/*
 * Shows a news article's HTML in a WebView that sizes itself to the content height the page
 * reports, and reports the fling speed to a callback when scrolling stops at the bottom. loadData
 * resets the height state, installs the clients and the two JavaScript bridges, and loads HTML
 * built by ContentHtmlBuilder. onPageFinished then calls the page's webOnload and webOnChange. The
 * page answers through contentHeight and initHorizontalComponent, and its values are scaled to
 * view pixels. Font preference changes and network events resend settings through webOnChange.
 * Touch handling feeds a VelocityTracker, which starts ViewFlinger, and onOverScrolled reads the
 * flinger's velocity.
 */
package com.belvaren.zqzx.ui.post.news.base.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.OverScroller

import androidx.core.view.ViewCompat

import crash.CacheDirs

import cn.bratetia.android.logger.Logger

import com.belvaren.zqzx.App
import com.belvaren.zqzx.body.NewsContentBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.ui.link.LinkBody
import com.belvaren.zqzx.ui.post.news.base.data.NewsClickedBean
import com.belvaren.zqzx.util.WebCacheHelper

import app.util.DurationUtil
import app.util2.ActivityUtils
import app.lifecycle.ToastUtils
import app.network.NetworkStateListener
import app.constants.RouterUtils
import app.ids.ActivityHashHolder
import app.throttle.Throttle
import app.ui2.ThreadUtils
import app.webhtml.ContentHtmlBuilder
import org.greenrobot.eventbus.EventBus
import sk.VideoUtils
import app.json.JsonUtils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 内文web容器
 *
 */
class WebViewContainer @JvmOverloads
/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so code and XML inflation
 * can both create the view; defStyleAttr defaults to 0.
 */
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr), NetworkStateListener {
    // Vertical bands in scaled content coordinates where horizontal scrolling is refused; only top
    // and bottom are set. Filled by initHorizontalComponent without duplicates, and emptied each
    // time webOnChange is sent.
    private val mDisableRanges = ArrayList<Rect>()
    private val TAG = "WebViewContainer"
    // Unscaled height last reported by the page; 0 means no report yet, which turns the scale
    // recheck into a no-op. Reset by both loadData overloads.
    private var mJsContentHeight: Int = 0
    // Scale used for the current height; the recheck applies a new scale only if it is larger than
    // this one.
    private var mAppliedWebScale = 0f
    // Posted 300 ms after each height report; it is removed before each repost, so only the latest
    // one is pending. It is also removed in loadData and on window detach.
    private val scaleRecheckRunnable = Runnable {
        recheckWebScaleAndApplyHeight()
    }
    // Fling bounds in pixels per second from ViewConfiguration, used to filter and clamp the
    // release velocity in ACTION_UP.
    private var mMaxFlingVelocity: Int = 0
    private var mMinFlingVelocity: Int = 0
    // Construction time, used only to log how long the first height report took.
    private var startTime = 0L
    // Kept in a field so the same instance is registered in onAttachedToWindow and unregistered in
    // onDetachedFromWindow.
    private var mOnSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    private val mSharedPreferences: SharedPreferences

    init {
        //资讯内文背景透明
        setBackgroundColor(Color.TRANSPARENT)
        setOverScrollMode(View.OVER_SCROLL_NEVER)
        isHorizontalScrollBarEnabled = false//用于设置滚动条不可见
        isVerticalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER//取消掉在那个部位继续滑动出现的阴影
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        //初始化的时候设置内置样式
        val setting = settings
        setting.defaultTextEncodingName = "utf-8"
        // A fixed textZoom of 100 keeps the system font scale out of the page; font size changes
        // go to the page through webOnChange instead.
        setting.textZoom = 100
        setting.javaScriptEnabled = true
        setting.javaScriptCanOpenWindowsAutomatically = true
        setting.allowFileAccess = true
        setting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        setting.setSupportZoom(true)
        // With a wide viewport and overview mode, page pixels differ from view pixels, so every
        // position or height the page reports is multiplied by ContentHtmlBuilder.getScale before
        // use.
        setting.useWideViewPort = true
        setting.loadWithOverviewMode = true
        setting.databaseEnabled = true
        setting.domStorageEnabled = true
        WebCacheHelper.enableAppCache(settings, CacheDirs.getWebCacheDir().absolutePath)
        setting.pluginState = WebSettings.PluginState.ON_DEMAND
        setting.cacheMode = WebSettings.LOAD_DEFAULT
        setting.loadsImagesAutomatically = true
        setting.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        val viewConfiguration = ViewConfiguration.get(context)
        mMinFlingVelocity = viewConfiguration.scaledMinimumFlingVelocity
        mMaxFlingVelocity = viewConfiguration.scaledMaximumFlingVelocity
        isVerticalScrollBarEnabled = false
        startTime = System.currentTimeMillis()

        // Only the keys "font_size_key" and "font_key" are handled; each sets one flag of
        // webOnChange. Any other key is ignored.
        mOnSharedPreferenceChangeListener =
            SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
                if (TextUtils.equals("font_size_key", key)) {
                    onChangeWeb(true, false, false, false)
                } else if (TextUtils.equals("font_key", key)) {
                    onChangeWeb(false, true, false, false)
                }
            }
        // The listener is not registered here; registration follows the window attach and detach
        // pair.
        mSharedPreferences = getContext().getSharedPreferences("paper.prop", Context.MODE_PRIVATE)
        // Registered at construction but removed only in detach(), not on window detach, so owners
        // must call detach() to stop the network callbacks.
        App.addNetChangeListener(this)
    }

    // Updated in onOverScrolled: true when the remaining scroll range is at most
    // webViewBottomOffset pixels. Readable from outside, written only here.
    var isToBottom = false
        private set

    // Set by attachView and cleared by detach; it receives the velocity only at the clamped
    // bottom.
    private var onCallBackVelocity: VelocityCallback? = null

    fun attachView(callback: VelocityCallback?) {
        onCallBackVelocity = callback
    }

    // Does not unregister the preference listener, which onDetachedFromWindow handles.
    fun detach() {
        onCallBackVelocity = null
        App.removeNetChangeListener(this)
    }

    /**
     * 根据浏览器的高度通过JS设置网页的高度
     *
     * @param height webView 的高度，不是浏览器的高度
     */
    private fun setWebViewHeight(height: Int) {
        // Receives the scaled pixel height from applyWebHeightByScale and sets it as the layout
        // height.
        Logger.tag(TAG)
            .info("setWebViewHeight ,webContHeight: $height")
        // A height of 0 never shrinks the view. It posts reload() instead, which runs the page
        // again, fires onPageFinished, and asks for a new report. Example: jsHeight 0 at any scale
        // gives 0, so the page reloads.
        var reLoad = false
        if (height == 0) {
            reLoad = true
        }
        // A height equal to the one already applied skips the layout pass. Example: 1200 × 0.9 =
        // 1080 applied once; a second report of 1080 changes nothing.
        if (!(mWebContHeight == height || reLoad)) {
            mWebContHeight = height
            // The params are mutated and reassigned to trigger a layout request. Because the type
            // is non-null, the view must already have layout params, or this line throws.
            var lp: ViewGroup.LayoutParams = layoutParams
            lp.height = mWebContHeight
            setLayoutParams(lp)
            lp = layoutParams
            lp.height = mWebContHeight
            setLayoutParams(lp)
        }
        if (reLoad) {
            post { reload() }
        }
    }

    // Called on every loadData. It reinstalls the chrome client (fullscreen video), the web
    // client, and both JavaScript bridges.
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        setWebChromeClient(object : WebChromeClient() {
            var customView: View? = null
            var customViewCallback: CustomViewCallback? = null

            @SuppressLint("SourceLockedOrientationActivity")
            override fun onHideCustomView() {
                val activity = ActivityUtils.getActivity(context)
                activity?.run {
                    if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        VideoUtils.exitFullScreen(activity)
                    }
                }
                customViewCallback?.let {
                    it.onCustomViewHidden()
                    customViewCallback = null
                }
                customView?.let {
                    VideoUtils.getDecorView(context).removeView(it)
                }
            }

            // Switches to landscape fullscreen when needed. Any pending callback from an earlier
            // custom view is told it was hidden, so only the newest callback is kept.
            override fun onShowCustomView(view: View, customViewCallback: CustomViewCallback) {
                val activity = ActivityUtils.getActivity(context)
                activity?.run {
                    if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        //设置全屏
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        VideoUtils.enterFullScreen(activity)
                    }
                }

                this.customViewCallback?.let {
                    it.onCustomViewHidden()
                    this.customViewCallback = null
                }

                customView = view
                this.customViewCallback = customViewCallback

                // The video view is added directly to the decor view of this view's context,
                // covering the activity content.
                VideoUtils.getDecorView(context).addView(view)
            }
        })
        setWebViewClient(object : WebViewClient() {
            // Sets mPageFinished, which the "media" bridge checks. It posts webOnload after 3 ms
            // and webOnChange (font flag set) after 6 ms, so both run on the main thread in that
            // order.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Logger.log("xwc:$url")
                Logger.tag(TAG)
                    .info("onPageFinished")
                mPageFinished = true
                val activity = ActivityUtils.getActivity(context)
                println("event post eventHasCode ${activity?.hashCode() ?: -1}")
                postDelayed({
                    runJavascriptWebOnload()
                }, 3)
                postDelayed({
                    runJavascriptWebOnChange(false, true, false, false)
                }, 6)


                // Logs the time elapsed since timeTag was set in loadData.
                println("web ${System.currentTimeMillis() - timeTag}")
            }

            override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(view, s, bitmap)
                Logger.tag(TAG)
                    .info("onPageStarted , url:$s")
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                Logger.tag(TAG)
                    .e("onReceivedError ${error.description}")
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            // Returning true keeps the WebView from navigating to any URL the page asks to load
            // through this overload, so the loaded article stays in place.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
               return true
            }
        })

        addJavascriptInterface()
    }

    private fun addJavascriptInterface() {
        // Bridge exposed to the page as "cyol_android". Its methods are called off the main
        // thread, so each one posts its view work to the UI thread.
        addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun contentHeight(jsonString: String?) {
                Logger.tag(TAG)
                    .info("contentHeight , time:" + (System.currentTimeMillis() - startTime))
                // Stores the raw height and applies it at the current scale, then schedules a
                // recheck in 300 ms. Example: 2000 at scale 0.5 gives 1000 px; if the recheck sees
                // 0.55 it sets 1100, and if it sees 0.45 it keeps 1000.
                post {
                    val jsHeight = DurationUtil.parseHeight(jsonString).toInt()
                    mJsContentHeight = jsHeight
                    applyWebHeightByScale(jsHeight, ContentHtmlBuilder.getScale(this@WebViewContainer), "contentHeight")
                    removeCallbacks(scaleRecheckRunnable)
                    postDelayed(scaleRecheckRunnable, 300)
                    // The top activity's hash is captured now and posted 30 ms later as an
                    // ActivityHashHolder, so receivers can match the event to their activity; -1
                    // when there is none.
                    val activity = ActivityUtils.getTopActivity()
                    val activityHash = activity?.hashCode() ?: -1
                    postDelayed({
                        EventBus.getDefault().post(ActivityHashHolder(activityHash))
                    }, 30)
                }
            }

            @JavascriptInterface
            fun initHorizontalComponent(left: String?, right: String?) {
                // The values passed as left and right become the band's top and bottom after
                // scaling. Example: "300" and "500" at scale 2 give a band of 600 to 1000.
                post {
                    setWebViewHorizontalComponent(
                        (DurationUtil.parseHeight(left) * ContentHtmlBuilder.getScale(this@WebViewContainer)).toInt(),
                        (DurationUtil.parseHeight(right) * ContentHtmlBuilder.getScale(this@WebViewContainer)).toInt()
                    )
                }
            }

            @JavascriptInterface
            fun newsClicked(link: String?) {
                // Throttled by the raw link string, before any thread hop.
                if (Throttle.isThrottled(link)) {
                    return
                }
                // Parsed 300 ms later on the UI thread. Only contId "0" together with forwardType
                // "0" stops navigation. A payload that fails to parse matches neither, so openLink
                // receives null.
                postDelayed({
                    val linkBody = JsonUtils.fromJson(link, LinkBody::class.java)
                    if (TextUtils.equals(linkBody?.contId, "0") && TextUtils.equals(linkBody?.forwardType, "0")) {
                        return@postDelayed
                    } else {
                        RouterUtils.openLink(linkBody)
                    }
                }, 300)
            }

            @JavascriptInterface
            fun showToast(str: String?) {
                // Toasts must be shown on the UI thread, so the call is forwarded there.
                ThreadUtils.runOnUiThread(this) {
                    ToastUtils.show(str)
                }
            }
        }, "cyol_android")

        // Bridge exposed as "media". Clicks are dropped until the first onPageFinished. pos_x,
        // pos_y, pos_h and pos_w are scaled to view pixels before the bean is posted on EventBus;
        // for example, pos_y 400 at scale 1.5 becomes 600.
        addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun newsClicked(result: String?) {
                post {
                    if (mPageFinished) {
                        val newsClickedBean = JsonUtils.fromJson(result, NewsClickedBean::class.java)
                        newsClickedBean?.run {
                            newsClickedBean.pos_x =
                                (newsClickedBean.pos_x * ContentHtmlBuilder.getScale(this@WebViewContainer)).toInt()
                            newsClickedBean.pos_y =
                                (newsClickedBean.pos_y * ContentHtmlBuilder.getScale(this@WebViewContainer)).toInt()
                            newsClickedBean.pos_h =
                                (newsClickedBean.pos_h * ContentHtmlBuilder.getScale(this@WebViewContainer)).toInt()
                            newsClickedBean.pos_w =
                                (newsClickedBean.pos_w * ContentHtmlBuilder.getScale(this@WebViewContainer)).toInt()
                            EventBus.getDefault().post(newsClickedBean)
                        }
                    }
                }
            }
        }, "media")
    }

    // Callers such as the preference listener and the network callbacks may not be on the main
    // thread, so the JavaScript call is posted with the flags unchanged.
    private fun onChangeWeb(
        fontSizeChanged: Boolean,
        fontChanged: Boolean,
        colorModeChanged: Boolean,
        networkChanged: Boolean
    ) {

        post {
            runJavascriptWebOnChange(fontSizeChanged, fontChanged, colorModeChanged, networkChanged)
        }
    }

    // Records the scale before sizing, so recheckWebScaleAndApplyHeight compares against the scale
    // actually used.
    private fun applyWebHeightByScale(jsHeight: Int, scale: Float, from: String) {
        val curWebHeight = (jsHeight * scale).toInt()
        Logger.tag(TAG)
            .info("applyWebHeightByScale from:$from, jsHeight:$jsHeight, scale:$scale, webContHeight:$curWebHeight")
        mAppliedWebScale = scale
        setWebViewHeight(curWebHeight)
    }

    // Can only grow the view: it returns with no report yet, with a non-positive scale, or with a
    // scale not larger than the applied one.
    private fun recheckWebScaleAndApplyHeight() {
        if (mJsContentHeight <= 0) return
        val newScale = ContentHtmlBuilder.getScale(this)
        Logger.tag(TAG)
            .info("recheckWebScale, appliedScale:$mAppliedWebScale, newScale:$newScale, jsHeight:$mJsContentHeight")
        if (newScale <= 0f) return
        if (newScale > mAppliedWebScale) {
            applyWebHeightByScale(mJsContentHeight, newScale, "scaleRecheck")
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mSharedPreferences.registerOnSharedPreferenceChangeListener(
            mOnSharedPreferenceChangeListener
        )
    }

    // Also cancels a pending scale recheck, so it cannot resize a detached view.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(scaleRecheckRunnable)
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(
            mOnSharedPreferenceChangeListener
        )
    }


    companion object {
        // State
        private const val INVALID_POINTER = -1

        /**
         * Only idle and settling states exist. There is no dragging state, because finger
         * scrolling is left to the WebView itself.
         */
        const val SCROLL_STATE_IDLE = 0
        const val SCROLL_STATE_SETTLING = 2

        /**
         * 自定义Interpolator
         *
         */
        private val sQuinticInterpolator = Interpolator { t ->
            var t = t
            t -= 1.0f
            t * t * t * t * t + 1.0f
        }
    }

    // Last height in pixels written to the layout params; compared against to skip layout passes
    // that change nothing.
    private var mWebContHeight: Int = 0

    // Implemented by the owner to take over a fling that reached the bottom of the content.
    interface VelocityCallback {
        /**
         * 速度回调
         *
         * @param velocity 速度
         */
        fun onVelocity(velocity: Int)
    }

    // Does nothing for null. Otherwise it resets the height state and pending recheck, reinstalls
    // the clients and bridges, and loads the built HTML with no base URL. Missing textInfo or
    // content loads an empty body.
    fun loadData(newsDetailBody: NewsDetailBody?) {
        Logger.tag(TAG)
                .info("loadData ,newsDetailBody:$newsDetailBody")
        if (newsDetailBody != null) {
            timeTag = System.currentTimeMillis()
            mJsContentHeight = 0
            mAppliedWebScale = 0f
            removeCallbacks(scaleRecheckRunnable)
            initWebView()
            val content = newsDetailBody.textInfo?.content ?: ""
            loadDataWithBaseURL(null, ContentHtmlBuilder.buildHtml(content), "text/html", "utf-8", null)
            Logger.tag(TAG)
                    .info("loadDataWithBaseURL")
        }
    }

    // Same steps as the NewsDetailBody overload, reading content directly from the body.
    fun loadData(newsContentBody: NewsContentBody?) {
        Logger.tag(TAG)
                .info("loadData ,newsDetailBody:$newsContentBody")
        if (newsContentBody != null) {
            timeTag = System.currentTimeMillis()
            mJsContentHeight = 0
            mAppliedWebScale = 0f
            removeCallbacks(scaleRecheckRunnable)
            initWebView()
            val content = newsContentBody.content ?: ""
            loadDataWithBaseURL(null, ContentHtmlBuilder.buildHtml(content), "text/html", "utf-8", null)
            Logger.tag(TAG)
                    .info("loadDataWithBaseURL")
        }
    }


    // Every network change, including losing all connections, sends only the network flag to the
    // page.
    override fun onMobileConnect() = onChangeWeb(false, false, false, true)

    override fun onNetAllDisconnect() = onChangeWeb(false, false, false, true)

    override fun onWifiConnect() = onChangeWeb(false, false, false, true)

    // Set in onPageFinished and never cleared here; it gates the "media" newsClicked bridge.
    private var mPageFinished = false
    private var timeTag = 0L

    // Calls the page's global webOnload through a javascript: URL. Every caller reaches this
    // through post or postDelayed, so it runs on the UI thread.
    private fun runJavascriptWebOnload() {
        loadUrl("javascript:webOnload()")
    }


    // Passes the JSON from buildSettingsJson as the single argument, then empties the bands, so
    // only bands reported again after this call are used.
    private fun runJavascriptWebOnChange(
            fontSizeChanged: Boolean,
            fontChanged: Boolean,
            colorModeChanged: Boolean,
            networkChanged: Boolean
    ) {
        loadUrl(
                "javascript:webOnChange(" +
                        ContentHtmlBuilder.buildSettingsJson(
                                fontSizeChanged,
                                fontChanged,
                                colorModeChanged,
                                networkChanged
                        ) + ")"
        )

        //重置数据
        mDisableRanges.clear()
    }

    /**
     * 当前是多数为水平滚动
     */
    private fun isDisableSwipeRange(): Boolean {
        // mLastY is the touch y plus scrollY, the same content coordinates as the bands, and both
        // bounds are inclusive. Example: band 600 to 1000, touch y 200 at scrollY 500 gives 700,
        // which is inside.
        var isDisable = false
        val y = mLastY.toInt()
        for (rect in mDisableRanges) {
            if (y >= rect.top && y <= rect.bottom) {
                isDisable = true
                break
            }
        }

        return isDisable
    }

    /**
     * 表格位置
     */
    private fun setWebViewHorizontalComponent(top: Int, bottom: Int) {
        // A band is added only if no existing band has the same top and bottom.
        var exist = false
        val rect = Rect()
        rect.top = top
        rect.bottom = bottom
        for (r in mDisableRanges) {
            if (rect.top == r.top && rect.bottom == r.bottom) {
                exist = true
                break
            }
        }
        if (!exist) {
            mDisableRanges.add(rect)
        }
    }

    private var mLastTouchX: Int = 0
    private var mLastTouchY: Int = 0
    private var mInitialTouchX: Int = 0
    private var mInitialTouchY: Int = 0

    // Tolerance in pixels for isToBottom; the default of 1 allows for rounding in the scroll range
    // values.
    private var webViewBottomOffset: Int = 1

    @Deprecated("")
    fun setWebViewBottomOffset(webViewBottomOffset: Int) {
        this.webViewBottomOffset = webViewBottomOffset
    }


    // Always claims the gesture, so every touch goes to this view's onTouchEvent.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        super.onInterceptTouchEvent(ev)
        return true
    }

    private var mLastY: Float = 0F

    // Inside a band it reports that it cannot scroll horizontally, whatever the web content
    // allows.
    override fun canScrollHorizontally(direction: Int): Boolean {
        if (isDisableSwipeRange()) {
            return false
        }
        return super.canScrollHorizontally(direction)
    }

    private var mVelocityTracker: VelocityTracker? = null
    private var mScrollPointerId = -1
    private var mScrollState = 0

    // subY is the content left below the viewport. Example: range 5000, extent 1000, offset 3999
    // gives 1, which is at most 1, so the view is at the bottom. Only a positive flinger velocity
    // is forwarded, so an idle flinger reports nothing.
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        val webExtent = computeVerticalScrollExtent()
        val webHeight = computeVerticalScrollRange()
        val webScrollOffset = computeVerticalScrollOffset()
        val subY = webHeight - (webExtent + webScrollOffset)

        isToBottom = subY <= webViewBottomOffset
        if (clampedY && isToBottom) {
            val velocity = mViewFlinger.getCurrentVelocity()
            if (velocity > 0) {
                onCallBackVelocity?.onVelocity(velocity)
            }
        }
    }

    // A copy of each event feeds the tracker and is recycled at the end. super still receives the
    // original event, so the WebView's own scrolling continues.
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }

        val nativeEvent = MotionEvent.obtain(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops any running fling, because leaving SETTLING triggers
                // stopAnimation.
                setScrollState(SCROLL_STATE_IDLE)
                mScrollPointerId = ev.getPointerId(0)
                mLastTouchX = (ev.x + 0.5f).toInt()
                mInitialTouchX = mLastTouchX
                mLastTouchY = (ev.y + 0.5f).toInt()
                mInitialTouchY = mLastTouchY
                mLastY = ev.y + scrollY
                mVelocityTracker?.addMovement(nativeEvent)
            }

            MotionEvent.ACTION_UP -> {
                mVelocityTracker?.addMovement(nativeEvent)
                // Velocity is measured per 1000 ms and capped at the maximum. The sign is flipped,
                // so an upward finger motion gives a positive value. Example: with a minimum of
                // 150, a y velocity of −3000 gives fling(3000), and −100 gives idle.
                mVelocityTracker?.computeCurrentVelocity(1000, mMaxFlingVelocity.toFloat())
                // The non-null assertion relies on the tracker being created at the top of this
                // method.
                val yvel = -mVelocityTracker!!.getYVelocity(mScrollPointerId)

                val vel = if (Math.abs(yvel) < mMinFlingVelocity) { 0f }
                else { max(-mMaxFlingVelocity.toFloat(), min(yvel, mMaxFlingVelocity.toFloat())) }

                if (vel == 0f) {
                    setScrollState(SCROLL_STATE_IDLE)
                } else {
                    mViewFlinger.fling(vel.toInt())
                }

                resetTouch()
            }

            MotionEvent.ACTION_CANCEL -> {
                resetTouch()
            }

            MotionEvent.ACTION_MOVE -> {
                val x = (ev.x + 0.5f).toInt()
                val y = (ev.y + 0.5f).toInt()
                mLastY = ev.y + scrollY
                // mLastTouchX and mLastTouchY are set only on ACTION_DOWN, so dx and dy are total
                // distances since the touch began.
                val dx = abs(mLastTouchX - x)
                val dy = abs(mLastTouchY - y)
                val vertical = (dy > dx) && (dy > 10)
                // Touches starting within 100 px of the left edge leave the parent's interception
                // unchanged. Elsewhere, a non-vertical move keeps the parent from intercepting,
                // and a vertical one allows it.
                if (mInitialTouchX > 100) {
                    parent.requestDisallowInterceptTouchEvent(!vertical)
                }
                mVelocityTracker?.addMovement(nativeEvent)
            }

            else -> {
                mVelocityTracker?.addMovement(nativeEvent)
            }

        }
        nativeEvent.recycle()
        return super.onTouchEvent(ev)
    }

    // Clears the samples but keeps the tracker for the next gesture.
    private fun resetTouch() {
        mVelocityTracker?.clear()
    }

    // After a configuration change, the page's webOnload is run again 300 ms later.
    override fun dispatchConfigurationChanged(newConfig: Configuration) {
        super.dispatchConfigurationChanged(newConfig)
        postDelayed({
            runJavascriptWebOnload()
        }, 300)
    }

    // Setting the same state is a no-op; moving to any state other than SETTLING stops the
    // flinger.
    private fun setScrollState(state: Int) {
        if (state != mScrollState) {
            mScrollState = state
            if (state != SCROLL_STATE_SETTLING) {
                mViewFlinger.stopAnimation()
            }
        }
    }

    // Initialized after the init block, since initializers run in declaration order, so the init
    // block must not use it.
    private val mViewFlinger = ViewFlinger()

    // Advances an OverScroller once per animation frame until computeScrollOffset returns false.
    // The computed position is not applied to the view; only its current velocity is read, by
    // onOverScrolled.
    inner class ViewFlinger : Runnable {
        private val scroller: OverScroller = OverScroller(context, sQuinticInterpolator)

        // When set to true, postOnAnimation callbacks are delayed until the run method completes
        private var paused = false

        // Tracks if postAnimation() was called since the last run() call
        private var pendingAnimation: Boolean = false


        // While paused, postAnimation only records a request; resume issues that request once.
        fun pause() {
            pendingAnimation = false
            paused = true
        }

        fun resume() {
            paused = false
            if (pendingAnimation) {
                postAnimation()
            }
        }

        // Starts at 0 with unbounded limits, so the scroller is never clamped and only its
        // decaying velocity matters.
        fun fling(velocityY: Int) {
            setScrollState(SCROLL_STATE_SETTLING)

            scroller.fling(0, 0, 0, velocityY, Int.MIN_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MAX_VALUE)
            postAnimation()
        }

        fun getCurrentVelocity(): Int {
            return scroller.currVelocity.toInt()
        }

        // Any queued copy of this runnable is removed before posting, so at most one frame
        // callback is pending.
        fun postAnimation() {
            if (paused) {
                pendingAnimation = true
                return
            }
            this@WebViewContainer.removeCallbacks(this)
            ViewCompat.postOnAnimation(this@WebViewContainer, this)
        }

        fun stopAnimation() {
            this@WebViewContainer.removeCallbacks(this)
            scroller.abortAnimation()
        }

        // Pausing around the step means the repost from computeScrollOffset happens once, in
        // resume.
        override fun run() {
            pause()
            val scroller = scroller
            if (scroller.computeScrollOffset()) {
                postAnimation()
            }
            resume()
        }
    }

}
