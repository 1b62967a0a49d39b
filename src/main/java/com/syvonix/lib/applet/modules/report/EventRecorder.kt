/*
 * Builds report events for applet lifecycle, page, access-failure, APM and custom occurrences, and
 * routes each one according to a ReportBehavior. Each record method wraps its arguments in a typed
 * payload and event, then routeEvent either sends it straight to recordEvent or hands it to the
 * host-taking recordEvent overload inherited from AbsEventRecorder, with a lambda that falls back
 * to direct recording. Direct recording stamps the user token and network name and converts the
 * event to a ReportEvent. It then delivers the event to a reflectively created IEventReportHandler
 * if one is configured, otherwise to the first registered RecordListener that accepts it. Events a
 * listener reports but fails to record are kept in StoreManager's per-API store, where queryEvents
 * reads the newest and uploadEvents removes them; helpers without a behavior argument use
 * ReportBehavior.DEFAULT.
 */
package com.syvonix.lib.applet.modules.report

import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.db.entity.ReportEvent
import com.syvonix.lib.applet.modules.common.NetworkUtils
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.model.AccessExceptionEvent
import com.syvonix.lib.applet.modules.report.model.AccessExceptionEventPayload
import com.syvonix.lib.applet.modules.report.model.ApmMonitorEvent
import com.syvonix.lib.applet.modules.report.model.AppletCloseEvent
import com.syvonix.lib.applet.modules.report.model.AppletCloseEventPayload
import com.syvonix.lib.applet.modules.report.model.AppletCustomEvent
import com.syvonix.lib.applet.modules.report.model.AppletHideEvent
import com.syvonix.lib.applet.modules.report.model.AppletHideEventPayload
import com.syvonix.lib.applet.modules.report.model.AppletLaunchEvent
import com.syvonix.lib.applet.modules.report.model.AppletShareEvent
import com.syvonix.lib.applet.modules.report.model.AppletShowEvent
import com.syvonix.lib.applet.modules.report.model.AppletStartEvent
import com.syvonix.lib.applet.modules.report.model.AppletStartEventPayload
import com.syvonix.lib.applet.modules.report.model.AppletStartFailEvent
import com.syvonix.lib.applet.modules.report.model.AppletStartFailEventPayload
import com.syvonix.lib.applet.modules.report.model.ElementClickEvent
import com.syvonix.lib.applet.modules.report.model.Event
import com.syvonix.lib.applet.modules.report.model.EventPayload
import com.syvonix.lib.applet.modules.report.model.PageHideEvent
import com.syvonix.lib.applet.modules.report.model.PageHideEventPayload
import com.syvonix.lib.applet.modules.report.model.PageLoadEvent
import com.syvonix.lib.applet.modules.report.model.PageLoadEventPayload
import com.syvonix.lib.applet.modules.report.model.PageShowEvent
import com.syvonix.lib.applet.modules.report.model.PageShowEventPayload
import com.syvonix.lib.applet.modules.report.model.toReportEvent
import com.google.gson.JsonObject
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import com.syvonix.lib.applet.modules.report.ReportEventHelper.ReportBehavior
import com.syvonix.lib.applet.modules.report.ReportEventHelper.ReportCallback

/**
 * The listener set and the lazily built handler are shared by every event this recorder sees,
 * whatever applet or API server it belongs to.
 */
internal class EventRecorder : AbsEventRecorder() {
    companion object {
        private const val TAG = "EventRecorder"
    }

