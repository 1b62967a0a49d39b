/*
 * Adapts an Android MifareUltralight handle to NfcTech on top of BaseTagWrapper's connection flag.
 * Setting the timeout and reading the maximum transceive length happen synchronously, with the
 * callback fired before return. Raw transceive runs through AsyncTaskRunner and completes later.
 * Any throwable from either path reaches the caller as SYSTEM_INTERNAL_ERROR carrying the
 * exception message.
 */
package com.syvonix.lib.applet.api.nfc2

import android.nfc.Tag
import android.nfc.tech.MifareUltralight
import com.syvonix.lib.applet.api.nfc.NfcError
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncTaskRunner

class MifareUltralightWrapper private constructor(override val tech: MifareUltralight) : BaseTagWrapper<MifareUltralight>() {
    override fun setTimeout(timeout: Int, callback: NfcTech.Callback<Unit>) {
        try {
            tech.timeout = timeout
            callback.onSuccess(Unit)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w("MifareUltralightWrapper", null, t)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, t.message)
        }
    }

    override fun getMaxTransceiveLength(callback: NfcTech.Callback<Int>) {
        try {
            val length = tech.maxTransceiveLength
            callback.onSuccess(length)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w("MifareUltralightWrapper", null, t)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, t.message)
        }
    }

    /**
     * Bytes are sent unchanged. The callback fires only after start launches the task, with the
     * response or the failure message.
     */
    override fun transceive(bytes: ByteArray, callback: NfcTech.Callback<ByteArray>) {
        AsyncTaskRunner.doAsync {
            tech.transceive(bytes)
        }.onSuccess {
            callback.onSuccess(it)
        }.onError {
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, it.message)
        }.start()
    }

    companion object MifareUltralightFactory {
        /**
         * Null when the tag offers no MifareUltralight technology, so callers must check before
         * use.
         */
        fun create(tag: Tag): MifareUltralightWrapper? {
            return MifareUltralight.get(tag)?.run {
                MifareUltralightWrapper(this)
            }
        }
    }

}
