/*
 * Models an applet share report as a data class whose constructor values pass straight to Event,
 * along with the fixed code "applet_share" and its label.
 */
package com.syvonix.lib.applet.modules.report.model

/**
 * Equality and hashCode come from all ten constructor fields, and the nullable var fields can
 * still be set after construction.
 */
data class AppletShareEvent(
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
) : Event<EventPayload>("applet_share",
    "小程序分享",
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