    /**
     * A CopyOnWriteArraySet keeps a single copy of a listener added twice. It also lets
     * recordEvent and recordReportEvent iterate over a snapshot while other threads add listeners.
     */
    private val callbacks: MutableSet<RecordListener> by lazy {
        CopyOnWriteArraySet<RecordListener>()
    }
    /**
     * Built once, on first use, from the class name in FinAppClient.finAppConfig. If the config or
     * its eventReportHandler is null at that moment, or loading fails, the null result is kept for
     * the life of this recorder. Every later event then goes to the listeners instead.
     */
    private val handler: IEventReportHandler? by lazy {
        try {
            val handlerClazz = FinAppClient.finAppConfig?.eventReportHandler
            if (handlerClazz != null) {
                // Needs a no-argument constructor reachable by reflection. A class that doesn't
                // implement IEventReportHandler becomes null through as? rather than throwing.
                Class.forName(handlerClazz).newInstance() as? IEventReportHandler
            } else {
                null
            }
        } catch (e: Exception) {
            FLog.e(TAG, "Failed to create event report handler", e)
            null
        }
    }

    /**
     * Returns null while FinAppClient.application isn't set, which makes the store-based methods
     * below do nothing or return null instead of throwing.
     */
    private fun getStoreManager(): StoreManager? {
        val context = FinAppClient.application
        if (context == null) {
            FLog.w(TAG, "getStoreManager failed, context is null")
            return null
        }
        return StoreManager.getInstance(context)
    }


    /**
     * Click, share, launch and show events carry only an empty EventPayload, which addCommonData
     * later fills with the network name.
     */
    override fun recordElementClick(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, clickTime: Long, code: Int, behavior: ReportBehavior) {
        val payload = EventPayload()
        val event = ElementClickEvent(clickTime, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code)
        routeEvent(appletId, event, behavior)
    }

    /**
     * Only RecordListener instances are kept; any other ReportCallback is ignored without a log
     * entry.
     */
    override fun <T : ReportCallback> addCallback(callback: T) {
        if (callback is RecordListener) {
            callbacks.add(callback)
        }
    }

    override fun recordAppletShare(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, shareTime: Long, code: Int, behavior: ReportBehavior) {
        val payload = EventPayload()
        val event = AppletShareEvent(shareTime, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code)
        routeEvent(appletId, event, behavior)
    }

    override fun recordAppletLaunch(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, launchTime: Long, code: Int, behavior: ReportBehavior) {
        val payload = EventPayload()
        val event = AppletLaunchEvent(launchTime, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code)
        routeEvent(appletId, event, behavior)
    }

    /**
     * stayTime goes into the payload while hideTime becomes the event's time; pagePath is stored
     * under the payload's page field.
     */
    override fun recordPageHide(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, pageId: String, pagePath: String, hideTime: Long, stayTime: Long, code: Int, behavior: ReportBehavior) {
        val payload = PageHideEventPayload(
            pageId = pageId,
            stayTime = stayTime,
            page = pagePath
        )
        val event = PageHideEvent(hideTime, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code)
        routeEvent(appletId, event, behavior)
    }

    override fun recordUnsupported(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, desc: String, time: Long, code: Int, behavior: ReportBehavior) {
    }


    /**
     * The url names the resource that failed, desc is stored in the payload's accessTime field,
     * and exceptionTime is used as the event time.
     */
    override fun recordAccessException(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, url: String, desc: String, exceptionTime: Long, code: Int, behavior: ReportBehavior) {
        val payload = AccessExceptionEventPayload(
            url = url,
            accessTime = desc
        )
        val event = AccessExceptionEvent(exceptionTime, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code)
        routeEvent(appletId, event, behavior)
    }

    override fun recordAppletShow(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, showTime: Long, code: Int, behavior: ReportBehavior) {
        val payload = EventPayload()
        val event = AppletShowEvent(showTime, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code)
        routeEvent(appletId, event, behavior)
    }

