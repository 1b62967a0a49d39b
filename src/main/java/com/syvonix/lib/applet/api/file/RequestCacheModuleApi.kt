/*
 * Routes request-cache event names to one lazily created RequestCacheApi, picking a return-value
 * path or a callback path for each event. apis() lists the names this module answers to, and both
 * invoke overloads choose the handler call from the event string.
 */
package com.syvonix.lib.applet.api.file

import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

/**
 * Bridges the request-cache API names to RequestCacheApi. Only getRequestCache is answered
 * synchronously, and the rest go through the callback overload.
 */
internal class RequestCacheModuleApi(host: Host) : SyncApi(host.activity) {

    /**
     * Built on the first invoke rather than at construction, then reused for every later event.
     */
    private val requestCacheHandler by lazy { RequestCacheApi(host) }

    override fun apis(): Array<String> {
        return arrayOf(
            "addRequestCache",
            "getRequestCache",
            "deleteRequestCache",
            "deleteRequestCaches",
            "clearRequestCaches"
        )
    }

    override fun invoke(event: String, param: JSONObject): String {
        // Any event other than getRequestCache, including the callback-only names, returns an
        // empty string here.
        return when (event) {
            "getRequestCache" -> {
                FLog.d("RequestCacheModule", "invoke(sync): $event ; param: $param")
                try {
                    // The handler's string is returned as is; any exception is logged and turned
                    // into an apiFail result for this event with an empty message.
                    requestCacheHandler.getRequestCache(event, param)
                } catch (e: Exception) {
                    FLog.e("RequestCacheModule", "invoke: ", e)
                    apiFail(event, "").toString()
                }
            }
            else -> ""
        }
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d("RequestCacheModule", "invoke: $event ; param: $param")
        // Unknown events get callback.onFail(); only addRequestCache passes the event name on to
        // the handler.
        when (event) {
            "addRequestCache" -> requestCacheHandler.saveRequestCache(event, param, callback)
            "deleteRequestCache" -> requestCacheHandler.deleteCache(param, callback)
            "deleteRequestCaches" -> requestCacheHandler.deleteCaches(param, callback)
            "clearRequestCaches" -> requestCacheHandler.clearAllCache(callback)
            else -> callback.onFail()
        }
    }
}
