package com.syvonix.lib.applet.externallib.wheel.data

/** Finds the index of an item in a wheel's adapter. */
interface IndexResolver {
    fun resolveIndex(wheelAdapter: WheelAdapter<*>, item: Any?): Int
}
