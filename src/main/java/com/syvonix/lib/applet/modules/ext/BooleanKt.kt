/*
 * Null-tolerant Boolean checks: null counts as neither true nor false, so isFalse and isTrue
 * return false for it, while isNotTrue and isNotFalse return true.
 */
package com.syvonix.lib.applet.modules.ext

internal fun Boolean?.isFalse(): Boolean {
    var isFalse = false
    if (this != null) {
        isFalse = !this
    }
    return isFalse
}

internal fun Boolean?.isNotTrue(): Boolean {
    var isNotTrue = true
    if (this != null) {
        isNotTrue = !this
    }
    return isNotTrue
}

internal fun Boolean?.isNotFalse(): Boolean {
    var isNotFalse = true
    if (this != null) {
        isNotFalse = this
    }
    return isNotFalse
}

internal fun Boolean?.isTrue(): Boolean {
    return this == true
}