    /**
     * Sets userId only when the config has a non-empty one; a null config or an empty userId
     * leaves event.userId as built. The network name is added only to EventPayload payloads, and
     * only when both the application and a network type are available. The type is lowercased with
     * the default locale, so a value of WIFI would be stored as wifi.
     */
    private fun <Payload> addCommonData(event: Event<Payload>) {
        val config = FinAppClient.finAppConfig
        if (!config?.userId.isNullOrEmpty()) {
            event.userId = FinAppClient.appletApiManager.generateTokenWithOriginText(config?.userId.orEmpty())
        }
        val payload = event.payload
        if (payload is EventPayload) {
            val application = FinAppClient.application
            if (application != null) {
                val netName = NetworkUtils.getNetworkType(application)?.lowercase(Locale.getDefault())
                if (netName != null) {
                    payload.net_name = netName
                }
            } else {
                FLog.w(TAG, "addCommonDataToEvent, context is null")
            }
        }
    }

    /**
     * stayTime is stored as the payload's duration, and hideTime is used as the event time.
     */
    override fun recordAppletHide(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, hideTime: Long, stayTime: Long, path: String, code: Int, behavior: ReportBehavior) {
        val payload = AppletHideEventPayload(
            path = path,
            duration = stayTime
        )
        val event = AppletHideEvent(hideTime, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code)
        routeEvent(appletId, event, behavior)
    }

    /**
     * desc becomes the payload's ver, lastTime is carried through unchanged, and startTime is used
     * as the event time.
     */
    override fun recordAppletStart(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, lastTime: Long, desc: String, startTime: Long, startType: String, path: String, code: Int, behavior: ReportBehavior) {
        val payload = AppletStartEventPayload(
            ver = desc,
            lastTime = lastTime,
            startType = startType,
            path = path
        )
        val event = AppletStartEvent(startTime, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code)
        routeEvent(appletId, event, behavior)
    }

    override fun recordAppletStartFail(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, desc: String, startTime: Long, code: Int, behavior: ReportBehavior) {
        val payload = AppletStartFailEventPayload(
            ver = desc
        )
        val event = AppletStartFailEvent(startTime, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code)
        routeEvent(appletId, event, behavior)
    }

    /**
     * Two times travel here: time is the event's own timestamp, while closeTime sits in the
     * payload next to stayTime and path.
     */
    override fun recordAppletClose(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, time: Long, stayTime: Long, closeTime: Long, path: String, code: Int, behavior: ReportBehavior) {
        val payload = AppletCloseEventPayload(
            closeTime = closeTime,
            stayTime = stayTime,
            path = path
        )
        val event = AppletCloseEvent(time, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code)
        routeEvent(appletId, event, behavior)
    }

    override fun recordPageShow(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, pageId: String, pagePath: String, showTime: Long, code: Int, behavior: ReportBehavior) {
        val payload = PageShowEventPayload(
            pageId = pageId,
            page = pagePath
        )
        val event = PageShowEvent(showTime, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code)
        routeEvent(appletId, event, behavior)
    }

    /**
     * The payload's load_time comes from stayTime; loadTime is used only as the event timestamp.
     */
    override fun recordPageLoad(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, pageId: String, pagePath: String, loadTime: Long, stayTime: Long, code: Int, behavior: ReportBehavior) {
        val payload = PageLoadEventPayload(
            page_id = pageId,
            load_time = stayTime,
            path = pagePath
        )
        val event = PageLoadEvent(loadTime, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code)
        routeEvent(appletId, event, behavior)
    }

    override fun recordApmMonitor(
        appletId: String,
        sessionId: String?,
        sequence: Int?,
        innerCall: Boolean?,
        source: String?,
        channel: String?,
        apiUrl: String,
        eventType: String,
        eventName: String,
        eventTime: Long,
        payload: String,
        code: Int,
        behavior: ReportBehavior
    ) {
        // Parses the raw string into a JsonObject. Malformed JSON makes Gson throw before
        // routeEvent is reached, and nothing here catches it, so the exception reaches the caller.
        val payloadMap = gSon.fromJson(payload, JsonObject::class.java)
        val event = ApmMonitorEvent(eventType, eventName, eventTime, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payloadMap, code)
        routeEvent(appletId, event, behavior)
    }

