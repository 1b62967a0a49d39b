package com.syvonix.lib.applet.modules.report.model

/**
 * A request of the runtime that failed (applet info, package or framework download), with its url and message.
 */
internal data class AccessExceptionEvent(
    override val timestamp: Long,
    override val applet_id: String,
    override var applet_ver: String?,
    override var applet_sequence: Int?,
    override var is_gray: Boolean?,
    override var basic_pack_version: String?,
    override var organ_id: String?,
    override val api_url: String,
    override val payload: AccessExceptionEventPayload,
    override val from: Int
) : Event<AccessExceptionEventPayload>("access_exception",
    "访问异常",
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
