package com.syvonix.lib.applet.page.view.webview

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.ReportEventHelper

/**
 * The navigations of an applet's H5 pages: each page start is logged, and one that the business-domain
 * check refuses is recorded as the applet's access exception (the url it could not open).
 */
class NavigationReporter private constructor() {

    companion object {
        private const val TAG = "NavigationReporter"

        fun report(host: Host, url: String, blocked: Boolean) {
            FLog.d(TAG, "${host.getAppId()} ${if (blocked) "blocked" else "opens"} $url")
            if (!blocked) return
            val info = host.finAppInfo
            eventRecorder.recordAccessException(
                info.appId.orEmpty(), info.appVersion, info.sequence, info.isGrayVersion, info.frameworkVersion,
                info.groupId, host.getAppConfig().apiServer, url, "business domain not allowed",
                System.currentTimeMillis(), info.from, ReportEventHelper.ReportBehavior.DEFAULT
            )
        }
    }
}