    override fun recordCustomEvent(
        appletId: String,
        sessionId: String?,
        sequence: Int?,
        innerCall: Boolean?,
        source: String?,
        channel: String?,
        apiUrl: String,
        time: Long,
        customData: String,
        code: Int,
        behavior: ReportBehavior
    ) {
        val payload = EventPayload()
        // The custom data is parsed the same way as APM payloads and travels alongside an empty
        // EventPayload, so the event still gets the network name from addCommonData.
        val payloadMap = gSon.fromJson(customData, JsonObject::class.java)
        val event = AppletCustomEvent(time, appletId, sessionId, sequence, innerCall, source, channel, apiUrl, payload, code, payloadMap)
        routeEvent(appletId, event, behavior)
    }

    /** A page shown: recorded with the applet's host, buffered until its basic info is ready. */
    fun recordPageShowEvent(appletId: String, appletVer: String?, sequence: Int?, isGray: Boolean?, frameworkVersion: String?, groupId: String?, apiUrl: String, pageId: String, pagePath: String, showTime: Long, from: Int) {
        // Arguments pass by position: appletVer fills sessionId, isGray fills innerCall,
        // frameworkVersion fills source, groupId fills channel, and from becomes the code. The
        // same mapping holds for every helper below that takes isGray.
        recordPageShow(appletId, appletVer, sequence, isGray, frameworkVersion, groupId, apiUrl, pageId, pagePath, showTime, from, ReportBehavior.DEFAULT)
    }

    fun recordPageHideEvent(appletId: String, appletVer: String?, sequence: Int?, isGray: Boolean?, frameworkVersion: String?, groupId: String?, apiUrl: String, pageId: String, pagePath: String, hideTime: Long, stayTime: Long, from: Int) {
        recordPageHide(appletId, appletVer, sequence, isGray, frameworkVersion, groupId, apiUrl, pageId, pagePath, hideTime, stayTime, from, ReportBehavior.DEFAULT)
    }

    fun recordApmEvent(appletId: String, appletVer: String?, sequence: Int?, isGray: Boolean?, frameworkVersion: String?, groupId: String?, apiUrl: String, eventType: String, eventName: String, eventTime: Long, payload: String, from: Int) {
        recordApmMonitor(appletId, appletVer, sequence, isGray, frameworkVersion, groupId, apiUrl, eventType, eventName, eventTime, payload, from, ReportBehavior.DEFAULT)
    }

    fun recordCustomEvent(appletId: String, appletVer: String?, sequence: Int?, isGray: Boolean?, frameworkVersion: String?, groupId: String?, apiUrl: String, time: Long, customData: String, from: Int) {
        recordCustomEvent(appletId, appletVer, sequence, isGray, frameworkVersion, groupId, apiUrl, time, customData, from, ReportBehavior.DEFAULT)
    }

    /** The applet launched: how long the launch took, how it started and the page it opened. */
    fun recordAppletLaunch(appletId: String, appletVer: String?, sequence: Int?, isGray: Boolean?, frameworkVersion: String?, groupId: String?, apiUrl: String, launchDuration: Long, desc: String, startTime: Long, startType: String, path: String, from: Int) {
        // launchDuration goes into the start payload's lastTime and desc into its ver. The event
        // written is an AppletStartEvent with startTime as its time.
        recordAppletStart(appletId, appletVer, sequence, isGray, frameworkVersion, groupId, apiUrl, launchDuration, desc, startTime, startType, path, from, ReportBehavior.DEFAULT)
    }

    /** The loader's launch report: an applet_launch event at the given time. */
    fun recordAppletStart(appletId: String, appletVer: String?, sequence: Int?, isGray: Boolean?, frameworkVersion: String?, groupId: String?, apiUrl: String, time: Long, launchTime: Long, startTime: Long, path: String) {
        // time becomes the event time of an AppletLaunchEvent with an empty payload, and the code
        // is fixed at 0.
        recordAppletLaunch(appletId, appletVer, sequence, isGray, frameworkVersion, groupId, apiUrl, time, 0, ReportBehavior.DEFAULT)
    }

