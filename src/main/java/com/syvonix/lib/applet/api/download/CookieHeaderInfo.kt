/*
 * Holds a cookie array and a header object together as one value.
 */
package com.syvonix.lib.applet.api.download

import org.json.JSONArray
import org.json.JSONObject

class CookieHeaderInfo(
    val cookies: JSONArray,
    val header: JSONObject
)
