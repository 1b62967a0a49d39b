package com.syvonix.lib.applet.modules.report.model

import com.google.gson.JsonObject

/**
 * A monitoring record of the applet's own (a script error, ...): its type and name come from the
 * applet, its payload is the applet's JSON as it is.
 */
internal class ApmMonitorEvent(
    eventType: String,
    eventName: String,
    override val timestamp: Long,
    override val applet_id: String,
    override var applet_ver: String?,
    override var applet_sequence: Int?,
    override var is_gray: Boolean?,
    override var basic_pack_version: String?,
    override var organ_id: String?,
    override val api_url: String,
    override val payload: JsonObject,
    override val from: Int
) : Event<JsonObject>(eventType,
    eventName,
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
