/*
 * Adapts an Android NfcF tag to NfcTech and is built through Factory.create, which yields null for
 * tags lacking NFC-F. It applies a real timeout to the tech and reads the maximum transceive
 * length synchronously, while transceive runs through AsyncTaskRunner; every failure becomes
 * SYSTEM_INTERNAL_ERROR.
 */
package com.syvonix.lib.applet.api.nfc2

import android.nfc.Tag
import android.nfc.tech.NfcF
import com.syvonix.lib.applet.api.nfc.NfcError
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncTaskRunner

class NfcFWrapper private constructor(override val tech: NfcF) : BaseTagWrapper<NfcF>() {

    companion object Factory {
        fun create(tag: Tag): NfcFWrapper? {
            return NfcF.get(tag)?.let {
                NfcFWrapper(it)
            }
        }
    }

    override fun transceive(cmd: ByteArray, callback: NfcTech.Callback<ByteArray>) {
        AsyncTaskRunner.create {
            tech.transceive(cmd)
        }.onSuccess {
            callback.onSuccess(it)
        }.onError {
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, it.message)
        }.start()
    }

    /**
     * The value is written straight to NfcF.timeout, which the Android API takes in milliseconds;
     * any exception from the setter or from callback.onSuccess is logged and sent to onError.
     */
    override fun setTimeout(timeout: Int, callback: NfcTech.Callback<Unit>) {
        try {
            tech.timeout = timeout
            callback.onSuccess(Unit)
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.w("NfcFWrapper", null, e)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, e.message)
        }
    }

    override fun getMaxTransceiveLength(callback: NfcTech.Callback<Int>) {
        try {
            callback.onSuccess(tech.maxTransceiveLength)
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.w("NfcFWrapper", null, e)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, e.message)
        }
    }
}
