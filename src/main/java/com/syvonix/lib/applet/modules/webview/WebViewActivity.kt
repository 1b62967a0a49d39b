/*
 * Shows one url full screen: a navigation bar titled from the intent's "title" extra, above a
 * JavaScript-enabled WebView that fills the rest of the column. Back walks the page's own history
 * first, and the view is destroyed with the activity.
 */
package com.syvonix.lib.applet.modules.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.page.view.NavigationBar

/** A web page the runtime opens outside an applet's pages (agreements, links): the url, under the title. */
class WebViewActivity : BaseActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navigationBar = NavigationBar(this).apply {
            setTitle(intent.getStringExtra("title"))
            // Routing to onBackPressed means the bar's button also steps back through the page's
            // history before it closes the screen.
            setOnLeftButtonClickListener { onBackPressed() }
        }
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            // With a WebViewClient set, links the page follows load in this view instead of
            // another app.
            webViewClient = WebViewClient()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(navigationBar)
            // Height 0 with weight 1 gives the web view all the height the bar leaves.
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // Without a "url" extra the page stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
