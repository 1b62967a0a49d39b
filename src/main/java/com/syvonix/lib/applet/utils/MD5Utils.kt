package com.syvonix.lib.applet.utils

import java.security.MessageDigest

/**
 * Lower-case hex MD5 of a string's UTF-8 bytes, under the names the runtime calls it by.
 */
object MD5Utils {
    @JvmStatic
    fun md5(text: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }

    @JvmStatic
    fun getMD5String(text: String): String = md5(text)

    @JvmStatic
    fun getMD5(text: String): String = md5(text)

    @JvmStatic
    fun digest(text: String): String = md5(text)
}
