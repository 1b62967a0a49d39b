package webview

/**
 * Page-load events of a PaperWebView: each start, each finish, and the load errors it reports.
 * Every method does nothing unless overridden.
 */
interface PageWebViewListener {
    fun onPageStarted() {}

    fun onPageFinished() {}

    fun onReceivedError(e: Exception) {}
}
