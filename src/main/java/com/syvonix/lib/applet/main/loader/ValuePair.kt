/*
 * Holds two nullable values; hasFirst reports whether first is non-null.
 */
package com.syvonix.lib.applet.main.loader

open class ValuePair<T, E>(val first: T?, val second: E?){
    fun hasFirst(): Boolean{
        return first != null
    }
}
