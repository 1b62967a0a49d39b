package com.syvonix.lib.applet.externallib.wheel.format

/** Turns a wheel item into the text the wheel shows; null leaves it to the adapter's other formatters. */
interface ValueFormatter {
    fun format(value: Any?): String?
}
