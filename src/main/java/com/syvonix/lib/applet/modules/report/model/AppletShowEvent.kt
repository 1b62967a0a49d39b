/*
 * Models an applet show report by passing every constructor value to Event, along with the fixed
 * code "applet_show" and its label.
 */
package com.syvonix.lib.applet.modules.report.model

/**
 * Only the nullable fields are var, so version, sequence, gray flag, pack version and organ_id
 * stay mutable.
 */
data class AppletShowEvent(
    override val timestamp: Long,
    override val applet_id: String,
    override var applet_ver: String?,
    override var applet_sequence: Int?,
    override var is_gray: Boolean?,
    override var basic_pack_version: String?,
    override var organ_id: String?,
    override val api_url: String,
    override val payload: EventPayload,
    override val from: Int
) : Event<EventPayload>("applet_show",
    "小程序显示",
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
