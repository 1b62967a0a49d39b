package com.syvonix.lib.applet.modules.report.model

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.db.entity.ReportEvent
import com.syvonix.lib.applet.modules.common.gSon
import java.util.UUID

/**
 * An event the runtime reports about an applet: its type (eventName) and shown name, when and
 * where it happened, and the applet build it concerns, filled in by bindAppInfo.
 */
open class Event<Payload>(
    eventName: String,
    eventNameCn: String,
    open val timestamp: Long,
    open val applet_id: String,
    open var applet_ver: String?,
    open var applet_sequence: Int?,
    open var is_gray: Boolean?,
    open var basic_pack_version: String?,
    open var organ_id: String?,
    open val api_url: String,
    open val payload: Payload,
    open val from: Int,
    open val custom_data: JsonObject? = null
) {
    val event_type: String = eventName

    val event_name: String = eventNameCn

    var userId: String? = null

    /** The event with the applet build of appInfo. */
    fun bindAppInfo(appInfo: FinAppInfo): Event<Payload> = apply {
        applet_ver = appInfo.appVersion
        applet_sequence = appInfo.sequence
        is_gray = appInfo.isGrayVersion
        basic_pack_version = appInfo.frameworkVersion
        organ_id = appInfo.groupId
    }
}

/**
 * Writes an event of a subclass: Event's own fields of the members the subclasses override stay
 * out, as Gson takes no two fields of one name (each subclass holds those members itself).
 */
private val eventOwnFields = setOf("event_type", "event_name", "userId")

private val eventGson: Gson = gSon.newBuilder().setExclusionStrategies(object : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean =
        f.declaringClass == Event::class.java && f.name !in eventOwnFields

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}).create()

/** The event as it is kept until reported (ReportEventStore). */
fun Event<*>.toReportEvent(): ReportEvent =
    ReportEvent(UUID.randomUUID().toString(), api_url, event_type, eventGson.toJson(this))

/** A kept event read back. */
fun ReportEvent.toEvent(): Event<Any> = gSon.fromJson(content, object : TypeToken<Event<Any>>() {}.type)
