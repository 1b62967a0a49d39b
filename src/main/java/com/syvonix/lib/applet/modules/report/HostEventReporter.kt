/*
 * Forwards applet lifecycle, page, access-exception, APM and custom-data reports to a host over
 * IPC instead of keeping or uploading them itself. Each on* callback packs its arguments into a
 * typed Event with a matching payload. It then calls recordEvent with the host found for the
 * applet id and a lambda that routes back into onEventRecorded. onEventRecorded picks the
 * HostIpcApi record method for the event's concrete type and runs it through executeSafely, which
 * wraps the call in host.execute. The local query, upload and callback hooks do nothing,
 * onAppletError drops its report, and no override reads its behavior argument.
 */
package com.syvonix.lib.applet.modules.report

import com.syvonix.lib.applet.db.entity.ReportEvent
import com.syvonix.lib.applet.ipc.HostIpcApi
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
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
import com.google.gson.JsonObject

/**
 * Declares no fields and keeps no event state of its own, so every report is handed on to a host
 * the moment its callback runs.
 */
internal class HostEventReporter : AbsEventRecorder() {

    /**
     * No-op: a callback of any ReportCallback subtype is dropped, so nothing registered here is
     * ever invoked by this recorder.
     */
    override fun <T : ReportEventHelper.ReportCallback> registerCallback(callback: T) {
        // ignore
    }

    /**
     * Returns null rather than an empty list for every apiServer and limit, so a caller reading
     * stored events from this recorder gets nothing to upload.
     */
    override fun queryReportEvents(apiServer: String, limit: Int): List<ReportEvent>? = null

    /**
     * No-op: events go to the host when they are recorded, through onEventRecorded, so the list
     * passed here is ignored.
     */
    override fun uploadEvents(apiServer: String, events: List<ReportEvent>) {
        // ignore
    }

    // Runs the IPC call on the host; exceptions are only logged.
    private fun executeSafely(host: Host, methodName: String, block: (HostIpcApi) -> Unit) {
        // methodName is handed to host.execute unchanged, together with the block that makes the
        // real HostIpcApi call; each branch of onEventRecorded supplies its own name, e.g.
        // "recordCustomDataEvent" pairs with recordCustomData.
        host.execute(methodName) {
            // The try sits inside the lambda given to the host, so an Exception thrown by the IPC
            // call is contained here and does not reach the on* caller; only Exception subclasses
            // are caught, so any other Throwable still escapes.
            try {
                block(it)
            } catch (e: Exception) {
                // The failure is printed to standard error and that event is not sent again.
                e.printStackTrace()
            }
            // The lambda yields null on both the success and the failure path, so host.execute
            // never gets a value back from a record call.
            null
        }
    }

