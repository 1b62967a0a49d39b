/*
 * Completes an applet launch: it marks launch end, sets the load status to success, fires the open
 * callback on cold start or marks a hot launch otherwise, records the launch and hides the loading
 * page. When a custom loading callback shows its own content, the loading page is hidden only if
 * an AppHost reports its first page ready. With a valid applet, pending events are attached;
 * otherwise the host leaves launching and becomes ready.
 */
package com.syvonix.lib.applet.main.state2

import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.AbsFinAppletState
import com.syvonix.lib.applet.modules.common.eventRecorder

internal class LaunchState(host: Host, private val startType: String, private val pagePath: String, private val pageId: Int?) : AbsFinAppletState(host) {

    override fun onCreate() {
        super.onCreate()
        // Only the exact string "cold_start" counts as a cold start; notifyAppOpen treats every
        // other startType as hot.
        finContext.onAppLaunchEnd(startType == "cold_start", pagePath, pageId)
        hostComponents.updateLoadStatus("success", force = false)
        notifyAppOpen()
        reportPageLaunch()
        val appletLoadingCallback = FinAppProcessClient.appletLoadingCallback
        if (appletLoadingCallback != null && appletLoadingCallback.shouldShowCustomContent(finAppInfo)) {
            // A host that is not an AppHost counts as not ready, so the loading page stays up.
            val pageReady = (host as? AppHost)?.isFirstPageReady() ?: false
            if (pageReady) {
                hideLoadingPage()
            }
        } else {
            hideLoadingPage()
        }

        val rep = finAppletEnv.findValidApplet(finAppInfo.appId, finAppInfo.appType)
        // With no valid applet, neither branch runs, so setLaunching(false) and onAppletReady are
        // not called here.
        if (rep != null) {
            if (hostComponents.hasPendingEvent()) {
                eventQueue.attachApplet(rep, hostComponents.getEventHandler())
                hostComponents.setHasPendingEvent(false)
            } else {
                host.setLaunching(false)
                host.onAppletReady()
            }
        }
    }

    private fun notifyAppOpen() {
        if (startType == "cold_start") {
            FinAppProcessClient.appletOpenCallback?.onAppletOpen(activity, finAppInfo.appId, finAppInfo)
        } else {
            host.setHotLaunch(true)
        }
    }

    private fun reportPageLaunch() {
        val launch = host.getPageEventInfo()
        val ext = host.resolvePagePath(launch.pagePath)
        eventRecorder.recordAppletLaunch(finAppInfo.appId.orEmpty(), finAppInfo.appVersion, finAppInfo.sequence, finAppInfo.isGrayVersion,
            finAppInfo.frameworkVersion, finAppInfo.groupId, finAppInfo.finStoreConfig.apiServer, finContext.getAppLaunchDuration(),
            "", System.currentTimeMillis(), startType, ext, finAppInfo.from)
    }

}
