/*
 * Applies a fixed WebView setup: JavaScript that may open windows, zoom, a wide viewport with
 * overview mode, and DOM storage. Cookies are accepted through the process-wide CookieManager.
 * Downloads go to an external ACTION_VIEW intent instead of being fetched inside the WebView. Page
 * scripts get a bridge object that only logs what it receives.
 */
package ui.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.bratetia.android.logger.Logger

@Deprecated("已放弃，请自行定义")
object WebViewHelper {

    fun setupWebView(activity: Activity, webView: WebView) {
        val mWebSettings = webView.settings
        mWebSettings.defaultTextEncodingName = "utf-8"
        //支持javascript
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        mWebSettings.javaScriptEnabled = true
        // 设置可以支持缩放
        mWebSettings.setSupportZoom(true)
        mWebSettings.useWideViewPort = true
        //自适应屏幕
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.domStorageEnabled = true
        mWebSettings.savePassword = false
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)//允许接受cookie
        val userAgent = mWebSettings.userAgentString
        webView.run {
            webViewClient = WebViewClient()
            // Each download request opens its URL in whichever activity handles it, such as a
            // browser.
            setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
                openInBrowser(activity, url, userAgent, contentDisposition, mimeType, contentLength)
            }
        }
        // 暴露接口
        webView.addJavascriptInterface(NewsJsInterface(), "thepaper")
    }

    class NewsJsInterface {
        /**
         * Without this annotation, page JavaScript could not call the method.
         */
        @JavascriptInterface
        fun newsClicked(command: String?) {
            Logger.instance.log("newsClicked , command:$command")
        }
    }

    /**
     * Any failure, such as no activity handling the URL, is printed and swallowed, so the download
     * then does nothing.
     */
    private fun openInBrowser(activity: Activity, url: String?, extra1: String?, extra2: String?, extra3: String?, length: Long) = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addCategory(Intent.CATEGORY_BROWSABLE)
            data = Uri.parse(url)
        })
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
