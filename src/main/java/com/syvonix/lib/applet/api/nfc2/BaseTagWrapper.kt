/*
 * Base for the NFC tag wrappers. It records whether the wrapped technology is connected by
 * wrapping the callbacks given to the inherited connect and close, and reports that through a
 * final isConnected. Subclasses supply the tech object and the transfer methods, and the other
 * overrides here forward unchanged to NfcTech's own versions.
 */
package com.syvonix.lib.applet.api.nfc2

import android.nfc.NdefRecord
import android.nfc.tech.TagTechnology
import com.syvonix.lib.applet.api.nfc.NfcError

abstract class BaseTagWrapper<T : TagTechnology> : NfcTech<T> {

    /**
     * Starts false; a successful connect sets it and a close clears it.
     */
    private var connected = false

    /**
     * The flag is set before the caller hears of success; an error leaves it as it was.
     */
    override fun connect(callback: NfcTech.Callback<Unit>) {
        super.connect(object : NfcTech.Callback<Unit> {
            override fun onSuccess(result: Unit) {
                connected = true
                callback.onSuccess(result)
            }

            override fun onError(code: NfcError, message: String?) {
                callback.onError(code, message)
            }
        })
    }

    override fun getAtqa(callback: NfcTech.Callback<ByteArray>) {
        super.getAtqa(callback)
    }

    override fun getSystemCode(callback: NfcTech.Callback<ByteArray>) {
        super.getSystemCode(callback)
    }

    override fun getSak(callback: NfcTech.Callback<Short>) {
        super.getSak(callback)
    }

    override fun getTagId(callback: NfcTech.Callback<ByteArray>) {
        super.getTagId(callback)
    }

    override fun techName(): String {
        return super.techName()
    }

    override fun writeNdef(records: Array<out NdefRecord>, callback: NfcTech.Callback<Unit>) {
        super.writeNdef(records, callback)
    }

    override fun close(callback: NfcTech.Callback<Unit>) {
        // Keeps the connection state in step with the outcome before passing it on.
        super.close(object : NfcTech.Callback<Unit> {
            override fun onSuccess(result: Unit) {
                connected = false
                callback.onSuccess(result)
            }

            // A failed close still counts as disconnected, so isConnected is false after any close
            // attempt.
            override fun onError(error: NfcError, msg: String?) {
                connected = false
                callback.onError(error, msg)
            }
        })
    }

    /**
     * Final, so a subclass cannot report a state other than the one kept by connect and close.
     */
    final override fun isConnected(): Boolean {
        return connected
    }

}