    /**
     * Reached through the lambda passed to recordEvent, with the host and the event built by an
     * on* method. Every branch passes the same seven common fields first, in the same order:
     * applet id, version, sequence, gray flag, basic pack version, organ id and api url. The
     * remaining positional arguments differ by type. applet_sequence and is_gray are turned into
     * strings with a safe call, so null stays null, while sequence 3 becomes "3" and a true gray
     * flag becomes "true".
     */
    private fun onEventRecorded(host: Host, event: Event<*>) {
        // Used as a statement, so an event that matches none of the branches produces no IPC call
        // and no error.
        when (event) {
            is AppletLaunchEvent -> executeSafely(host, "recordAppletLaunchEvent") {
                // Launch events carry an empty EventPayload, so only the common fields, timestamp
                // and from are sent.
                it.recordAppletLaunch(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.timestamp,
                    event.from
                )
            }
            is AppletShowEvent -> executeSafely(host, "recordAppletShowEvent") {
                // Same shape as launch; show events have no payload fields to pass.
                it.recordAppletShow(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.timestamp,
                    event.from
                )
            }
            is AppletHideEvent -> executeSafely(host, "recordAppletHideEvent") {
                // The timestamp comes before the payload's duration and path here, while the start
                // branch below puts its payload values ahead of the timestamp; the order follows
                // each record method's parameters.
                it.recordAppletHide(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.timestamp,
                    event.payload.duration,
                    event.payload.path,
                    event.from
                )
            }
            is AppletStartEvent -> executeSafely(host, "recordAppletStartEvent") {
                // load_time and event_desc precede the timestamp, and open_type and path follow
                // it. All four come from AppletStartEventPayload.
                it.recordAppletStart(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.payload.load_time,
                    event.payload.event_desc,
                    event.timestamp,
                    event.payload.open_type,
                    event.payload.path,
                    event.from
                )
            }
            is AppletStartFailEvent -> executeSafely(host, "recordAppletStartFailEvent") {
                // Beyond the common fields, a start failure sends only the payload's event_desc,
                // followed by timestamp and from.
                it.recordAppletStartFail(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.payload.event_desc,
                    event.timestamp,
                    event.from
                )
            }
            is AppletCloseEvent -> executeSafely(host, "recordAppletCloseEvent") {
                // Sends open_time then close_time from the payload. onAppletClose receives
                // closeTime before openTime, but its payload is built as (openTime, closeTime,
                // path), and this call reads the payload fields by name.
                it.recordAppletClose(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.timestamp,
                    event.payload.open_time,
                    event.payload.close_time,
                    event.payload.path,
                    event.from
                )
            }
            is AppletShareEvent -> executeSafely(host, "recordAppletShareEvent") {
                // Share events carry an empty payload, so the arguments match the launch branch.
                it.recordAppletShare(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.timestamp,
                    event.from
                )
            }
            is ElementClickEvent -> executeSafely(host, "recordElementClickEvent") {
                // Element clicks also carry an empty payload; no element detail reaches the host
                // from this branch.
                it.recordElementClick(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.timestamp,
                    event.from
                )
            }
            is PageShowEvent -> executeSafely(host, "recordPageShowEvent") {
                // page_id and path both come from PageShowEventPayload, built from pageId and
                // pagePath in onPageShow.
                it.recordPageShow(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.payload.page_id,
                    event.payload.path,
                    event.timestamp,
                    event.from
                )
            }
            is PageHideEvent -> executeSafely(host, "recordPageHideEvent") {
                // Page hide adds the payload's duration after the timestamp.
                it.recordPageHide(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.payload.page_id,
                    event.payload.path,
                    event.timestamp,
                    event.payload.duration,
                    event.from
                )
            }
            is PageLoadEvent -> executeSafely(host, "recordPageLoadEvent") {
                // Page load puts load_time in the slot after the timestamp that page hide uses for
                // duration.
                it.recordPageLoad(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.payload.page_id,
                    event.payload.path,
                    event.timestamp,
                    event.payload.load_time,
                    event.from
                )
            }
            is AccessExceptionEvent -> executeSafely(host, "recordAccessExceptionEvent") {
                // The payload's url and event_desc come before the timestamp.
                it.recordAccessException(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.payload.url,
                    event.payload.event_desc,
                    event.timestamp,
                    event.from
                )
            }
            is ApmMonitorEvent -> executeSafely(host, "recordApmMonitorEvent") {
                // event_type and event_name are read from the event itself, not its payload. The
                // payload is the JsonObject parsed in onApmMonitor, sent back as JSON text through
                // toString, which re-serializes it, so the spacing of the caller's string is not
                // kept.
                it.recordApmMonitor(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.event_type,
                    event.event_name,
                    event.timestamp,
                    event.payload.toString(),
                    event.from
                )
            }
            is AppletCustomEvent -> executeSafely(host, "recordCustomDataEvent") {
                // custom_data is the JsonObject parsed in onCustomData, turned back into a JSON
                // string. The event's own payload is an empty EventPayload and is not sent.
                it.recordCustomData(
                    event.applet_id,
                    event.applet_ver,
                    event.applet_sequence?.toString(),
                    event.is_gray?.toString(),
                    event.basic_pack_version,
                    event.organ_id,
                    event.api_url,
                    event.timestamp,
                    event.custom_data.toString(),
                    event.from
                )
            }
        }
    }

    /**
     * Returns Unit without building an Event or looking up a host, so error reports never reach
     * the host.
     */
    override fun onAppletError(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        eventDesc: String,
        timestamp: Long,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) = Unit

