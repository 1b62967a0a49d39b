/*
 * Handles two bridge events that switch a page's alert-before-unload prompt on or off. invoke
 * reads the target webviewId, plus a message when enabling, and hands them to
 * setAlertBeforeUnload. That method finds the page through the host's page manager and toggles the
 * prompt on it. The callback succeeds only when a page was found.
 */
package com.syvonix.lib.applet.api.pagecontrol

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.MoreMenuController
import org.json.JSONObject

internal class AlertApi(private val host: Host) : BaseApi(host.activity) {

    override fun apis(): Array<String> = arrayOf("enableAlertBeforeUnload", "disableAlertBeforeUnload")

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d("AlertModule", "invoke event=$event param=$param")
        // Any other event matches no branch, so the callback is never called.
        when (event) {
            "enableAlertBeforeUnload" -> {
                // optInt yields 0 when "webviewId" is missing or not numeric, so such requests
                // look up page id 0.
                val webViewId = (param.optInt("webviewId")).withDefaultZero().toInt()
                val message = param.optString("message") ?: ""
                if (setAlertBeforeUnload(webViewId, true, message)) {
                    callback.onSuccess(null)
                } else {
                    callback.onFail()
                }
            }

            "disableAlertBeforeUnload" -> {
                val webViewId = (param.optInt("webviewId")).withDefaultZero().toInt()
                if (setAlertBeforeUnload(webViewId, false)) {
                    callback.onSuccess(null)
                } else {
                    callback.onFail()
                }
            }
        }

    }

    /**
     * 返回是否找到了对应的页面并完成设置
     */
    private fun setAlertBeforeUnload(webViewId: Int, enable: Boolean, message: String = ""): Boolean {
        var handled = false
        // A null page manager or an unknown id skips this block, so handled stays false and the
        // caller reports onFail.
        host.pageManager()?.getPage(webViewId)?.apply {
            // Requires that the page returned by getPage implements MoreMenuController, since the
            // unchecked cast would otherwise throw.
            val page = this as MoreMenuController
            if (enable) {
                page.enableAlertBeforeUnload(message)
            } else {
                page.disableAlertBeforeUnload()
            }
            handled = true
        }
        return handled
    }
}
