/*
 * Builds a comma-joined string from an event name and extra inputs, then returns
 * service.messageDigestBySM of that string; the signEvent overloads differ only in what they
 * append after the event name.
 */
package com.syvonix.lib.applet.digest

import com.syvonix.lib.applet.utils.CryptoService
import org.json.JSONObject

object MessageDigestSigner {

    /**
     * Lazy, so CryptoService.instance is first read when a signature is made.
     */
    private val service by lazy { CryptoService.instance }

    private fun digest(s: String): String {
        return service.messageDigestBySM(s)
    }

    /**
     * Only the top-level key names of params go in, not their values: event "open", params
     * {"a":1,"b":2} and securityKeys "k" give "open,a,b,k". Params that are not valid JSON make
     * JSONObject throw.
     */
    fun signEvent(event: String, params: String?, securityKeys: String?): String {
        val buffer = StringBuilder()
        buffer.append(event)
        // 签名串逻辑：event + params 的 key 值【有params参数】+ securityKeys【有securityKeys参数】

        if (params != null) {
            val paramsJson = JSONObject(params)
            val iterator = paramsJson.keys()
            while (iterator.hasNext()) {
                buffer.append(",")
                buffer.append(iterator.next())
            }
        }

        if (securityKeys != null) {
            buffer.append(",")
            buffer.append(securityKeys)
        }

        return digest(buffer.toString())
    }

    fun signEvent(event: String, currentPagePath: Any?): String {
        val buffer = StringBuilder()
        buffer.append(event)
        if (currentPagePath != null) {
            buffer.append(",")
            // The hashCode goes in, not the path itself, so two paths with equal hash codes
            // produce the same input.
            buffer.append(currentPagePath.hashCode())
        }

        return digest(buffer.toString())
    }

    fun signEvent(event: String, params: String?, callbackId: Int): String {
        return signEvent(event, params, intArrayOf(callbackId))
    }

    fun signEvent(event: String, params: String?, callbackIds: IntArray?): String {
        val buffer = StringBuilder()
        buffer.append(event)
        if (params != null) {
            val paramsJson = JSONObject(params)
            val iterator = paramsJson.keys()
            while (iterator.hasNext()) {
                buffer.append(",")
                buffer.append(iterator.next())
            }
        }

        // callbackId
        callbackIds?.forEach {
            buffer.append(",")
            // Each id is cut to a Short, so 70000 is appended as 4464.
            buffer.append(it.toShort())
        }
        return digest(buffer.toString())
    }

}
