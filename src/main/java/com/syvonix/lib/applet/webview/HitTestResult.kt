/*
 * Immutable value that pairs a numeric type with an optional extra string, compared and hashed by
 * both fields.
 */
package com.syvonix.lib.applet.webview

class HitTestResult(private val type: Int, private val extra: String?) {
    fun getType(): Int {
        return type
    }

    fun getExtra(): String? {
        return extra
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HitTestResult) return false
        if (type != other.type) return false
        if (extra != other.extra) return false
        return true
    }

    /**
     * Computes 31 * type plus the hash of extra, with a null extra counting as 0, so type 2 with a
     * null extra hashes to 62.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (extra?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HitTestResult(type=$type, extra=$extra)"
    }
}