    /**
     * Builds a launch event with an empty payload. The host is looked up by appletId, and the
     * lambda routes the event on to onEventRecorded.
     */
    override fun onAppletLaunch(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        timestamp: Long,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // The constructor arguments are positional: timestamp first, then the seven common fields,
        // the payload and from. The other constructors share this order, apart from
        // ApmMonitorEvent and AppletCustomEvent.
        recordEvent(
            findHost(appletId),
            AppletLaunchEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                EventPayload(),
                from
            )
        ) { host, someEvent -> onEventRecorded(host, someEvent) }
    }

    /**
     * Element clicks take only the common fields, timestamp and from, and get an empty payload.
     */
    override fun onElementClick(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        timestamp: Long,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // Same construction as launch; only the event type differs, and that type selects the
        // recordElementClick branch.
        recordEvent(
            findHost(appletId),
            ElementClickEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                EventPayload(),
                from
            )
        ) { host, someEvent -> onEventRecorded(host, someEvent) }
    }

    /**
     * Share reports carry no data beyond the common fields and are built with an empty payload.
     */
    override fun onAppletShare(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        timestamp: Long,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // The AppletShareEvent type alone selects the recordAppletShare branch in onEventRecorded.
        recordEvent(
            findHost(appletId),
            AppletShareEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                EventPayload(),
                from
            )
        ) { host, someEvent -> onEventRecorded(host, someEvent) }
    }

    /**
     * pageId, pagePath and duration are the only values that end up in the payload. The common
     * fields, timestamp and from go on the event itself.
     */
    override fun onPageHide(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        pageId: String,
        pagePath: String,
        timestamp: Long,
        duration: Long,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // PageHideEventPayload takes (pageId, duration, pagePath), which is not the order of this
        // method's parameters.
        recordEvent(
            findHost(appletId),
            PageHideEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                PageHideEventPayload(
                    pageId,
                    duration,
                    pagePath
                ),
                from
            )
        ) { host, someEvent -> onEventRecorded(host, someEvent) }
    }

    /**
     * url and eventDesc describe the failed access and travel in the payload rather than on the
     * event.
     */
    override fun onAccessException(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        url: String,
        eventDesc: String,
        timestamp: Long,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // AccessExceptionEventPayload is built as (url, eventDesc), and the IPC branch sends them
        // in that same order.
        recordEvent(
            findHost(appletId),
            AccessExceptionEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                AccessExceptionEventPayload(
                    url,
                    eventDesc
                ),
                from
            )
        ) { host, someEvent -> onEventRecorded(host, someEvent) }
    }

    /**
     * Show reports take only the common fields and get an empty payload.
     */
    override fun onAppletShow(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        timestamp: Long,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // Built like the launch event; the AppletShowEvent type selects the recordAppletShow
        // branch.
        recordEvent(
            findHost(appletId),
            AppletShowEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                EventPayload(),
                from
            )
        ) { host, someEvent -> onEventRecorded(host, someEvent) }
    }

    /**
     * duration and path are the extra values for a hide report, and both are stored in the
     * payload.
     */
    override fun onAppletHide(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        timestamp: Long,
        duration: Long,
        path: String,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // AppletHideEventPayload takes path before duration, the reverse of this method's
        // parameter list.
        recordEvent(
            findHost(appletId),
            AppletHideEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                AppletHideEventPayload(
                    path,
                    duration
                ),
                from
            )
        ) { host, someEvent -> onEventRecorded(host, someEvent) }
    }

    /**
     * loadTime, eventDesc, openType and path are the start-specific values; all four go into the
     * payload.
     */
    override fun onAppletStart(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        loadTime: Long,
        eventDesc: String,
        timestamp: Long,
        openType: String,
        path: String,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // AppletStartEventPayload is built as (eventDesc, loadTime, openType, path), not in the
        // parameter order.
        recordEvent(
            findHost(appletId),
            AppletStartEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                AppletStartEventPayload(
                    eventDesc,
                    loadTime,
                    openType,
                    path
                ),
                from
            )
        ) { host, someEvent -> onEventRecorded(host, someEvent) }
    }

    /**
     * eventDesc is the only start-failure detail kept, wrapped in its own payload.
     */
    override fun onAppletStartFail(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        eventDesc: String,
        timestamp: Long,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // A payload with one field, read back as event_desc in onEventRecorded.
        recordEvent(
            findHost(appletId),
            AppletStartFailEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                AppletStartFailEventPayload(
                    eventDesc
                ),
                from
            )
        ) { host, someEvent -> onEventRecorded(host, someEvent) }
    }

    /**
     * closeTime arrives before openTime in the parameter list.
     */
    override fun onAppletClose(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        timestamp: Long,
        closeTime: Long,
        openTime: Long,
        path: String,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // The payload stores openTime first, then closeTime, then path, so the caller's argument
        // order is not the stored order.
        recordEvent(
            findHost(appletId),
            AppletCloseEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                AppletCloseEventPayload(
                    openTime,
                    closeTime,
                    path
                ),
                from
            )
        ) { host, someEvent -> onEventRecorded(host, someEvent) }
    }

    /**
     * pageId and pagePath are the page values kept for a show report.
     */
    override fun onPageShow(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        pageId: String,
        pagePath: String,
        timestamp: Long,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // PageShowEventPayload is built as (pageId, pagePath), and the IPC branch sends them in
        // that order.
        recordEvent(
            findHost(appletId),
            PageShowEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                PageShowEventPayload(
                    pageId,
                    pagePath
                ),
                from
            )
        ) { host, someEvent -> onEventRecorded(host, someEvent) }
    }

    /**
     * pageId, pagePath and loadTime are the page load values kept in the payload.
     */
    override fun onPageLoad(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        pageId: String,
        pagePath: String,
        timestamp: Long,
        loadTime: Long,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // PageLoadEventPayload is built as (pageId, loadTime, pagePath).
        recordEvent(
            findHost(appletId),
            PageLoadEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                PageLoadEventPayload(
                    pageId,
                    loadTime,
                    pagePath
                ),
                from
            )
        ) { host, someEvent -> onEventRecorded(host, someEvent) }
    }

    /**
     * Unlike the other callbacks, this one takes its payload as a JSON string and parses it before
     * building the event.
     */
    override fun onApmMonitor(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        eventType: String,
        eventName: String,
        timestamp: Long,
        payload: String,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // The host is looked up before parsing, so findHost runs even when the parse on the next
        // line throws.
        val host = findHost(appletId)
        // Gson parses the string into a JsonObject. Malformed JSON makes fromJson throw
        // JsonSyntaxException here, outside executeSafely, so it propagates to the caller and no
        // event is recorded.
        val payloadJson = gSon.fromJson(payload, JsonObject::class.java)
        // ApmMonitorEvent takes eventType and eventName ahead of the timestamp, unlike the other
        // event constructors.
        recordEvent(
            host,
            ApmMonitorEvent(
                eventType,
                eventName,
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                payloadJson,
                from
            )
        ) { eventHost, someEvent -> onEventRecorded(eventHost, someEvent) }
    }

    /**
     * customData arrives as a JSON string and is parsed before the event is built, as in
     * onApmMonitor.
     */
    override fun onCustomData(
        appletId: String,
        appletVersion: String?,
        appletSequence: Int?,
        isGray: Boolean?,
        basicPackVersion: String?,
        organId: String?,
        apiUrl: String,
        timestamp: Long,
        customData: String,
        from: Int,
        behavior: ReportEventHelper.ReportBehavior
    ) {
        // The host is looked up first, so findHost runs even if the parse below throws.
        val host = findHost(appletId)
        // The payload stays empty; the custom data is carried in a separate constructor argument.
        val payload = EventPayload()
        // Malformed JSON makes Gson throw JsonSyntaxException here, outside executeSafely, so the
        // caller sees it and nothing is recorded.
        val customDataJson = gSon.fromJson(customData, JsonObject::class.java)
        // customDataJson is passed last, after from, which is where AppletCustomEvent's argument
        // order differs from the other events.
        recordEvent(
            host,
            AppletCustomEvent(
                timestamp,
                appletId,
                appletVersion,
                appletSequence,
                isGray,
                basicPackVersion,
                organId,
                apiUrl,
                payload,
                from,
                customDataJson
            )
        ) { eventHost, someEvent -> onEventRecorded(eventHost, someEvent) }
    }
}
