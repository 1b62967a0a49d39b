/*
 * Defines the callback-style contract shared by the tag wrappers. Connect and close wrap the
 * underlying TagTechnology calls. Optional operations default to FUNCTION_NOT_SUPPORT, so a
 * wrapper overrides only what its tech offers, and techName maps the wrapped class to a display
 * label. Callback-based operations report failures as an NfcError code plus an optional message
 * instead of throwing.
 */
package com.syvonix.lib.applet.api.nfc2

import android.nfc.NdefRecord
import android.nfc.tech.IsoDep
import android.nfc.tech.MifareClassic
import android.nfc.tech.MifareUltralight
import android.nfc.tech.Ndef
import android.nfc.tech.NfcA
import android.nfc.tech.NfcB
import android.nfc.tech.NfcF
import android.nfc.tech.NfcV
import android.nfc.tech.TagTechnology
import com.syvonix.lib.applet.api.nfc.NfcError
import com.syvonix.lib.applet.modules.log.FLog

interface NfcTech<T : TagTechnology> {

    interface Callback<T> {
        fun onSuccess(result: T)
        fun onError(code: NfcError, message: String? = "")
    }

    val tech: T

    /**
     * Refuses with TECH_ALREADY_CONNECTED when isConnected is already true; otherwise a failing
     * tech.connect, such as one throwing IOException, is caught and reported as
     * SYSTEM_INTERNAL_ERROR.
     */
    fun connect(callback: Callback<Unit>) {
        try {
            if (isConnected()) {
                callback.onError(NfcError.TECH_ALREADY_CONNECTED)
            } else {
                tech.connect()
                callback.onSuccess(Unit)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.w("NfcTechWrapper", e.message)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, e.message)
        }
    }

    fun isConnected(): Boolean

    fun setTimeout(timeout: Int, callback: Callback<Unit>)

    /**
     * This is the default for a feature a given tech lacks; wrappers override only the ones they
     * can serve, as NfcAWrapper does for getAtqa and getSak.
     */
    fun getSystemCode(callback: Callback<ByteArray>) {
        callback.onError(NfcError.FUNCTION_NOT_SUPPORT)
    }

    fun getAtqa(callback: Callback<ByteArray>) {
        callback.onError(NfcError.FUNCTION_NOT_SUPPORT)
    }

    fun getSak(callback: Callback<Short>) {
        callback.onError(NfcError.FUNCTION_NOT_SUPPORT)
    }

    fun getTagId(callback: Callback<ByteArray>) {
        callback.onError(NfcError.FUNCTION_NOT_SUPPORT)
    }

    fun writeNdef(records: Array<out NdefRecord>, callback: Callback<Unit>) {
        callback.onError(NfcError.FUNCTION_NOT_SUPPORT)
    }

    fun transceive(cmd: ByteArray, callback: Callback<ByteArray>)
    fun getMaxTransceiveLength(callback: Callback<Int>)

    fun close(callback: Callback<Unit>) {
        try {
            tech.close()
            callback.onSuccess(Unit)
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.w("NfcTechWrapper", e.message)
            callback.onError(NfcError.SYSTEM_INTERNAL_ERROR, e.message)
        }
    }

    /**
     * Looks up the exact runtime class name of tech, so an NfcA instance yields "NFC-A"; a class
     * missing from the map makes requireNotNull throw IllegalArgumentException.
     */
    fun techName(): String {
        val tech = tech
        return requireNotNull(TechNames.getLabels()[tech.javaClass.name]) { "Unknown NFC tech(${tech.javaClass.name})" }
    }

    companion object TechNames {
        private val techLabels = mapOf(
            IsoDep::class.java.name to "ISO-DEP",
            MifareClassic::class.java.name to "MIFARE Classic",
            MifareUltralight::class.java.name to "MIFARE Ultralight",
            Ndef::class.java.name to "NDEF",
            NfcA::class.java.name to "NFC-A",
            NfcB::class.java.name to "NFC-B",
            NfcF::class.java.name to "NFC-F",
            NfcV::class.java.name to "NFC-V"
        )

        fun getLabels(): Map<String, String> {
            return techLabels
        }
    }
}
