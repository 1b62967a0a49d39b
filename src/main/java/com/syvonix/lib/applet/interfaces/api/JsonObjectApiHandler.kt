/*
 * Parses parameters into a JSONObject. Malformed text throws JSONException.
 */
package com.syvonix.lib.applet.interfaces.api

import org.json.JSONObject

abstract class JsonObjectApiHandler : AbstractApiHandler<JSONObject>() {
    override fun parseParams(params: String): JSONObject {
        return JSONObject(params)
    }
}
