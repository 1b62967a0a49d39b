/*
 * Registers the single "openBrowser" event and hands its params and callback unchanged to an
 * OpenBrowserHandler bound to the same host.
 */
package com.syvonix.lib.applet.api.delegate

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

/**
 * desc   : 打开业务域名外部浏览器
 */
class OpenBrowserApi(private val host: Host) : BaseApi(host.activity) {

    override fun apis(): Array<String> {
        return arrayOf("openBrowser")
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {

        // Other event names match no branch, so the callback is never called for them.
        when (event) {
            "openBrowser" -> openBrowserModuleHandler.openBrowser(event, param, callback)
        }
    }

    /**
     * Built lazily, on the first openBrowser call.
     */
    private val openBrowserModuleHandler by lazy { OpenBrowserHandler(host) }

    companion object Holder
}
