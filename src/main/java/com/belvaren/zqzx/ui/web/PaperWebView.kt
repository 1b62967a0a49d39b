/*
 * Configures a WebView with JavaScript, DOM storage, zoom, cookies and an app cache, and forwards
 * page start, page finish and a narrow set of load errors to a PageWebViewListener. A chrome
 * client shows full-screen custom views, such as video, by adding them to the activity decor view.
 * Touch handling decides, from the direction of a drag since the down point, whether ancestor
 * views may intercept the gesture. Vertical drags stay in the page, and horizontal swipes can go
 * to the parents. release detaches and destroys the view, so it must be the last call made on it.
 */
package com.belvaren.zqzx.ui.web

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.WebCacheHelper
import crash.CacheDirs
import sk.VideoUtils
import webview.PageWebViewListener
import kotlin.math.abs

open class PaperWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Platform minimum drag distance in pixels, read at the end of init.
     */
    private val touchSlop: Int
    var pageWebViewListener: PageWebViewListener? = null
    var currentUrl: String? = null
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * True until the first shouldOverrideUrlLoading call records currentUrl; release sets it back
     * to true.
     */
    var first = true

    init {
        val webSettings = settings
        // 设置WebView默认编码
        webSettings.defaultTextEncodingName = "utf-8"
        // 是否通过JS打开新窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // Appends a suffix to the platform default user agent instead of replacing it.
        webSettings.userAgentString = webSettings.userAgentString + " " + ClipboardUtils.userAgentSuffix()
        webSettings.setGeolocationEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.allowFileAccess = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT

        // 兼容模式下Https页面可加载Http图片、音视频等资源, 脚本等主动内容不从Http加载
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // 支持同步cookie
        CookieManager.getInstance().setAcceptCookie(true)

        // 启用应用缓存
        WebCacheHelper.enableAppCache(settings, CacheDirs.getWebCacheDir().absolutePath)

        webChromeClient = CustomViewChromeClient(context)

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pageWebViewListener?.onPageFinished()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageWebViewListener?.onPageStarted()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Because && binds tighter than ||, this reads as (host lookup with the
                // disconnected description) or (unknown error with its matching description). Any
                // other error code or description is not forwarded, so the fragment's loadFailed
                // stays false for it.
                if (error != null && (error.errorCode == WebViewClient.ERROR_HOST_LOOKUP
                    && TextUtils.equals(error.description, "net::ERR_INTERNET_DISCONNECTED")
                    || error.errorCode == WebViewClient.ERROR_UNKNOWN
                    && TextUtils.equals(error.description, "net::net::<unknown>"))
                ) {
                    pageWebViewListener?.onReceivedError(
                        Exception(error.description.toString())
                    )
                }
            }

            override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
                // Both branches return the result of super, so loading is never taken over here.
                // The first branch only captures the URL that is current at the first navigation
                // request.
                return if (first) {
                    currentUrl = webView?.url
                    first = false
                    super.shouldOverrideUrlLoading(webView, request)
                } else {
                    super.shouldOverrideUrlLoading(webView, request)
                }
            }
        }
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun setParentsDisallowIntercept(disallowIntercept: Boolean) {
        // Walks every ancestor up to the root, because any of them could otherwise intercept the
        // gesture.
        var keepParent: ViewParent? = this.parent
        while (keepParent != null) {
            keepParent.requestDisallowInterceptTouchEvent(disallowIntercept)
            keepParent = keepParent.parent
        }
    }

    fun release() {
        first = true
        (parent as? ViewGroup)?.removeView(this)
        destroy()
    }

    private class CustomViewChromeClient(private val context: Context) : WebChromeClient() {
        var customView: View? = null
        var customViewCallback: CustomViewCallback? = null

        override fun onHideCustomView() {
            // Tells the page the custom view is gone, then removes that view from the decor view.
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
            if (customView != null) {
                VideoUtils.getDecorView(context).removeView(customView)
            }
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            // Any previous custom view is closed and removed first, so at most one custom view
            // from this client is attached to the decor view at a time.
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
            customView?.let { VideoUtils.getDecorView(context).removeView(it) }
            customView = view
            customViewCallback = callback
            VideoUtils.getDecorView(context).addView(customView)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val curX = event.x
        val curY = event.y
        when (event.action) {
            // Each gesture starts with the parents blocked from intercepting; up and cancel
            // release them.
            MotionEvent.ACTION_DOWN -> setParentsDisallowIntercept(true)
            MotionEvent.ACTION_UP -> setParentsDisallowIntercept(false)
            MotionEvent.ACTION_MOVE -> {
                val deltaX = curX - lastTouchX
                val deltaY = curY - lastTouchY
                // Example with touchSlop 8: a move of 3 px across and 12 px down is mostly
                // vertical and above the slop, so the parents stay blocked. A move of 12 across
                // and 3 down lets the parents intercept. Equal deltas, or deltas within the slop,
                // change nothing.
                if (abs(deltaY) > abs(deltaX)) {
                    if (abs(deltaY) > touchSlop) {
                        setParentsDisallowIntercept(true)
                    }
                } else if (abs(deltaX) > abs(deltaY)) {
                    if (abs(deltaX) > touchSlop) {
                        setParentsDisallowIntercept(false)
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> setParentsDisallowIntercept(false)
            else -> {}
        }
        // Deltas are measured from the down point, so many small moves still add up past the slop.
        if (event.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = curX
            lastTouchY = curY
        }
        // The web view still handles every event itself, whatever was decided for the parents.
        return super.onTouchEvent(event)
    }
}
