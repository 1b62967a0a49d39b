/*
 * Maps a nullable JSONObject body to a non-null one. Every null becomes the single shared
 * EMPTY_JSON, and the mapping itself is a lazily created synchronized singleton.
 */
package cn.bratetia.http.mapping

import org.json.JSONObject

/**
 * JSONObject 类型的转化，null 会转化为空的 JSONObject。
 */
class JSONMapping private constructor() : SimpleMapping<JSONObject>() {

    companion object {
        val EMPTY_JSON = JSONObject()

        val instance: JSONMapping by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { JSONMapping() }
    }

    override fun mapping(t: JSONObject?): JSONObject = t ?: EMPTY_JSON
}
