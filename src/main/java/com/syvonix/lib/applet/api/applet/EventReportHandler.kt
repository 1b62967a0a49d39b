/*
 * Exposes three reporting calls to applets through BaseApi's apis/invoke pair and passes them on
 * to recorders. reportApmMonitor handles only the "ErrorType" event type. It adds the current page
 * path and network type to the payload and records the event as "js_error". reportEvent records a
 * custom event tagged with its event_name. reportInternalEvent updates page tracking for offline
 * web applets and marks the launch as hot or cold before handing the event to appletToolManager.
 * Empty input or a missing id leads to callback.onFail(), while successful reports never answer
 * the callback.
 */
package com.syvonix.lib.applet.api.applet

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.NetworkUtils
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.ext.getPathWithoutQuery
import com.syvonix.lib.applet.modules.ext.isEmpty
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.removeHtmlSuffix
import org.json.JSONObject

/**
 * The host's activity goes to BaseApi, which supplies the context used for the network lookup
 * below.
 */
internal class EventReportHandler(
    private val host: Host
) : BaseApi(host.activity) {

    private fun reportApmMonitor(param: JSONObject, callback: ICallback) {
        if (param.isEmpty()) {
            callback.onFail()
            return
        }

        val eventType = param.optString("eventType")
        if (eventType.isNullOrBlank()) {
            callback.onFail()
            return
        }

        // Any other eventType returns without recording anything and without calling the callback.
        when (eventType) {
            "ErrorType" -> {
                val eventName = param.optString("eventName")
                if (eventName.isNullOrBlank()) {
                    callback.onFail()
                    return
                }
                // optLong gives 0 when the key is missing, so a missing or non-positive timestamp
                // becomes the current time.
                var timestamp = param.optLong("timestamp")
                if (timestamp < 1) {
                    timestamp = System.currentTimeMillis()
                }
                // The caller's payload object is changed in place; a new object is used when the
                // key is absent or not an object.
                val payload = param.optJSONObject("payload") ?: JSONObject()
                val appInfo = host.finAppInfo
                val page = host.currentPage()
                // No path is added when there is no current page or it has no pagePath.
                page?.pagePath?.let {
                    payload.put("path", removeHtmlSuffix(getPathWithoutQuery(it)))
                }

                val net = NetworkUtils.getNetworkType(context)
                // A null network type is recorded as "none"; any other value is lowercased.
                payload.put("net_name", net?.lowercase() ?: "none")

                // Applet metadata comes from finAppInfo, and a null appId is sent as "".
                eventRecorder.recordApmEvent(
                    appInfo.appId.orEmpty(),
                    appInfo.appVersion,
                    appInfo.sequence,
                    appInfo.isGrayVersion,
                    appInfo.frameworkVersion,
                    appInfo.groupId,
                    host.storeConfig().apiServer,
                    "js_error",
                    eventName,
                    timestamp,
                    payload.toString(),
                    appInfo.from
                )
            }
        }
    }

    private fun reportEvent(param: JSONObject, callback: ICallback) {
        if (param.isEmpty()) {
            callback.onFail()
            return
        }

        val eventId = param.optString("eventId")
        if (eventId.isNullOrBlank()) {
            callback.onFail()
            return
        }

        val data = param.optJSONObject("data") ?: JSONObject()
        // The key "event_name" is set to eventId, replacing any value the caller put there.
        data.put("event_name", eventId)

        // Unlike reportApmMonitor, the timestamp is read from inside data rather than from the
        // top-level param.
        var timestamp = data.optLong("timestamp")
        if (timestamp < 1) {
            timestamp = System.currentTimeMillis()
        }

        val appInfo = host.finAppInfo

        eventRecorder.recordCustomEvent(
            appInfo.appId.orEmpty(),
            appInfo.appVersion,
            appInfo.sequence,
            appInfo.isGrayVersion,
            appInfo.frameworkVersion,
            appInfo.groupId,
            host.storeConfig().apiServer,
            timestamp,
            data.toString(),
            appInfo.from
        )
    }

    private fun reportInternalEvent(param: JSONObject, callback: ICallback) {
        if (param.isEmpty()) {
            callback.onFail()
            return
        }

        val eventId = param.optString("eventId")
        if (eventId.isNullOrBlank()) {
            callback.onFail()
            return
        }

        val appInfo = host.finAppInfo
        // Only offline web applets update the page tracker, and each call casts host to AppHost.
        if (appInfo.isOfflineWeb) {
            val pagePath = param.optString("pagePath")
            val pageId = param.optString("pageId")
            // pagePath is stored as the current title and pageId as the last path, each only when
            // non-empty.
            if (isNotEmptyText(pagePath)) {
                (host as AppHost).pageTracker()?.setCurrentTitle(pagePath)
            }
            if (isNotEmptyText(pageId)) {
                (host as AppHost).pageTracker()?.setLastPath(pageId)
            }

            // A "page_show" event records now as the page's start time.
            if (eventId == "page_show") {
                (host as AppHost).pageTracker()?.setStartTime(System.currentTimeMillis())
            }
        }
        // startType is written into the caller's param, which is then forwarded as a whole.
        param.put(
            "startType",
            if (host.isHotLaunch) {
                "hot_start"
            } else {
                "cold_start"
            }
        )
        FinAppClient.appletToolManager.reportInternalEvent(appInfo.appId, eventId, param, appInfo)
    }


    /**
     * These are the event names this handler accepts.
     */
    override fun apis(): Array<String> {
        return arrayOf(
            "reportApmMonitor",
            "reportEvent",
            "reportInternalEvent"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Any event not listed in apis() matches no branch and is ignored.
        when (event) {
            "reportApmMonitor" -> {
                reportApmMonitor(param, callback)
            }
            "reportEvent" -> {
                reportEvent(param, callback)
            }
            "reportInternalEvent" -> {
                reportInternalEvent(param, callback)
            }
        }
    }
}
