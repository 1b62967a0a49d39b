/*
 * Small value helpers: an unchecked cast, a main-thread test that compares Thread objects, and a
 * membership check over varargs.
 */
package com.syvonix.lib.applet.modules.ext

import android.os.Looper

@Suppress("NOTHING_TO_INLINE")
internal inline fun <T> Any.justAs(): T {
    // The cast is unchecked, so a wrong T fails only later, where the value is used as T.
    return this as T
}

internal fun isMainThread(): Boolean {
    return Looper.getMainLooper().thread == Thread.currentThread()
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun <T: Any?> containsAny(value: T, vararg values: T): Boolean {
    // A null value is never reported as contained, even when values includes null.
    if (value == null) {
        return false
    }
    for (candidate in values) {
        if (candidate == value) {
            return true
        }
    }
    return false
}
