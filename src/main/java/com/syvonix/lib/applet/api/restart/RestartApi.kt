/*
 * Handles restartMiniProgram by splitting the requested path into a page path and a query, then
 * asking the host to restart the applet at that page.
 */
package com.syvonix.lib.applet.api.restart

import com.syvonix.lib.applet.api.AbsApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.getPagePath
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

/**
 * 重新启动小程序
 */
class RestartApi(private val host: Host) : AbsApi() {

    override fun apis() = arrayOf("restartMiniProgram")

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d("RestartAppModule", "event: $event   param: $param ")
        when (event) {
            "restartMiniProgram" -> {
                val path = param.optString("path")
                // An absent path gives an empty string from optString, which is reported as an
                // invalid-path failure.
                if (path.isEmpty()) {
                    callback.onFail(apiFail(event, "fail invalid path"))
                    return
                }
                val pagePath = getPagePath(path)
                // Everything after the first question mark is the query, so "pages/a?x=1" gives
                // "x=1". With no question mark, the query is null.
                val query = if (path.contains("?")) {
                    path.substring(path.indexOf("?") + 1)
                } else null
                host.restartApplet(null, pagePath, query)
                // Success is reported with null data right after restartApplet is called.
                callback.onSuccess(null)
            }
        }
    }

}
