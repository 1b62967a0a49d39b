package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.sdk.model.Performance

/** The performance entries of a running applet: its traced spans and what the applet observes. */
interface IAppletPerformanceManager {

    fun addPerformance(performance: Performance)

    fun enablePerformanceObserver(enabled: Boolean, entryTypes: List<String>)

    fun getPerformanceList(): List<Performance>

    fun setPerformanceBufferSize(size: Int)

    /** Opens a span, closed by the traceEventEnd of the same entry type and name. */
    fun traceEventStart(performance: Performance)

    fun traceEventEnd(performance: Performance)
}
