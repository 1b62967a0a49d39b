package com.syvonix.lib.applet.sdkkey

import android.content.Context
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.core.manager.FinClipSDKCoreManagerHolder
import com.syvonix.lib.applet.sdk.api.IInitConfigVerifyHandler
import com.syvonix.lib.applet.utils.CryptoService
import java.util.UUID

internal object SdkKeyVerifier {

    @JvmStatic
    fun isOfflineSdkKey(sdkKey: String?): Boolean {
        if (sdkKey.isNullOrBlank()) {
            return false
        }
        val sdkKeyInfo = SdkKeyInfo.parse(sdkKey)
        return sdkKeyInfo?.offline == true
    }

    /**
     * 校验宿主包名
     * 使用外部校验规则，校验签名，并且判断是否为离线 SDKKey 时，有先后顺序
     */
    fun verifyPackage(
            context: Context,
            finStoreConfig: FinStoreConfig,
            externalVerifyRule: IInitConfigVerifyHandler?,
            sdkKey: String?
    ): Boolean {
        // The external rule is used only when it is present, the given sdkKey is offline and
        // externalVerify is on; the signature result then decides alone.
        if (externalVerifyRule != null && isOfflineSdkKey(sdkKey) && finStoreConfig.externalVerify) {
            return verifySignature(context, finStoreConfig, externalVerifyRule)
        }
        // This reads finStoreConfig.sdkKey, not the sdkKey argument used for the offline check
        // above.
        val sdkKeyInfo = SdkKeyInfo.parse(finStoreConfig.sdkKey)
                ?: return false
        return sdkKeyInfo.bundleId == context.packageName
    }


    /**
     * 校验宿主包名，并判断是否为离线 SDKKey
     * 使用外部校验规则，校验签名，并且判断是否为离线 SDKKey 时，有先后顺序
     */
    fun verifyAppletPackage(
            context: Context,
            finStoreConfig: FinStoreConfig,
            externalVerifyRule: IInitConfigVerifyHandler?,
            sdkKey: String?
    ): Boolean {
        if (externalVerifyRule != null && isOfflineSdkKey(sdkKey) && finStoreConfig.externalVerify) {
            return verifySignature(context, finStoreConfig, externalVerifyRule)
        }
        val sdkKeyInfo = SdkKeyInfo.parse(finStoreConfig.sdkKey)
                ?: return false
        val isHost = sdkKeyInfo.bundleId == context.packageName
        // Passes only when the bundle id matches this package and the key is marked offline.
        return if (isHost) {
            sdkKeyInfo.offline == true
        } else false
    }

    /**
     * Check before an applet is fetched from an online store: the store's SDK key must name this
     * app (or, for an offline key with externalVerify, the host's signature check must pass).
     */
    fun verifyOnline(
            context: Context,
            finStoreConfig: FinStoreConfig,
            externalVerifyRule: IInitConfigVerifyHandler?,
            sdkKey: String?
    ): Boolean = verifyPackage(context, finStoreConfig, externalVerifyRule, sdkKey)

    /**
     * Check before a local or offline applet starts: the store's SDK key must name this app and
     * be an offline key (or the host's signature check must pass).
     */
    fun verify(
            context: Context,
            finStoreConfig: FinStoreConfig,
            externalVerifyRule: IInitConfigVerifyHandler?,
            sdkKey: String?
    ): Boolean = verifyAppletPackage(context, finStoreConfig, externalVerifyRule, sdkKey)

    /**
     * 校验签名
     * 使用 SM2 加密 nonce 后交给宿主校验，宿主返回的 sign 需与 nonce 的 SHA 摘要一致（忽略大小写）
     * @param nonce 一个随机字符串
     * @param digest nonce 的摘要
     * @param encodeKey 加密后的 nonce
     */
    fun verifySignature(
            context: Context,
            finStoreConfig: FinStoreConfig,
            verifyHandler: IInitConfigVerifyHandler,
            nonce: String? = null,
            digest: String? = null,
            encodeKey: String? = null
    ): Boolean {
        // Any argument left null is derived from the nonce, so a fresh random nonce is used unless
        // one is supplied.
        val nonceValue = nonce ?: UUID.randomUUID().toString()
        val cryptoService = CryptoService.getSdkCoreManager()
        val digestValue = digest ?: cryptoService.messageDigestBySHA(nonceValue)
        val finalEncodedNonce = encodeKey ?: cryptoService.encodeBySM2(nonceValue, FinClipSDKCoreManagerHolder.getInstance().sdkCoreSecretKey)
        val resultMap = verifyHandler.verify(context, finStoreConfig, finalEncodedNonce)
        val sign = resultMap?.get("sign") as? String
        // A missing or non-string "sign" compares unequal and fails.
        return digestValue.equals(sign, true)
    }
}
