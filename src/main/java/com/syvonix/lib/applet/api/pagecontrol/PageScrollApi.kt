/*
 * Handles pageScrollTo by scrolling the current page to the requested offset, but only once that
 * page's core is ready.
 */
package com.syvonix.lib.applet.api.pagecontrol

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.ext.isFalse
import org.json.JSONObject

internal class PageScrollApi(private val host: Host) : BaseApi(host.activity) {

    companion object {
        private const val API_PAGE_SCROLL_TO = "pageScrollTo"
    }

    override fun apis(): Array<String> {
        return arrayOf(API_PAGE_SCROLL_TO)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            API_PAGE_SCROLL_TO -> scrollPage(param, callback)
        }
    }

    private fun scrollPage(param: JSONObject, callback: ICallback) {
        // An empty parameter object fails at once. A non-empty object with missing keys still
        // scrolls, because optInt yields 0 and optString yields an empty string.
        if (param.length() < 1) {
            callback.onFail()
            return
        }
        val page = host.currentPage()
        if (page?.isPageCoreReady == true) {
            // Only scrollTop is passed through context.dip; duration and scrollId are passed on
            // unchanged.
            val scrollTop = context.dip(param.optInt("scrollTop"))
            val duration = param.optInt("duration")
            val scrollId = param.optString("scrollId")
            page?.scrollTo(scrollTop, duration, scrollId)
            callback.onSuccess(null)
        }
    }

}
