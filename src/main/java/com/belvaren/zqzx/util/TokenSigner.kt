/*
 * Builds a signature string from the stored welcome token. buildSignedToken Base64-decodes the
 * token and passes its UTF-8 text to signTimestampedContent as the SM2 private key. That method
 * appends a fixed suffix to the current hour count and signs the result through signWithSm2. A
 * missing or empty token, or any exception, yields an empty string.
 */
package com.belvaren.zqzx.util

import android.util.Base64
import app.prefs.AppPrefs
import cn.hutool.core.util.HexUtil
import cn.hutool.crypto.BCUtil
import cn.hutool.crypto.asymmetric.SM2
import java.nio.charset.StandardCharsets
import org.bouncycastle.crypto.engines.SM2Engine
import org.bouncycastle.crypto.signers.PlainDSAEncoding

/**
 * 令牌签名工具。
 */
object TokenSigner {

    @JvmStatic
    fun buildSignedToken(): String {
        try {
            val token = AppPrefs.getWelcomeInfo()?.token
            return if (token.isNullOrEmpty()) {
                ""
            } else {
                val decoded = Base64.decode(token, Base64.DEFAULT)
                signTimestampedContent(String(decoded, StandardCharsets.UTF_8))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 使用 SM2 签名给定字符串, 返回十六进制签名串。
     */
    @JvmStatic
    fun signWithSm2(privateKey: String, content: String): String {
        val parameters = BCUtil.toSm2Params(privateKey)
        val sm2 = SM2(parameters, null)
        sm2.setMode(SM2Engine.Mode.C1C2C3)
        // PlainDSAEncoding makes the signature the plain concatenation of r and s rather than DER.
        sm2.setEncoding(PlainDSAEncoding())
        return sm2.signHex(HexUtil.encodeHexStr(content))
    }

    @JvmStatic
    fun signTimestampedContent(privateKey: String): String {
        // Whole hours since the epoch, so the signed text changes once per hour; for example,
        // 7,200,000 ms gives 2.
        val timestamp = (System.currentTimeMillis() / (60 * 60 * 1000)).toString()
        val stringToSign = "${timestamp}_SIGN_SALT_PLACEHOLDER"
        return signWithSm2(privateKey, stringToSign)
    }
}