    /** An applet that failed to load, with the message shown to the user. */
    fun recordLoadFailure(appletId: String, appletVer: String?, sequence: Int?, isGray: Boolean?, frameworkVersion: String?, groupId: String?, apiUrl: String, message: String, time: Long, from: Int) {
        // message becomes the fail payload's ver field, and time becomes the event time.
        recordAppletStartFail(appletId, appletVer, sequence, isGray, frameworkVersion, groupId, apiUrl, message, time, from, ReportBehavior.DEFAULT)
    }

    /**
     * The applet info request failed. Cache, scene and page are not event fields: gray, framework
     * and organ are left for the applet's info to fill.
     */
    fun recordAppletRunningEvent(appletId: String?, appletVer: String?, sequence: Int?, isFromCache: Boolean?, scene: String?, page: String?, apiUrl: String, url: String?, message: String?, time: Long, requestType: Int, behavior: ReportBehavior) {
        // A null appletId, url or message becomes an empty string. innerCall, source and channel
        // are passed as null, and requestType is used as the event code.
        recordAccessException(appletId.orEmpty(), appletVer, sequence, null, null, null, apiUrl, url.orEmpty(), message.orEmpty(), time, requestType, behavior)
    }

    /** The applet package download failed. */
    fun recordDownloadAppletFailed(appletId: String, appletVer: String?, sequence: Int?, isGray: Boolean?, frameworkVersion: String?, groupId: String?, apiUrl: String, url: String, message: String?, time: Long, from: Int, behavior: ReportBehavior) {
        // A null message is replaced by an empty string, and from becomes the event code.
        recordAccessException(appletId, appletVer, sequence, isGray, frameworkVersion, groupId, apiUrl, url, message.orEmpty(), time, from, behavior)
    }

    /** The framework download failed. */
    fun recordFrameworkLoadFailed(appletId: String?, appletVer: String?, sequence: Int?, isGray: Boolean?, frameworkVersion: String?, groupId: String?, apiUrl: String, url: String?, message: String?, time: Long, from: Int, behavior: ReportBehavior) {
        // Works like the download failure path, except that a null appletId or url is also
        // replaced by an empty string before the event is built.
        recordAccessException(appletId.orEmpty(), appletVer, sequence, isGray, frameworkVersion, groupId, apiUrl, url.orEmpty(), message.orEmpty(), time, from, behavior)
    }

    /**
     * DIRECT always records immediately. The other two branches go through findHost and the
     * inherited host-taking overload. A behavior matching none of the three branches is not
     * recorded at all.
     */
    private fun routeEvent(appletId: String, event: Event<*>, behavior: ReportBehavior) {
        if (behavior == ReportBehavior.DIRECT) {
            recordEvent(event)
        } else if (behavior == ReportBehavior.APPLET_RUNNING_DEFAULT_OR_DIRECT) {
            // Only this branch falls back to direct recording when no host is found; under DEFAULT
            // a null host is handed to the overload as it is.
            val host = findHost(appletId)
            if (host == null) {
                recordEvent(event)
            } else {
                // The lambda ignores its first argument and records the event it receives
                // directly; when it runs is decided by the inherited overload.
                recordEvent(host, event) { _, someEvent ->
                    recordEvent(someEvent)
                }
            }
        } else if (behavior == ReportBehavior.DEFAULT) {
            // The host may be null here, and the overload receives it unchanged along with the
            // same direct-recording fallback.
            recordEvent(findHost(appletId), event) { _, someEvent ->
                recordEvent(someEvent)
            }
        }
    }

