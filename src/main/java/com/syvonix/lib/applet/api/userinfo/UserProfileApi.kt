/*
 * Serves "getUserProfile" by first requesting the "scope.userInfo" scope through
 * AppletScopeManager. Everything else happens inside the grant lambda. A denied scope ends in
 * authDeny, and a missing profile handler class ends in apiUnimplemented. Otherwise getUserProfile
 * is called through invokeAidlApi with the appId and a reduced JSON of finAppInfo. Its IPC result
 * is relayed to the callback: a non-null string becomes a JSONObject success, and a null string or
 * a failure becomes apiFail.
 */
package com.syvonix.lib.applet.api.userinfo

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiUnimplemented
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.ipc.AppletStartCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.log.FLog
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import org.json.JSONObject

/**
 * 获取用户信息api
 */
class UserProfileApi(private val host: Host) : BaseApi(host.activity) {

    override fun apis(): Array<String> {
        return arrayOf("getUserProfile")
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {

        when (event) {
            "getUserProfile" -> requestUserProfile(event, callback)
        }
    }

    private fun requestUserProfile(event: String, callback: ICallback) {
        // A new AppletScopeManager is built on each call for this appId. The trailing lambda
        // receives the grant decision.
        AppletScopeManager(context, host.appId).requestScope(host, ScopeRequest().apply {
            addScope("scope.userInfo")
            alwaysRequest = true
        }) { granted ->
            if (granted) {
                val userProfileHandlerClass = host.finAppConfig.userProfileHandlerClass
                // A null or empty handler class name stops here, before any IPC call or
                // serialization.
                if (userProfileHandlerClass.isNullOrEmpty()) {
                    apiUnimplemented(callback, event)
                    return@requestScope
                }
                host.invokeAidlApi("getUserProfile") {
                    // 序列化时跳过体积较大的字段
                    val finAppInfoJson = GsonBuilder()
                        .setExclusionStrategies(object : ExclusionStrategy {
                            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                                return false
                            }

                            // Matching is by field name alone, so any field called appJson,
                            // packages or info is dropped wherever it appears in the finAppInfo
                            // object graph.
                            override fun shouldSkipField(f: FieldAttributes): Boolean {
                                return f.name == "appJson" || f.name == "packages" || f.name == "info"
                            }
                        })
                        .create()
                        .toJson(host.finAppInfo)
                    // Only the length of the JSON is logged, not its content.
                    FLog.i(
                        "InnerApi",
                        "AIDL-getUserProfile-appId:${host.appId}, finAppInfoJson.length:${finAppInfoJson.length}"
                    )
                    getUserProfile(
                        host.appId,
                        finAppInfoJson,
                        object : AppletStartCallback.IpcCallback() {
                            override fun onSuccess(data: String?) {
                                if (data != null) {
                                    // data is parsed as JSON object text and becomes the success
                                    // payload.
                                    callback.onSuccess(JSONObject(data))
                                } else {
                                    callback.onFail(apiFail(event))
                                }
                            }

                            // The numeric code is not forwarded. A null or empty message gives the
                            // plain apiFail(event), and any other message is passed through.
                            override fun onFailure(code: Int, message: String?) {
                                if (message.isNullOrEmpty()) {
                                    callback.onFail(apiFail(event))
                                } else {
                                    callback.onFail(apiFail(event, message))
                                }
                            }

                            override fun onCancel() {
                            }
                        })
                }

            } else {
                // A refused scope reports through authDeny.
                authDeny(callback, event)
            }
        }
    }

    companion object Holder
}
