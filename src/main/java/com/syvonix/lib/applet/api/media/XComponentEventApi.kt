/*
 * Handles the invokeXComponentEvent call by finding the XComponent registered under the given id
 * on the current page, passing it the event name and data, and answering the callback when the
 * component replies.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

/**
 * 接收xcomponentId，在已渲染的xcomponent中通知相关接口已被触发
 */
class XComponentEventApi(private val host: Host) : BaseApi(host.activity) {

    override fun apis() = arrayOf("invokeXComponentEvent")

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        val xComponentId = param.optString("xComponentId")
        val eventName = param.optString("eventName")
        // A missing or non-object data field becomes an empty object, so the component always gets
        // a non-null payload.
        val data = param.optJSONObject("data") ?: JSONObject()
        // A null anywhere in the page chain also leads to the failure reply.
        val appletXComponent = host.getCurrentPage()?.pageCore?.appletXComponentManager?.get(xComponentId)
        if (appletXComponent == null) {
            callback.onFail(apiFail(event, "current page can not find any XComponent"))
        } else {
            appletXComponent.receiveXComponentEvent(eventName, data, appletXComponent.xParams.id) {
                val json = apiOk(event).apply {
                    // The component's result is added under "data" only when it is non-null.
                    it?.let { put("data", it) }
                }
                callback.onSuccess(json)
            }
        }
    }

}
