package com.syvonix.lib.applet.utils

/** HTTP header helpers; header names compare without case. */
object HeaderUtils {
    @JvmStatic
    fun containsHeader(headers: Map<String, String>?, name: String): Boolean =
        headers?.keys?.any { it.equals(name, ignoreCase = true) } == true
}
