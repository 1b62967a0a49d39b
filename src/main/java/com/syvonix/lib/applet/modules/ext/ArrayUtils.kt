/*
 * A membership test for arrays, static for Java callers.
 */
package com.syvonix.lib.applet.modules.ext

/** Array helpers. */
object ArrayUtils {
    @JvmStatic
    fun <T> contains(value: T, array: Array<out T>): Boolean = array.contains(value)
}
