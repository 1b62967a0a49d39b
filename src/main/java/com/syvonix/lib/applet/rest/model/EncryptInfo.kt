package com.syvonix.lib.applet.rest.model

import cn.hutool.crypto.SmUtil
import com.syvonix.lib.applet.modules.common.gSon
import com.google.gson.JsonParser

/**
 * The data of an encrypted store reply: a payload SM4-encrypted with a key drawn from the store's
 * sdkSecret. Decrypted, it holds the uuid of the request it answers and the data itself.
 */
class EncryptInfo<T>(
    var encryptData: String? = null
) {

    class DecryptInfo<T>(
        val uuid: String?,
        val data: T?
    )

    /** The decrypted payload; an empty one (no uuid, no data) when it does not decrypt. */
    fun decryptInfo(sdkSecret: String, clazz: Class<T>): DecryptInfo<T> {
        return try {
            val key = SmUtil.sm3(sdkSecret).substring(0, 32).chunked(2)
                .map { it.toInt(16).toByte() }.toByteArray()
            val json = JsonParser.parseString(SmUtil.sm4(key).decryptStr(encryptData.orEmpty())).asJsonObject
            DecryptInfo(json.get("uuid")?.asString, json.get("data")?.let { gSon.fromJson(it, clazz) })
        } catch (e: Exception) {
            DecryptInfo(null, null)
        }
    }
}
