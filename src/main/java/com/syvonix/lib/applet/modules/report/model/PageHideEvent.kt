package com.syvonix.lib.applet.modules.report.model

/**
 * A page hidden, with how long it stayed shown.
 */
internal data class PageHideEvent(
    override val timestamp: Long,
    override val applet_id: String,
    override var applet_ver: String?,
    override var applet_sequence: Int?,
    override var is_gray: Boolean?,
    override var basic_pack_version: String?,
    override var organ_id: String?,
    override val api_url: String,
    override val payload: PageHideEventPayload,
    override val from: Int
) : Event<PageHideEventPayload>("page_hide",
    "页面隐藏",
    timestamp,
    applet_id,
    applet_ver,
    applet_sequence,
    is_gray,
    basic_pack_version,
    organ_id,
    api_url,
    payload,
    from)
