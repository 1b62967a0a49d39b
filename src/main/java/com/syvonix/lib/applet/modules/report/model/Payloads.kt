/*
 * Holds the payload bodies of the typed events, which Gson writes under their @SerializedName
 * keys. Only those keys reach the JSON; the Kotlin property names do not, so renaming a property
 * leaves stored and uploaded events unchanged.
 */
package com.syvonix.lib.applet.modules.report.model

import com.google.gson.annotations.SerializedName

/**
 * page is written as path, the same key that the start, hide and close payloads use.
 */
internal data class PageShowEventPayload(
    @SerializedName("page_id") val pageId: String,
    @SerializedName("path") val page: String
) : EventPayload()

internal data class PageHideEventPayload(
    @SerializedName("page_id") val pageId: String,
    @SerializedName("stay_time") val stayTime: Long,
    @SerializedName("path") val page: String
) : EventPayload()

/** ver carries the start's description, lastTime how long the launch took. */
internal data class AppletStartEventPayload(
    @SerializedName("desc") val ver: String,
    @SerializedName("launch_time") val lastTime: Long,
    @SerializedName("start_type") val startType: String,
    @SerializedName("path") val path: String
) : EventPayload()

/**
 * ver is written as desc, the same key that AppletStartEventPayload uses for its description.
 */
internal data class AppletStartFailEventPayload(
    @SerializedName("desc") val ver: String
) : EventPayload()

internal data class AppletCloseEventPayload(
    @SerializedName("close_time") val closeTime: Long,
    @SerializedName("stay_time") val stayTime: Long,
    @SerializedName("path") val path: String
) : EventPayload()

/** accessTime carries the failure's message. */
internal data class AccessExceptionEventPayload(
    @SerializedName("url") val url: String,
    @SerializedName("desc") val accessTime: String
) : EventPayload()