    /**
     * Public entry point that skips host routing. Any exception from adding common data,
     * conversion, or the synchronous part of delivery is printed and logged, never rethrown.
     */
    fun recordEvent(event: Event<*>) {
        try {
            // Called before toReportEvent so the user token and network name are already set on
            // the event when it is converted.
            addCommonData(event)
            FLog.d(TAG, "recordEvent $event")
            val reportEvent = event.toReportEvent()
            // A configured handler takes every event, and the listeners are skipped entirely,
            // including the local store fallback.
            if (handler != null) {
                handler!!.onReportEventReceived(reportEvent)
            } else {
                // With no handler and no listeners, the event is only logged and then dropped.
                if (callbacks.isEmpty()) {
                    FLog.d(TAG, "recordEvent callbacks is empty")
                    return
                }
                // The first accepting listener handles the event; it is stored locally
                // when the follow-up call reports false.
                val callback = callbacks.firstOrNull { it.accepts(reportEvent) }
                // If no listener accepts, the safe call drops the event. A false result from
                // reportAsync ends the chain with nothing stored. If a listener invokes these
                // callbacks after recordEvent has returned, the surrounding try/catch no longer
                // covers the code inside them.
                callback?.reportAsync(reportEvent) { result ->
                    if (result) {
                        callback.recordAsync(reportEvent) { ret ->
                            if (!ret) {
                                recordReportEvent(reportEvent)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FLog.w(TAG, "recordEvent error", e)
        }
    }

    /**
     * Storage and notification sit in separate try blocks so a failing store doesn't stop
     * listeners from hearing about the event. The store is chosen by the event's apiUrl, which
     * keeps events for different API servers apart.
     */
    private fun recordReportEvent(event: ReportEvent) {
        FLog.d(TAG, "recordReportEvent : $event")
        try {
            getStoreManager()?.let { manager ->
                manager.apiStore(event.apiUrl)?.add(event)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Every listener gets onEvent, not just the one that handled the event. An exception
            // from one listener ends the loop, so listeners after it miss this event.
            callbacks.forEach { cb ->
                cb.onEvent(event)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FLog.w(TAG, "recordReportEvent error", e)
        }
    }

    /**
     * Loads the whole store for apiServer and keeps the newest entries by position. With 10 stored
     * events and size 3, the result is the last three; a size above 10 returns all ten. A negative
     * size makes takeLast throw, which is caught and turns into null; a missing context or store
     * also yields null.
     */
    override fun queryEvents(apiServer: String, size: Int): List<ReportEvent>? {
        return try {
            val events = getStoreManager()?.apiStore(apiServer)
                    ?.loadAll()
                    ?.takeLast(size)
            events
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Removes the given events from the apiServer store; nothing is sent from here. A missing
     * context or store makes this a no-op, and exceptions are only printed.
     */
    override fun uploadEvents(apiServer: String, events: List<ReportEvent>) {
        try {
            getStoreManager()?.apiStore(apiServer)
                    ?.removeAll(events)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Contract used by recordEvent and recordReportEvent: accepts picks the listener, the two
     * async methods report their outcome through the Boolean callback, and onEvent hears about
     * each event that reaches the local store path.
     */
    interface RecordListener : ReportCallback {
        /**
         * Asked in the set's insertion order, and the first true wins, so later listeners never
         * see that event through reportAsync.
         */
        fun accepts(event: ReportEvent): Boolean

        /**
         * Answering true moves the event on to recordAsync on the same listener; answering false
         * ends handling with nothing stored.
         */
        fun reportAsync(event: ReportEvent, callback: (Boolean) -> Unit)

        /**
         * Called only after reportAsync answered true; answering false here sends the event to the
         * local store and to every listener's onEvent.
         */
        fun recordAsync(event: ReportEvent, callback: (Boolean) -> Unit)

        /**
         * Also called when storing failed, because storage errors are caught before the
         * notification loop runs.
         */
        fun onEvent(event: ReportEvent)
    }
}
