/*
 * Exposes an Android Ndef handle through NfcTech for writing messages only. Tag ID, timeout,
 * maximum length and raw transceive all report FUNCTION_NOT_SUPPORT at once, without touching the
 * tag. Connecting, closing and connection state come from BaseTagWrapper.
 */
package com.syvonix.lib.applet.api.nfc2

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.Tag
import android.nfc.tech.Ndef
import com.syvonix.lib.applet.api.nfc.NfcError
import com.syvonix.lib.applet.modules.log.FLog

class NdefWrapper private constructor(override val tech: Ndef) : BaseTagWrapper<Ndef>() {

    override fun getTagId(callback: NfcTech.Callback<ByteArray>) {
        callback.onError(NfcError.FUNCTION_NOT_SUPPORT)
    }

    override fun setTimeout(timeout: Int, callback: NfcTech.Callback<Unit>) {
        callback.onError(NfcError.FUNCTION_NOT_SUPPORT)
    }

    override fun getMaxTransceiveLength(callback: NfcTech.Callback<Int>) {
        callback.onError(NfcError.FUNCTION_NOT_SUPPORT)
    }

    override fun transceive(bytes: ByteArray, callback: NfcTech.Callback<ByteArray>) {
        callback.onError(NfcError.FUNCTION_NOT_SUPPORT)
    }

    /**
     * Builds one message from all the records and writes it synchronously on the calling thread. A
     * failure to build or write reaches the callback as SYSTEM_INTERNAL_ERROR, with an empty
     * message when the exception has none.
     */
    override fun writeNdef(records: Array<out NdefRecord>, callback: NfcTech.Callback<Unit>) {
        try {
            val message = NdefMessage(records)
            tech.writeNdefMessage(message)
            callback.onSuccess(Unit)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w("NdefWrapper", null, t)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, t.message ?: "")
        }
    }

    companion object NdefFactory {
        /**
         * Null when the tag offers no Ndef technology.
         */
        fun create(tag: Tag): NdefWrapper? {
            return Ndef.get(tag)?.run {
                NdefWrapper(this)
            }
        }
    }

}
