/*
 * Adapts an Android NfcV tag to NfcTech through Factory.create, which returns null for tags
 * without NFC-V. Transceive runs through AsyncTaskRunner, and failures map to
 * SYSTEM_INTERNAL_ERROR.
 */
package com.syvonix.lib.applet.api.nfc2

import android.nfc.Tag
import android.nfc.tech.NfcV
import com.syvonix.lib.applet.api.nfc.NfcError
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncTaskRunner

class NfcVWrapper private constructor(override val tech: NfcV) : BaseTagWrapper<NfcV>() {

    companion object Factory {
        fun create(tag: Tag): NfcVWrapper? {
            return NfcV.get(tag)?.let {
                NfcVWrapper(it)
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
     * Acknowledges the request without applying the value, since NfcV has no timeout setter.
     */
    override fun setTimeout(timeout: Int, callback: NfcTech.Callback<Unit>) {
        callback.onSuccess(Unit)
    }

    /**
     * The try also covers callback.onSuccess, so an exception thrown by the callback is logged and
     * then delivered to onError.
     */
    override fun getMaxTransceiveLength(callback: NfcTech.Callback<Int>) {
        try {
            callback.onSuccess(tech.maxTransceiveLength)
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.w("NfcVWrapper", null, e)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, e.message)
        }
    }
}
