package com.syvonix.lib.applet.modules.report.model

/**
 * An applet that failed to start, with the reason.
 */
internal data class AppletStartFailEvent(
    override val timestamp: Long,
    override val applet_id: String,
    override var applet_ver: String?,
    override var applet_sequence: Int?,
    override var is_gray: Boolean?,
    override var basic_pack_version: String?,
    override var organ_id: String?,
    override val api_url: String,
    override val payload: AppletStartFailEventPayload,
    override val from: Int
) : Event<AppletStartFailEventPayload>("applet_start_fail",
    "小程序启动失败",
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
