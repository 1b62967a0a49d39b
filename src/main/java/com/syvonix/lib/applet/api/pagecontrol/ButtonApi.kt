/*
 * Serves the buttonOpenTypeEvent bridge call, choosing an action from the "method" field of its
 * params. Most actions go through host.invokeMainProcessApi. There the block runs with a receiver
 * that provides chooseAvatar, launchApp, feedback, getPhoneNumber and contact, and the outcome
 * goes back through the callback. Share is handed straight to MoreMenuHelper. getPhoneNumber must
 * first pass a scope request before the main-process call is made. Contact fills in a default
 * title and path before its params are sent as a JSON string.
 */
package com.syvonix.lib.applet.api.pagecontrol

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.callbackDelegate
import com.syvonix.lib.applet.api.userDeny
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuHelper
import org.json.JSONObject

internal class ButtonApi(private val host: Host) : BaseApi(host.activity) {

    override fun apis(): Array<String> = arrayOf("buttonOpenTypeEvent")

    override fun invoke(event: String?, param: JSONObject?, callback: ICallback) {
        FLog.d("ButtonModule", "invoke event=$event param=$param")
        // Null input returns quietly, so the caller never receives a callback.
        if (event == null || param == null) {
            return
        }
        // A missing or unrecognized method matches no branch and leaves the callback uncalled; the
        // share branch also never calls it.
        when (val method = param.optString("method")) {
            "share" -> MoreMenuHelper.invokeForwardMenuAction(host, null, null, null, "button")
            "chooseAvatar" -> {
                // The method name is passed along with the block; callbackDelegate forwards the
                // main-process result to the JavaScript callback.
                host.invokeMainProcessApi(method) {
                    this.chooseAvatar(callbackDelegate(callback))
                }
            }
            "launchApp" -> {
                // appParameter is null when "params" is absent, and it is passed to launchApp
                // unchanged.
                val appParameter = param.optJSONObject("params")?.optString("appParameter")
                host.invokeMainProcessApi(method) {
                    if (this.launchApp(appParameter)) {
                        callback.onSuccess(JSONObject())
                    } else {
                        callback.onFail()
                    }
                }
            }
            "feedback" -> {
                host.invokeMainProcessApi(method) {
                    // The feedback page supplies extraData, which is then passed to feedback; the
                    // callback is not called on this path.
                    MoreMenuHelper.goToFeedbackPage(host) { extraData ->
                        this.feedback(extraData)
                    }
                }
            }
            "getPhoneNumber" -> {
                val appId = host.appId
                val scopeManager = AppletScopeManager(context, appId)
                val request = ScopeRequest()
                request.addScope("scope.getPhoneNumber")
                request.isAlwaysRequest = true
                scopeManager.requestScope(
                    host,
                    request,
                    { allow ->
                        scopeManager.authResultCallback("scope.getPhoneNumber", allow)
                        // The authorization result is recorded with authResultCallback before
                        // branching. A refusal is reported through userDeny under the bridge event
                        // name, not the method name.
                        if (allow) {
                            host.invokeMainProcessApi(method) {
                                this.getPhoneNumber(callbackDelegate(callback))
                            }
                        } else {
                            callback.userDeny(event)
                        }
                    })
            }
            "contact" -> {
                // Without a "params" object a fresh one is used, so the defaults below always have
                // a target.
                val contactParams = when (val jsonParam = param.optJSONObject("params")) {
                    null -> JSONObject()
                    else -> jsonParam
                }
                val finAppInfo = host.finAppInfo
                val sendMsgTitle = contactParams.optString("sendMessageTitle")
                // optString never returns null here, so in effect only an empty or missing title
                // is replaced by the applet title.
                if (sendMsgTitle.isNullOrEmpty()) {
                    contactParams.put("sendMessageTitle", finAppInfo.appTitle)
                }
                val sendMsgPath = contactParams.optString("sendMessagePath")
                if (sendMsgPath.isNullOrEmpty()) {
                    val currentPage = host.getCurrentPage()
                    val path = currentPage?.pagePath
                    // The path is cut at its first dot. "pages/a/b.html" gives dot index 9 and
                    // becomes "pages/a/b". A path without a dot is kept whole. With no current
                    // page, path is null, finalPath is null, and an empty value is stored.
                    val endIndex = path?.indexOf('.') ?: 0
                    val normalPath = if (endIndex < 0) {
                        path?.length ?: 0
                    } else {
                        endIndex
                    }
                    val finalPath = path?.substring(0, normalPath)
                    contactParams.put("sendMessagePath", finalPath ?: "")
                }
                host.invokeMainProcessApi(method) {
                    // contact takes the params as a serialized JSON string, not an object.
                    if (this.contact(contactParams.toString())) {
                        callback.onSuccess(JSONObject())
                    } else {
                        callback.onFail()
                    }
                }
            }
        }
    }
}
