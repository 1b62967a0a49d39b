/*
 * Adapts an Android NfcB tag to NfcTech and is built only through Factory.create, which returns
 * null for tags without NFC-B. Its transceive goes through AsyncTaskRunner, and errors map to
 * SYSTEM_INTERNAL_ERROR.
 */
package com.syvonix.lib.applet.api.nfc2

import android.nfc.Tag
import android.nfc.tech.NfcB
import com.syvonix.lib.applet.api.nfc.NfcError
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncTaskRunner

class NfcBWrapper private constructor(override val tech: NfcB) : BaseTagWrapper<NfcB>() {

    companion object Factory {
        fun create(tag: Tag): NfcBWrapper? {
            return NfcB.get(tag)?.let {
                NfcBWrapper(it)
            }
        }
    }

    override fun transceive(cmd: ByteArray, callback: NfcTech.Callback<ByteArray>) {
        AsyncTaskRunner.create {
            tech.transceive(cmd)
        }.onSuccess {
            callback.onSuccess(it)
        }.onError {
            // Unlike the NFC-A wrapper, transceive failures here are passed on without an FLog
            // entry.
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, it.message)
        }.start()
    }

    /**
     * Reports success without using the timeout value, since NfcB offers no timeout setter.
     */
    override fun setTimeout(timeout: Int, callback: NfcTech.Callback<Unit>) {
        callback.onSuccess(Unit)
    }

    override fun getMaxTransceiveLength(callback: NfcTech.Callback<Int>) {
        try {
            callback.onSuccess(tech.maxTransceiveLength)
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.w("NfcBWrapper", null, e)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, e.message)
        }
    }
}
