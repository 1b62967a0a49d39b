/*
 * Builds an AppletEvent from each report and hands it to one profiler, which is created lazily on
 * the first report and then shared by both report methods.
 */
package com.syvonix.lib.applet.main.event

import com.syvonix.lib.applet.modules.profiler.FinAppletPerformanceProfiler

/**
 * @brief : 此类中我们实现事件的上报的接口
 */
class AppletEventReporterImpl : AppletEventReporter {

    val finAppletPerformanceProfiler by lazy { FinAppletPerformanceProfiler() }

    override fun reportEvent(appId: String, eventName: String, timestamp: Long) {
        finAppletPerformanceProfiler.addEvent(AppletEvent(appId, eventName, timestamp))
    }

    override fun reportEventWithPack(appId: String, packName: String, eventName: String, timestamp: Long) {
        // Same event, but filed under the given sub-package name.
        finAppletPerformanceProfiler.addSubPackageEvent(AppletEvent(appId, eventName, timestamp), packName)
    }
}
