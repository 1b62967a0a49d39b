/*
 * Describes a custom event that carries arbitrary JSON in custom_data, built on the shared Event
 * base with a fixed event type.
 */
package com.syvonix.lib.applet.modules.report.model

import com.google.gson.JsonObject

/**
 * Every instance passes the fixed type "custom_event" and its label to the base, whatever its
 * arguments.
 */
internal data class AppletCustomEvent(
    override val timestamp: Long,
    override val applet_id: String,
    override var applet_ver: String?,
    override var applet_sequence: Int?,
    override var is_gray: Boolean?,
    override var basic_pack_version: String?,
    override var organ_id: String?,
    override val api_url: String,
    override val payload: EventPayload,
    override val from: Int,
    override val custom_data: JsonObject,
) : Event<EventPayload>(
    "custom_event",
    "自定义事件",
    timestamp,
    applet_id,
    applet_ver,
    applet_sequence,
    is_gray,
    basic_pack_version,
    organ_id,
    api_url,
    payload,
    0,
    custom_data
)
