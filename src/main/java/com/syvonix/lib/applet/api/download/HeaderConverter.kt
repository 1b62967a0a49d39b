/*
 * Flattens OkHttp headers into a name-to-values map, and turns such a map into a CookieHeaderInfo:
 * a JSON object with each name's values joined by ", ", plus a JSON array of every Set-Cookie
 * value.
 */
package com.syvonix.lib.applet.api.download

import okhttp3.Headers as NetHeaders
import org.json.JSONArray
import org.json.JSONObject

object HeaderConverter {
    fun NetHeaders.toMapHeaders(): Map<String, List<String>> {
        return names().associateWith { key -> values(key) }
    }

    fun toJsonHeaders(headers: Map<String, List<String>>): CookieHeaderInfo {
        if (headers.isEmpty()) {
            return CookieHeaderInfo(JSONArray(), JSONObject())
        }

        val header = JSONObject()
        val cookies = JSONArray()
        headers.keys.forEach { key ->
            header.put(key, headers.getValue(key).joinToString {
                // The name is matched case-insensitively, and values are collected as a side
                // effect of the join.
                if (key.equals("Set-Cookie", ignoreCase = true)) {
                    cookies.put(it)
                }
                it
            })
        }
        return CookieHeaderInfo(cookies, header)
    }
}
