/*
 * Filters analytics events down to release applets that are either online or have a host event
 * handler, then passes each to a record function supplied by the caller. Events that arrive before
 * the applet's basic info is ready are buffered per applet id. They are replayed ahead of the next
 * event that gets recorded. Close, start-failure and access-exception events skip that wait.
 * Before recording, any event fields left unset are filled from the host's app info.
 */
package com.syvonix.lib.applet.modules.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.host.HostRegistry
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.model.AccessExceptionEvent
import com.syvonix.lib.applet.modules.report.model.AppletCloseEvent
import com.syvonix.lib.applet.modules.report.model.AppletStartFailEvent
import com.syvonix.lib.applet.modules.report.model.Event
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

internal abstract class AbsEventRecorder : ReportEventHelper {
    private val pendingRecordEvents: ConcurrentHashMap<String, ArrayList<Event<*>>> by lazy {
        ConcurrentHashMap<String, ArrayList<Event<*>>>()
    }

    fun recordEvent(host: Host?, event: Event<*>, record: (Host, Event<*>) -> Unit) {
        host?.let { h ->
            val appInfo = h.finAppInfo
            // Offline store configs are still reported when the host config provides an event
            // report handler; a null host records nothing.
            if (appInfo.appType == "release" && (!appInfo.finStoreConfig.isOffline || h.finAppConfig.eventReportHandler != null)) {
                dispatchEvent(h, event, record)
            }
        }
    }

    /**
     * Looks first at the running home activity's host, then at the registry.
     */
    fun findHost(appId: String): Host? {
        // 优先获取FinAppHomeActivity实例中的Host
        (FinAppEnv.getAppletActivity(appId) as? FinAppHomeActivity)?.getAppHost()?.let { return it }
        // 否则按appId从HostRegistry中查找
        HostRegistry.getByAppId(appId)?.let { return it }
        return null
    }

    private fun dispatchEvent(host: Host, event: Event<*>, record: (Host, Event<*>) -> Unit) {
        try {
            val appInfo = host.finAppInfo
            // These events are recorded even without basic info; the buffer is flushed first so
            // earlier events go out before them.
            if (event is AppletCloseEvent || event is AppletStartFailEvent || event is AccessExceptionEvent) {
                flushPendingEvents(host, record)
                record(host, event.bindAppInfo(appInfo))
            } else if (appInfo.hasAppletBasicInfo()) {
                flushPendingEvents(host, record)
                record(host, event.bindAppInfo(appInfo))
            } else {
                // 小程序基础信息未就绪时先缓存事件
                synchronized(this) {
                    pendingRecordEvents.getOrPut(event.applet_id) { ArrayList() }.add(event)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FLog.w("AbsEventRecorder", "record error", e)
        }
    }

    private fun flushPendingEvents(host: Host, record: (Host, Event<*>) -> Unit) {
        // This check skips taking the lock in the common case where nothing is buffered.
        if (pendingRecordEvents.isNotEmpty()) {
            val appInfo = host.finAppInfo
            val events = synchronized(this) {
                val list = pendingRecordEvents.remove(host.appId)
                // A copy is taken inside the lock so that the record callbacks run outside it.
                if (list.isNullOrEmpty()) emptyList<Event<*>>() else list.toList()
            }
            events.forEach {
                record(host, it.bindAppInfo(appInfo))
            }
        }
    }

    /**
     * Only null fields are filled, so values the caller set are kept; the same instance is mutated
     * and returned.
     */
    private fun Event<*>.bindAppInfo(appInfo: FinAppInfo): Event<*> {
        if (applet_ver == null) {
            applet_ver = appInfo.appVersion
            // The sequence is only set along with the version, so an event that already has a
            // version keeps its sequence.
            applet_sequence = appInfo.sequence
        }
        if (is_gray == null) {
            is_gray = appInfo.isGrayVersion
        }
        if (basic_pack_version == null) {
            basic_pack_version = appInfo.frameworkVersion
        }
        if (organ_id == null) {
            organ_id = appInfo.groupId
        }
        return this
    }
}
