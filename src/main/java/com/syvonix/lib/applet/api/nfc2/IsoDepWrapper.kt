/*
 * Adapts an Android IsoDep handle to NfcTech and relies on BaseTagWrapper for connection tracking.
 * Instances come only from the factory. Timeout, length and ID queries run on the calling thread
 * and answer before returning, while transceive runs through AsyncTaskRunner and answers later.
 * Every failure reaches the callback as SYSTEM_INTERNAL_ERROR with the exception message.
 */
package com.syvonix.lib.applet.api.nfc2

import android.nfc.Tag
import android.nfc.tech.IsoDep
import com.syvonix.lib.applet.api.nfc.NfcError
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncTaskRunner

class IsoDepWrapper private constructor(override val tech: IsoDep) : BaseTagWrapper<IsoDep>() {

    override fun setTimeout(timeout: Int, callback: NfcTech.Callback<Unit>) {
        try {
            tech.timeout = timeout
            callback.onSuccess(Unit)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w("IsoDepWrapper", null, t)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, t.message)
        }
    }

    override fun getMaxTransceiveLength(callback: NfcTech.Callback<Int>) {
        try {
            val length = tech.maxTransceiveLength
            callback.onSuccess(length)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w("IsoDepWrapper", null, t)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, t.message)
        }
    }

    /**
     * Reports the IsoDep historical bytes as the tag ID.
     */
    override fun getTagId(callback: NfcTech.Callback<ByteArray>) {
        try {
            val bytes = tech.historicalBytes
            callback.onSuccess(bytes)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w("IsoDepWrapper", null, t)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, t.message)
        }
    }

    /**
     * The blocking IsoDep transceive runs inside the doAsync block. Nothing runs until start is
     * called, and the handlers registered before it deliver either the response or the error.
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

    companion object IsoDepFactory {
        /**
         * IsoDep.get returns null when the tag lacks IsoDep, so null here means no wrapper, not a
         * failure.
         */
        fun create(tag: Tag): IsoDepWrapper? {
            return IsoDep.get(tag)?.run {
                IsoDepWrapper(this)
            }
        }
    }

}
