package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.api.IAppletToolManager
import org.json.JSONObject

/**
 * The runtime's IAppletToolManager (FinAppClient.appletToolManager): events recorded with the
 * applet's info and store as an applet's own reportEvent records them, console logs in the runtime's log.
 */
internal class AppletToolManager : IAppletToolManager {

    override fun addConsoleLog(tag: String, level: IAppletToolManager.LogLevel, message: String, callback: FinSimpleCallback<String>?) {
        when (level) {
            IAppletToolManager.LogLevel.ERROR -> FLog.e(tag, message)
            IAppletToolManager.LogLevel.WARN -> FLog.w(tag, message)
            IAppletToolManager.LogLevel.INFO -> FLog.i(tag, message)
            IAppletToolManager.LogLevel.LOG -> FLog.d(tag, message)
        }
    }

    override fun reportEvent(appId: String, event: String, params: JSONObject): Boolean =
        reportInternalEvent(appId, event, params, FinAppClient.appletApiManager.getAppletInfoFromRunning(appId))

    /** The params go as the event's data, named by event; a missing or non-positive timestamp in them is now. */
    override fun reportInternalEvent(appId: String, event: String, params: JSONObject, appInfo: FinAppInfo?): Boolean {
        params.put("event_name", event)
        val timestamp = params.optLong("timestamp").takeIf { it > 0 } ?: System.currentTimeMillis()
        eventRecorder.recordCustomEvent(
            appId,
            appInfo?.appVersion,
            appInfo?.sequence,
            appInfo?.isGrayVersion,
            appInfo?.frameworkVersion,
            appInfo?.groupId,
            appInfo?.finStoreConfig?.apiServer.orEmpty(),
            timestamp,
            params.toString(),
            appInfo?.from ?: 0
        )
        return true
    }
}
