/*
 * Declares the recorder as an interface only: one record method per event kind, a callback
 * registry, and a read and upload pair for stored events. Every record method takes the same
 * leading context (appletId, sessionId, sequence, innerCall, source, channel, apiUrl), then the
 * fields of its own event kind, then a result code and the ReportBehavior that says how the event
 * travels. queryEvents and uploadEvents take an apiServer and work on ReportEvent, the stored form
 * of an event.
 */
package com.syvonix.lib.applet.modules.report

import com.syvonix.lib.applet.db.entity.ReportEvent

/**
 * Records the runtime's report events (applet and page lifecycle, clicks, shares, failures, APM and
 * custom data) for the store that serves the applet, and hands the stored ones to the uploader.
 */
internal interface ReportEventHelper {

    /** How an event travels: stored and sent later, sent at once, or sent at once unless an applet runs. */
    enum class ReportBehavior {
        /**
         * AppletRunningType in the model package is a typealias of this enum, so both names refer
         * to these same three constants.
         */
        DEFAULT, DIRECT, APPLET_RUNNING_DEFAULT_OR_DIRECT
    }

    /** A listener told about the recorded events. */
    interface ReportCallback

    /**
     * The seven leading parameters repeat in every record method below; a new event kind is
     * expected to take them in the same order.
     */
    fun recordElementClick(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, clickTime: Long, code: Int, behavior: ReportBehavior)
    /**
     * ReportCallback declares no methods, so the type bound only limits what may be registered and
     * adds no behaviour of its own.
     */
    fun <T : ReportCallback> addCallback(callback: T)
    fun recordAppletShare(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, shareTime: Long, code: Int, behavior: ReportBehavior)
    fun recordAppletLaunch(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, launchTime: Long, code: Int, behavior: ReportBehavior)
    /**
     * hideTime is when the page was hidden and stayTime how long it was shown;
     * PageHideEventPayload carries stay_time together with page_id and path.
     */
    fun recordPageHide(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, pageId: String, pagePath: String, hideTime: Long, stayTime: Long, code: Int, behavior: ReportBehavior)
    fun recordUnsupported(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, desc: String, time: Long, code: Int, behavior: ReportBehavior)
    fun recordAccessException(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, url: String, desc: String, exceptionTime: Long, code: Int, behavior: ReportBehavior)
    fun recordAppletShow(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, showTime: Long, code: Int, behavior: ReportBehavior)
    fun recordAppletHide(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, hideTime: Long, stayTime: Long, path: String, code: Int, behavior: ReportBehavior)
    /**
     * lastTime, desc, startType and path match the fields of AppletStartEventPayload, where ver is
     * written as desc and lastTime as launch_time.
     */
    fun recordAppletStart(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, lastTime: Long, desc: String, startTime: Long, startType: String, path: String, code: Int, behavior: ReportBehavior)
    fun recordAppletStartFail(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, desc: String, startTime: Long, code: Int, behavior: ReportBehavior)
    /**
     * time, closeTime and stayTime are three separate values; AppletCloseEventPayload has fields
     * only for closeTime, stayTime and path.
     */
    fun recordAppletClose(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, time: Long, stayTime: Long, closeTime: Long, path: String, code: Int, behavior: ReportBehavior)
    fun recordPageShow(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, pageId: String, pagePath: String, showTime: Long, code: Int, behavior: ReportBehavior)
    fun recordPageLoad(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, pageId: String, pagePath: String, loadTime: Long, stayTime: Long, code: Int, behavior: ReportBehavior)
    /**
     * payload comes in as a String here, while ApmMonitorEvent holds its payload as a JsonObject.
     */
    fun recordApmMonitor(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, eventType: String, eventName: String, eventTime: Long, payload: String, code: Int, behavior: ReportBehavior)
    /**
     * customData is a String here, while Event keeps custom_data as a JsonObject.
     */
    fun recordCustomEvent(appletId: String, sessionId: String?, sequence: Int?, innerCall: Boolean?, source: String?, channel: String?, apiUrl: String, time: Long, customData: String, code: Int, behavior: ReportBehavior)
    /**
     * The result may be null as well as empty, so callers must handle both before passing events
     * to uploadEvents.
     */
    fun queryEvents(apiServer: String, size: Int) : List<ReportEvent>?
    fun uploadEvents(apiServer: String, events: List<ReportEvent>)
}
