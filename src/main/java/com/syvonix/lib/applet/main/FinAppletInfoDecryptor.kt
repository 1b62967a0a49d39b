package com.syvonix.lib.applet.main

import android.content.Context
import android.net.Uri
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.model.StartAppletDecryptInfo
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.rest.model.EncryptInfo
import com.syvonix.lib.applet.sdk.model.StartAppletDecryptRequest

/**
 * Reads encrypted starts: the text is an encrypted store payload (EncryptInfo) whose key is drawn
 * from a configured store's sdkSecret; each store of the config is tried in turn.
 */
class FinAppletInfoDecryptor(private val finAppConfig: FinAppConfig) {

    /** A decrypt's outcome: the info, or the error code and message resource. */
    class Result private constructor(
        private val info: StartAppletDecryptInfo?,
        private val errorCode: Int?,
        private val errorRes: Int?
    ) {
        fun isSuccess(): Boolean = info != null
        fun info(): StartAppletDecryptInfo? = info
        fun errorCode(): Int? = errorCode
        fun errorRes(): Int? = errorRes

        companion object {
            fun success(info: StartAppletDecryptInfo) = Result(info, null, null)
            fun failure(errorCode: Int, errorRes: Int) = Result(null, errorCode, errorRes)
        }
    }

    fun decrypt(info: String): Result {
        finAppConfig.finStoreConfigs.orEmpty().forEach { store ->
            val data = EncryptInfo<StartAppletDecryptInfo>(info)
                .decryptInfo(store.sdkSecret, StartAppletDecryptInfo::class.java).data
            if (data != null) return Result.success(data)
        }
        return Result.failure(ERROR_DECRYPT, R.string.fin_applet_error_code_applet_info_decrypt_failed)
    }

    /**
     * A QR code carries the encrypted start as its "info" query parameter, or as the whole text
     * when it is no link.
     */
    fun decryptQrCode(
        context: Context,
        qrCode: String,
        finStoreConfigs: List<FinStoreConfig>?,
        callback: FinSimpleCallback<StartAppletDecryptRequest>
    ) {
        val info = try {
            Uri.parse(qrCode).takeIf { it.isHierarchical }?.getQueryParameter("info")
        } catch (e: Exception) {
            null
        } ?: qrCode.takeIf { !it.contains("://") }
        if (info.isNullOrBlank() || finStoreConfigs.isNullOrEmpty()) {
            callback.onError(
                ERROR_DECRYPT,
                context.getLocalResString(R.string.fin_applet_error_code_applet_info_decrypt_failed)
            )
            return
        }
        callback.onSuccess(StartAppletDecryptRequest(info))
    }

    companion object {
        private const val ERROR_DECRYPT = 12006
    }
}
