/*
 * Holds a FinWebView filling this layout, with the HTML chrome and view clients tied to the host's
 * applet. Title changes from the chrome client reach callback as the title (empty when null),
 * followed by a navigation-state notice; goBack sends the same notice. loadUrl marks the layout as
 * loaded, and isDisplayed combines that flag with visibility. Activity results are passed to the
 * chrome client. The extension functions build a plain domain-error page and can load it into the
 * web view.
 */
package com.syvonix.lib.applet.page.view.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.domain.DomainCheckResult
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.tbs.IWebView
import android.view.ViewGroup

/**
 * The layer that shows ordinary web content (the web-view component, offline web applets) over a
 * page: a [FinWebView] with the HTML clients; [callback] hears its title and its history changes.
 */
@SuppressLint("ViewConstructor")
internal class FinHTMLWebLayout(
    private val host: Host,
    private val webApisManager: WebApisManager,
    private val pageCore: PageCore?,
    private val coverImageLayout: ViewGroup?,
    private val callback: Callback?
) : FrameLayout(host.activity) {

    interface Callback {
        fun onNavigationStateChanged()
        fun onReceivedTitle(title: String)
    }

    val webView: FinWebView = FinWebView(host.activity, host.finAppConfig, false, host.finAppInfo)

    private val chromeClient = FinHTMLWebChromeClient(host.activity)

    /**
     * Set only by loadUrl; showing the domain-error page does not set it.
     */
    private var loaded = false

    init {
        chromeClient.host = host
        chromeClient.webview = webView
        chromeClient.callback = object : FinHTMLWebChromeClient.WebChromeCallback {
            // Progress updates are ignored; only title changes reach callback.
            override fun onProgressChanged(webview: IWebView, newProgress: Int) {}

            override fun onReceivedTitle(webview: IWebView, title: String?) {
                callback?.onReceivedTitle(title.orEmpty())
                callback?.onNavigationStateChanged()
            }
        }
        webView.setWebChromeClient(chromeClient)
        webView.setWebViewClient(FinHTMLWebViewClient(host, null))
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * Renamed on the JVM so that it does not clash with the getWebView getter the webView property
     * already generates; Java callers see webViewOf.
     */
    @JvmName("webViewOf")
    fun getWebView(): FinWebView = webView

    fun loadUrl(url: String) {
        loaded = true
        webView.loadUrl(url)
    }

    fun isLoaded(): Boolean = loaded

    /**
     * A layout that is visible but has never had loadUrl called counts as not displayed.
     */
    fun isDisplayed(): Boolean = loaded && visibility == View.VISIBLE

    fun canGoBack(): Boolean = webView.canGoBack()

    fun goBack() {
        webView.goBack()
        // The callback is told right after goBack is requested, so the host can refresh its
        // back-button state.
        callback?.onNavigationStateChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Lets the chrome client receive results from the activities it started, such as a file
        // chooser.
        chromeClient.onActivityResult(requestCode, resultCode, data)
    }
}

/**
 * The page that tells the user a web address may not be opened ([result] says why); [show] also
 * shows it in this layout.
 */
internal fun FinHTMLWebLayout.getDomainErrorHtml(result: DomainCheckResult, show: Boolean = true): String {
    // Builds a minimal page that shows the check result's message in a centred paragraph about 40%
    // down the screen.
    val html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>" +
        "<body style=\"text-align:center;padding-top:40%\"><p>${result.message}</p></body></html>"
    if (show) {
        // Loaded as data with no base URL or history URL, and without setting the loaded flag.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
    return html
}

/**
 * Always loads the error page, discarding the returned HTML.
 */
internal fun FinHTMLWebLayout.showDomainErrorPage(result: DomainCheckResult) {
    getDomainErrorHtml(result, true)
}
