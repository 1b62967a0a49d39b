package com.syvonix.lib.applet.modules.report.model

/**
 * An applet started, with the time its launch took, how it started and its first page.
 */
internal data class AppletStartEvent(
    override val timestamp: Long,
    override val applet_id: String,
    override var applet_ver: String?,
    override var applet_sequence: Int?,
    override var is_gray: Boolean?,
    override var basic_pack_version: String?,
    override var organ_id: String?,
    override val api_url: String,
    override val payload: AppletStartEventPayload,
    override val from: Int
) : Event<AppletStartEventPayload>("applet_start",
    "小程序启动",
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
