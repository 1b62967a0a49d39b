/*
 * Collects performance entries for an applet host, keeps at most a configurable number of
 * non-inner entries, and forwards each new entry to the log delegate and to JS-side observers.
 * Timed events are built in two calls: traceEventStart parks the start entry, and traceEventEnd
 * pairs it with the matching end to compute the duration before storing it through addPerformance.
 * Observers only receive non-inner entries, and only after enablePerformanceObserver has turned
 * them on.
 */
package com.syvonix.lib.applet.performance

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.log_delegate.LogDelegateConfigurer
import com.syvonix.lib.applet.sdk.api.IAppletPerformanceManager
import com.syvonix.lib.applet.sdk.model.Performance
import java.util.concurrent.CopyOnWriteArrayList

class PerformanceManagerImpl(private val host: Host) : IAppletPerformanceManager {
    private var observerEnabled: Boolean = false
    private var observedEntryTypes: List<String>? = null
    private val performanceList: CopyOnWriteArrayList<Performance> = CopyOnWriteArrayList()
    private val pendingTraces: CopyOnWriteArrayList<Performance> = CopyOnWriteArrayList()
    /**
     * Limit on non-inner entries only; inner entries are kept without counting against it.
     */
    private var bufferSize = 30
    override fun addPerformance(performance: Performance) {
        FLog.d(
            TAG, "addPerformance: ${performance.entryType} ${performance.name}" +
                    " ${performance.duration}${performance.lazyLoadTime?.toLong()?.let { " lazyLoadTime:$it" } ?: ""}"
        )
        // Counting, trimming and appending happen under one lock, so concurrent adds cannot both
        // pass the size check.
        synchronized(performanceList) {
            if (performanceList.isNotEmpty() && !performance.isInnerEntry) {
                var count = 0
                performanceList.forEach {
                    if (!it.isInnerEntry) {
                        count++
                    }
                }
                // Drop the oldest entries until the non-inner entries fit into the buffer
                while (performanceList.isNotEmpty() && count >= bufferSize) {
                    val p = performanceList.removeAt(0)
                    if (!p.isInnerEntry) {
                        count--
                    }
                }
            }
            performanceList.add(performance)
        }
        LogDelegateConfigurer.recordPerformance(host.finAppInfo, performance)
        notifyObservers(performance)
    }

    /**
     * An empty type list means every entry type is delivered.
     */
    override fun enablePerformanceObserver(enabled: Boolean, entryTypes: List<String>) {
        observerEnabled = enabled
        observedEntryTypes = entryTypes
    }

    override fun getPerformanceList(): List<Performance> {
        return performanceList.toList()
    }

    override fun setPerformanceBufferSize(size: Int) {
        bufferSize = size
    }

    /**
     * Pairs this end with the first pending start having the same type and name, also requiring
     * the same tag when the end carries one. An end with no pending start is still stored with its
     * own values.
     */
    override fun traceEventEnd(performance: Performance) {
        pendingTraces.firstOrNull {
            it.entryType == performance.entryType
                    && it.name == performance.name
                    && (performance.tag == null || it.tag == performance.tag)
        }?.also {
            // Example: a start at 1000 and an end at 1450 give duration 450, and the stored start
            // time becomes 1000.
            performance.duration = (performance.startTime ?: 0L) - (it.startTime ?: 0L)
            performance.startTime = it.startTime
            if (
                performance.entryType == "navigation"
                && performance.name == "route"
            ) {
                // Route navigations take the referrer from the start entry, since that was
                // captured when navigation began.
                performance.referrerPageId = it.referrerPageId
                performance.referrerPath = it.referrerPath
            }
            // Removing the matched start keeps it from pairing with a later end.
            pendingTraces.remove(it)
        }
        FLog.d(
            TAG,
            "trace event end: ${performance.entryType} ${performance.name} ${performance.duration}" +
                    "${performance.lazyLoadTime?.toLong()?.let { " lazyLoadTime:$it" } ?: ""}"
        )
        addPerformance(performance)
    }

    override fun traceEventStart(performance: Performance) {
        FLog.d(
            TAG,
            "trace event start: ${performance.entryType} ${performance.name} ${performance.startTime}"
        )
        pendingTraces.add(performance)
    }

    private fun notifyObservers(performance: Performance) {
        if (observerEnabled && !performance.isInnerEntry) {
            observedEntryTypes?.let {
                if (it.isNotEmpty() && !it.contains(performance.entryType)) return
            }
            // Wraps the single entry in a "data" array.
            val data = "{\"data\":[${gSon.toJson(performance)}]}"
            host.sendToServiceJSBridge("onPerformanceObserver", data)
        }
    }

    companion object {
        private const val TAG = "PerformanceManagerImpl"
    }
}
