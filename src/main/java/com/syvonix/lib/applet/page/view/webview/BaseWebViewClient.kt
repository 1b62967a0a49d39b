package com.syvonix.lib.applet.page.view.webview

import com.syvonix.lib.applet.domain.DomainCheckResult
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.webview.WebViewClient

/**
 * Web view client of the runtime's own web views: it knows the [host] whose applet the page
 * belongs to, and tells [callback] what the page loading finds.
 */
internal open class BaseWebViewClient() : WebViewClient() {

    interface WebViewClientCallback {
        fun onDomainCheckFailed(checkResult: DomainCheckResult, url: String)
    }

    @JvmField
    protected var host: Host? = null

    @JvmField
    protected var callback: WebViewClientCallback? = null

    constructor(host: Host?, callback: WebViewClientCallback?) : this() {
        this.host = host
        this.callback = callback
    }
}
