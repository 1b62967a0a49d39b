package com.syvonix.lib.applet.modules.ext

import org.json.JSONObject

/** Whether each of [keys] is present here with a value other than null. */
internal fun JSONObject.hasNonNullValueKeys(vararg keys: String): Boolean = keys.all { !isNull(it) }
