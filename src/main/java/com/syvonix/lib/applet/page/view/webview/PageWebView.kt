package com.syvonix.lib.applet.page.view.webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import org.json.JSONObject

/**
 * The web view a page renders in. Its page script reports its progress through the bridge:
 * DOMContentLoaded, then viewReady; the loader marks it DOM-ready once the page's first route has
 * run.
 */
@SuppressLint("ViewConstructor")
internal class PageWebView(
    context: Context,
    finAppConfig: FinAppConfig,
    finAppInfo: FinAppInfo?
) : FinWebView(context, finAppConfig, false, finAppInfo) {

    var isDomContentLoaded = false
        private set
    var isViewReady = false
        private set
    var isDomReady = false
        private set

    override fun tag(): String = "PageWebView"

    /**
     * A touch that a cover view over the page hands on once it is a move rather than a tap; the
     * other calls hand nothing.
     */
    fun dispatchCoverTouch(isDispatch: Boolean, event: MotionEvent?) {
        if (isDispatch && event != null) {
            innerView.dispatchTouchEvent(event)
        }
    }

    fun setDomContentLoaded(loaded: Boolean) {
        isDomContentLoaded = loaded
    }

    fun setViewReady(ready: Boolean) {
        isViewReady = ready
    }

    fun setDomReady(ready: Boolean) {
        isDomReady = ready
    }

    /**
     * The page frame [html] with the window script (start params and user data) put into its head.
     */
    fun buildHtml(html: String, startParams: String?, userInfo: JSONObject?, accountInfo: JSONObject?): String {
        val script = StringBuilder()
        if (startParams != null) script.append("window.__fcjs_start_params = ").append(startParams).append("; ")
        if (userInfo != null) script.append("window.__fcjs_user_info = ").append(userInfo).append("; ")
        if (accountInfo != null) script.append("window.__fcjs_account_info = ").append(accountInfo).append("; ")
        if (script.isEmpty()) return html
        return html.replace("<head>", "<head>\n  <script>$script</script>")
    }
}
