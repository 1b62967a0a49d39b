package com.syvonix.lib.applet.debugger.json

import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Modifier

/**
 * Turns the remote-debug messages (plain objects) into JSON: each object's own fields by name,
 * JSON values and primitives as they are; null fields are left out.
 */
class ObjectMapper {

    fun <T> convertValue(value: Any, type: Class<T>): T = type.cast(toJson(value))!!

    private fun toJson(value: Any?): Any? = when (value) {
        null -> null
        is JSONObject, is JSONArray, is String, is Number, is Boolean -> value
        is Enum<*> -> value.name
        is Map<*, *> -> JSONObject().also { json -> value.forEach { (k, v) -> json.putOpt(k.toString(), toJson(v)) } }
        is Iterable<*> -> JSONArray().also { json -> value.forEach { json.put(toJson(it)) } }
        else -> JSONObject().also { json ->
            value.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }.forEach { field ->
                field.isAccessible = true
                json.putOpt(field.name, toJson(field.get(value)))
            }
        }
    }
}
