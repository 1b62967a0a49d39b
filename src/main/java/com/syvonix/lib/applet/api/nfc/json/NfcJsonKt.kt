/*
 * Converts NFC objects into JSON. An NDEF message becomes an array of record objects, and a tag
 * becomes an object with its id and the labels of its technologies. Binary fields are
 * Base64-encoded without line breaks, and tech names are looked up in NfcTech.getLabels().
 */
package com.syvonix.lib.applet.api.nfc.json

import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.util.Base64
import com.syvonix.lib.applet.api.nfc2.NfcTech
import org.json.JSONArray
import org.json.JSONObject

fun NdefMessage.toJSONArray(): JSONArray {
    val result = JSONArray()
    records.forEach {
        val rec = JSONObject()
        // The id, type and payload byte arrays are each encoded on their own, while tnf stays a
        // plain number.
        rec.put("id", Base64.encodeToString(it.id, Base64.NO_WRAP))
        rec.put("type", Base64.encodeToString(it.type, Base64.NO_WRAP))
        rec.put("payload", Base64.encodeToString(it.payload, Base64.NO_WRAP))
        rec.put("tnf", it.tnf)
        result.put(rec)
    }
    return result
}

/**
 * techList holds fully qualified class names, so the match is against Ndef's full class name.
 */
fun Tag.hasNdefTech() = techList.contains(Ndef::class.java.name)

/**
 * Techs with no entry or an empty name in NfcTech.getLabels() are dropped, so this can be shorter
 * than techList.
 */
val Tag.techNames: Array<String>
    get() = mutableListOf<String>().apply {
        this@techNames.techList.forEach {
            val name = NfcTech.getLabels()[it]
            if (!name.isNullOrEmpty()) {
                add(name)
            }
        }
    }.toTypedArray()

fun Tag.toJSONObject(): JSONObject {
    val techs = JSONArray()
    // Labels keep the order of techList, minus the entries that techNames drops.
    this.techNames.forEach {
        techs.put(it)
    }

    return JSONObject().apply {
        put("id", Base64.encodeToString(this@toJSONObject.id, Base64.NO_WRAP))
        put("techs", techs)
    }
}
