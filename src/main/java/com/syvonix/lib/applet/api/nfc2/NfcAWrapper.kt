/*
 * Adapts an Android NfcA tag technology to the callback-based NfcTech contract. The Factory builds
 * it from a discovered Tag. The timeout setter and the property reads report synchronously inside
 * try blocks, while transceive hands the blocking exchange to AsyncTaskRunner. Every failure is
 * logged through FLog and turned into SYSTEM_INTERNAL_ERROR carrying the exception message.
 */
package com.syvonix.lib.applet.api.nfc2

import android.nfc.Tag
import android.nfc.tech.NfcA
import com.syvonix.lib.applet.api.nfc.NfcError
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncTaskRunner

class NfcAWrapper private constructor(override val tech: NfcA) : BaseTagWrapper<NfcA>() {

    companion object Factory {
        /**
         * Returns null when the tag does not support NFC-A, because NfcA.get yields null then; the
         * constructor is private, so this is the only way to build one.
         */
        fun create(tag: Tag): NfcAWrapper? {
            return NfcA.get(tag)?.let {
                NfcAWrapper(it)
            }
        }
    }

    /**
     * The try also wraps callback.onSuccess, so an exception thrown by the callback itself is
     * caught and reported to the same callback through onError; the getters below share this
     * behaviour.
     */
    override fun setTimeout(timeout: Int, callback: NfcTech.Callback<Unit>) {
        try {
            tech.timeout = timeout
            callback.onSuccess(Unit)
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.w("NfcAWrapper", null, e)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, e.message)
        }
    }

    override fun getSak(callback: NfcTech.Callback<Short>) {
        try {
            callback.onSuccess(tech.sak)
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.w("NfcAWrapper", null, e)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, e.message)
        }
    }

    override fun getAtqa(callback: NfcTech.Callback<ByteArray>) {
        try {
            callback.onSuccess(tech.atqa)
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.w("NfcAWrapper", null, e)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, e.message)
        }
    }

    override fun transceive(cmd: ByteArray, callback: NfcTech.Callback<ByteArray>) {
        AsyncTaskRunner.create {
            tech.transceive(cmd)
        }.onSuccess {
            callback.onSuccess(it)
        }.onError {
            FLog.w("NfcAWrapper", null, it)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, it.message)
        }.start()
    }

    override fun getMaxTransceiveLength(callback: NfcTech.Callback<Int>) {
        try {
            callback.onSuccess(tech.maxTransceiveLength)
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.w("NfcAWrapper", null, e)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, e.message)
        }
    }
}
