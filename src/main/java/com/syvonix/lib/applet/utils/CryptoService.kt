package com.syvonix.lib.applet.utils

import cn.hutool.crypto.SecureUtil
import cn.hutool.crypto.SmUtil
import cn.hutool.crypto.asymmetric.KeyType
import com.syvonix.lib.applet.core.manager.FinClipSDKCoreManagerHolder
import java.util.Base64

/**
 * The runtime's crypto: SM2 and SM4 through hutool and bouncycastle, SM3 and SHA-256 digests.
 * Keys come from FinClipSDKCoreManagerHolder; without one, every decode answers null.
 */
class CryptoService private constructor() {

    /** The same service, under the name some callers reach it by. */
    val crypto: CryptoService
        get() = this

    /** Decodes an SDK key that was SM2-encrypted to the SDK core's key. */
    fun decodeKeyBySM(sdkKey: String): String? {
        val key = FinClipSDKCoreManagerHolder.getInstance().sdkCoreSecretKey
        if (key.isBlank()) return null
        return decodeBySM2(sdkKey, key)
    }

    /** Decodes an SDK key that was SM4-encrypted with the SDK core's secret. */
    fun decodeKey(sdkKey: String): String? {
        val key = FinClipSDKCoreManagerHolder.getInstance().sdkCoreSecretKey
        if (key.isBlank()) return null
        return try {
            SmUtil.sm4(sm4Key(key)).decryptStr(sdkKey)
        } catch (e: Exception) {
            null
        }
    }

    fun encodeBySM2(data: String, publicKey: String): String {
        if (publicKey.isBlank()) return ""
        return try {
            SmUtil.sm2(null, publicKey).encryptHex(data, KeyType.PublicKey)
        } catch (e: Exception) {
            ""
        }
    }

    fun decodeBySM2(data: String, privateKey: String): String? {
        if (privateKey.isBlank()) return null
        return try {
            SmUtil.sm2(privateKey, null).decryptStr(data, KeyType.PrivateKey)
        } catch (e: Exception) {
            null
        }
    }

    /** A fresh SM2 key pair, Base64 encoded, under "publicKey" and "privateKey". */
    val sM2Key: Map<String, String>
        get() {
            val pair = SecureUtil.generateKeyPair("SM2")
            val encoder = Base64.getEncoder()
            return mapOf(
                "publicKey" to encoder.encodeToString(pair.public.encoded),
                "privateKey" to encoder.encodeToString(pair.private.encoded)
            )
        }

    fun messageDigestBySHA(data: String): String = SecureUtil.sha256(data)

    fun messageDigestBySM(data: String): String = SmUtil.sm3(data)

    /** SM4-encrypts content with the contact key, marked "__&SM&__"; null without a key. */
    fun encodeContentBySM(content: String): String? {
        val key = FinClipSDKCoreManagerHolder.getInstance().getSDKCoreContactKey()
        if (key.isBlank()) return null
        return try {
            SM_PREFIX + SmUtil.sm4(sm4Key(key)).encryptHex(content)
        } catch (e: Exception) {
            null
        }
    }

    fun decodeContentBySM(content: String): String? {
        val key = FinClipSDKCoreManagerHolder.getInstance().getSDKCoreContactKey()
        if (key.isBlank()) return null
        return try {
            SmUtil.sm4(sm4Key(key)).decryptStr(content.removePrefix(SM_PREFIX))
        } catch (e: Exception) {
            null
        }
    }

    private fun sm4Key(key: String): ByteArray = SmUtil.sm3(key).substring(0, 32).chunked(2)
        .map { it.toInt(16).toByte() }.toByteArray()

    companion object {
        private const val SM_PREFIX = "__&SM&__"

        @JvmField
        val SERVICE = CryptoService()

        val instance: CryptoService
            @JvmName("instanceProperty") get() = SERVICE

        val service: CryptoService
            get() = SERVICE

        @JvmStatic
        fun instance(): CryptoService = SERVICE

        @JvmStatic
        fun getInstance(): CryptoService = SERVICE

        @JvmStatic
        fun get(): CryptoService = SERVICE

        @JvmStatic
        fun getCoreManager(): CryptoService = SERVICE

        @JvmStatic
        fun getSdkCoreManager(): CryptoService = SERVICE
    }
}
