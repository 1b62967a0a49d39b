/*
 * Describes a page-load report event by passing each constructor value to the Event base class,
 * together with the fixed event name "page_load" and its Chinese label. The page details travel in
 * a PageLoadEventPayload.
 */
package com.syvonix.lib.applet.modules.report.model

/**
 * The payload is typed as PageLoadEventPayload here, but the base class is Event<EventPayload>, so
 * base-class code sees it only as an EventPayload.
 */
data class PageLoadEvent(
    override val timestamp: Long,
    override val applet_id: String,
    override var applet_ver: String?,
    override var applet_sequence: Int?,
    override var is_gray: Boolean?,
    override var basic_pack_version: String?,
    override var organ_id: String?,
    override val api_url: String,
    override val payload: PageLoadEventPayload,
    override val from: Int
) : Event<EventPayload>(
    eventName = "page_load",
    eventNameCn = "页面加载",
    timestamp = timestamp,
    applet_id = applet_id,
    applet_ver = applet_ver,
    applet_sequence = applet_sequence,
    is_gray = is_gray,
    basic_pack_version = basic_pack_version,
    organ_id = organ_id,
    api_url = api_url,
    payload = payload,
    from = from
)
