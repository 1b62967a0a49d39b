package com.syvonix.lib.applet.utils

import org.json.JSONObject

/** Helpers for the requests applets make. */
object HttpClientUtil {
    /** A request's header object as name to value; null gives an empty map. */
    @JvmStatic
    fun jsonToMap(json: JSONObject?): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        json?.keys()?.forEach { key -> map[key] = json.optString(key) }
        return map
    }
}
