/*
 * Bridges NFC tag access to the applet's JS side. invoke maps event names to handlers, and each
 * handler reports through an ICallback with NfcError, apiOk or apiFail results. Discovery runs
 * through foreground dispatch: startNFCDiscovery turns it on, onPause and onResume toggle it while
 * discovering is set, and onNewIntent passes each tag intent to onTagDiscovered. onTagDiscovered
 * reads any NDEF message, posts onNFCDiscovered to the host and stores the tag in lastTag. Tag
 * operations then need that tag wrapped by createTech into tech, which withTech checks first;
 * wrapper results come back through callbacks built by createCallback.
 */
package com.syvonix.lib.applet.api.nfc

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.util.Base64
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.nfc.json.hasNdefTech
import com.syvonix.lib.applet.api.nfc.json.toJSONArray
import com.syvonix.lib.applet.api.nfc.json.techNames
import com.syvonix.lib.applet.api.nfc.json.toJSONObject
import com.syvonix.lib.applet.api.nfc2.IsoDepWrapper
import com.syvonix.lib.applet.api.nfc2.MifareClassicWrapper
import com.syvonix.lib.applet.api.nfc2.MifareUltralightWrapper
import com.syvonix.lib.applet.api.nfc2.NdefWrapper
import com.syvonix.lib.applet.api.nfc2.NfcAWrapper
import com.syvonix.lib.applet.api.nfc2.NfcBWrapper
import com.syvonix.lib.applet.api.nfc2.NfcFWrapper
import com.syvonix.lib.applet.api.nfc2.NfcTech
import com.syvonix.lib.applet.api.nfc2.NfcVWrapper
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.containsAny
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the host activity and drives the device NFC adapter for it, keeping discovery, tag and
 * tech state across calls.
 */
@SuppressLint("MissingPermission", "StaticFieldLeak")
class NfcModule(private val host: Host) : BaseApi(host.activity) {

    companion object {

        private const val TAG = "NfcModule"
    }

    /**
     * Handles tag intents delivered to the single-top activity while foreground dispatch is on.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Only the three NFC discovery actions are treated as tags; any other new intent leaves
        // the stored tag and tech untouched.
        if (intent != null && containsAny(intent.action,
                NfcAdapter.ACTION_TAG_DISCOVERED,
                NfcAdapter.ACTION_TECH_DISCOVERED,
                NfcAdapter.ACTION_NDEF_DISCOVERED
            )) {
            // Both are cleared before reading the new tag so no call runs a wrapper built for a
            // previous tag; if the intent carries no tag, both stay null and tech calls report
            // TAG_NOT_DISCOVERED.
            lastTag = null
            tech = null
            onTagDiscovered(intent)
        }
    }

    /**
     * Foreground dispatch may only be active while the activity is resumed, so it is dropped here
     * and restored in onResume, but only while the applet has discovery running.
     */
    override fun onPause() {
        super.onPause()

        if (discovering) {
            disableForegroundDispatch()
        }
    }

    override fun onResume() {
        super.onResume()

        if (discovering) {
            enableForegroundDispatch()
        }
    }

    /**
     * Names this module registers: the eight tech names that createTech accepts, followed by the
     * event names that invoke dispatches.
     */
    override fun apis(): Array<String> {
        return arrayOf(
            "ISO-DEP",
            "MIFARE Classic",
            "MIFARE Ultralight",
            "NDEF",
            "NFC-A",
            "NFC-B",
            "NFC-F",
            "NFC-V",
            "isSupportNFC",
            "startNFCDiscovery",
            "stopNFCDiscovery",
            "NFCConnect",
            "NFCClose",
            "NFCGetHistoricalBytes",
            "NFCGetAtqa",
            "NFCGetMaxTransceiveLength",
            "NFCGetSak",
            "isNFCTechConnected",
            "NFCSetTimeout",
            "NFCTransceive",
            "writeNdefMessage"
        )
    }

    @SuppressLint("MissingPermission")
    override fun invoke(event: String, params: JSONObject, callback: ICallback) {
        // Any throwable from a handler, including a Base64 decode error on bad input, is logged
        // and reported as UNKNOWN_ERROR for the event.
        try {
            when (event) {
                "isSupportNFC" -> {
                    checkSupport(callback)
                }
                "startNFCDiscovery" -> {
                    startDiscovery(callback)
                }
                "stopNFCDiscovery" -> {
                    stopDiscovery(callback)
                }
                "NFCConnect" -> {
                    // optString returns an empty string for a missing key, so a missing tech fails
                    // here with a bare onFail and no result object.
                    val techName = params.optString("tech")
                    if (techName.isNullOrEmpty()) {
                        callback.onFail()
                    } else if (techName == tech?.techName() && tech?.isConnected() == true) {
                        callback.onFail(
                            NfcError.TECH_ALREADY_CONNECTED
                                .buildResult(getContext(), event)
                        )
                    } else {
                        // A null return means createTech has already reported the failure, so
                        // nothing more is sent.
                        val t = createTech(event, techName, callback)
                        if (t != null) {
                            tech = t
                            connectTech(callback)
                        }
                    }
                }
                "NFCClose" -> {
                    closeTech(callback)
                }
                "writeNdefMessage" -> {
                    val uris = params.optJSONArray("uris")
                    val texts = params.optJSONArray("texts")
                    val records = params.optJSONArray("records")
                    // Fails only when all three keys are missing or hold no array; empty arrays
                    // pass this check and end with PARSE_NDEF_MSG_FAILED below.
                    if (uris == null && texts == null && records == null) {
                        callback.onFail(
                            NfcError.INVALID_PARAMETER
                                .buildResult(getContext(), event)
                        )
                    } else {
                        // Only the first non-empty source among uris, texts and records is written
                        val ndefPayloadArray = arrayOf(uris, texts, records)
                        val ndefPayload = ndefPayloadArray.find { it != null && it.length() > 0 }
                        // Example: uris missing and texts ["hi"] selects texts, so one text record
                        // is written.
                        when (ndefPayload) {
                            null -> {
                                callback.onFail(
                                    NfcError.PARSE_NDEF_MSG_FAILED
                                        .buildResult(getContext(), event)
                                )
                            }

                            uris -> {
                                val ndef = Array(ndefPayload.length()) {
                                    // Each string becomes one URI record, in array order.
                                    NdefRecord.createUri(ndefPayload.optString(it))
                                }
                                writeNdef(ndef, callback)
                            }

                            texts -> {
                                val ndef = Array(ndefPayload.length()) {
                                    // A null language makes the text record use the default
                                    // locale's language.
                                    NdefRecord.createTextRecord(null, ndefPayload.optString(it))
                                }
                                writeNdef(ndef, callback)
                            }

                            records -> {
                                val ndef = Array(ndefPayload.length()) {
                                    // Each entry must be an object whose id, type and payload are
                                    // Base64 strings; a missing field decodes to an empty array,
                                    // and every record is written with TNF_WELL_KNOWN whatever its
                                    // type bytes say.
                                    val record = ndefPayload.optJSONObject(it)
                                    val id = Base64.decode(record.optString("id"), Base64.NO_WRAP)
                                    val type =
                                        Base64.decode(record.optString("type"), Base64.NO_WRAP)
                                    val payload =
                                        Base64.decode(record.optString("payload"), Base64.NO_WRAP)
                                    NdefRecord(
                                        NdefRecord.TNF_WELL_KNOWN,
                                        type,
                                        id,
                                        payload
                                    )
                                }
                                writeNdef(ndef, callback)
                            }

                            else -> {
                                callback.onFail(
                                    NfcError.PARSE_NDEF_MSG_FAILED
                                        .buildResult(getContext(), event)
                                )
                            }
                        }
                    }
                }
                "NFCSetTimeout" -> {
                    val techName = params.optString("tech")
                    if (techName.isNullOrEmpty()) {
                        callback.onFail(
                            NfcError.INVALID_TECH
                                .buildResult(getContext(), event)
                        )
                    } else {
                        // A fresh wrapper replaces the stored tech even on failure, so a failed
                        // lookup leaves tech null and later tech calls report TECH_NOT_CONNECTED.
                        val t = createTech(event, techName, callback)
                        tech = t
                        // optInt gives 0 when timeout is missing.
                        val timeout = params.optInt("timeout")
                        if (t != null) setTimeout(timeout, callback)
                    }
                }
                "NFCTransceive" -> {
                    val techName = params.optString("tech")
                    if (techName.isNullOrEmpty()) {
                        callback.onFail(
                            NfcError.INVALID_TECH
                                .buildResult(getContext(), event)
                        )
                    } else {
                        val t = createTech(event, techName, callback)
                        tech = t
                        // createTech has already sent the failure, so the handler just stops.
                        if (t == null) return
                        val data = params.optString("data")
                        if (data.isNullOrEmpty()) {
                            callback.onFail(
                                NfcError.INVALID_PARAMETER
                                    .buildResult(getContext(), event)
                            )
                        } else {
                            // data must be Base64 without line wrapping; the decoded bytes are
                            // sent to the tag as they are.
                            val bytes = Base64.decode(data, Base64.NO_WRAP)
                            transceive(bytes, callback)
                        }
                    }
                }
                "NFCGetMaxTransceiveLength" -> {
                    val techName = params.optString("tech")
                    if (techName.isNullOrEmpty()) {
                        callback.onFail(
                            NfcError.INVALID_TECH
                                .buildResult(getContext(), event)
                        )
                    } else {
                        val t = createTech(event, techName, callback)
                        tech = t
                        if (t != null) getMaxTransceiveLength(callback)
                    }
                }
                "NFCGetHistoricalBytes" -> {
                    getHistoricalBytes(callback)
                }
                "NFCGetAtqa" -> {
                    getAtqa(callback)
                }
                "NFCGetSak" -> {
                    getSak(callback)
                }
                "isNFCTechConnected" -> {
                    queryTechConnected(callback)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
            callback.onFail(
                NfcError.UNKNOWN_ERROR
                    .buildResult(getContext(), event)
            )
        }
    }

    /**
     * Targets the host activity's own class with SINGLE_TOP, so a tag intent reaches the running
     * instance through onNewIntent and does not start a new one.
     */
    private val intent: Intent by lazy {
        Intent(getContext(), host.activity.javaClass).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    // Mutable so that the system can attach the discovered tag to the intent
    private val pendingIntent: PendingIntent by lazy {
        // Request code 0; the lazy delegate builds this intent only once, on first use.
        PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_MUTABLE)
    }

    private val nfcAdapter by lazy {
        // getDefaultAdapter returns null on devices without NFC, and every null check below relies
        // on that.
        NfcAdapter.getDefaultAdapter(getContext())
    }

    /**
     * Set only after discovery starts and cleared by stopDiscovery; it decides whether onPause and
     * onResume toggle dispatch.
     */
    private var discovering = false
    /**
     * Written only by onTagDiscovered and cleared by onNewIntent; every tech operation needs it.
     */
    private var lastTag: Tag? = null
    /**
     * Current wrapper, set by NFCConnect, NFCSetTimeout, NFCTransceive and
     * NFCGetMaxTransceiveLength, or filled with NFC-A by getSak and getAtqa; cleared when a close
     * succeeds.
     */
    private var tech: NfcTech<*>? = null

    private fun enableForegroundDispatch() {
        // Null intent filters and tech lists make the system dispatch every discovered tag to this
        // activity.
        nfcAdapter?.enableForegroundDispatch(
            host.activity,
            pendingIntent,
            null,
            null
        )
    }

    private fun disableForegroundDispatch() {
        nfcAdapter?.disableForegroundDispatch(host.activity)
    }

    private fun checkSupport(callback: ICallback?) {
        // Checks only that an adapter exists; whether NFC is switched on is checked by
        // withAdapter.
        if (nfcAdapter == null) {
            callback?.onFail(apiFail("isSupportNFC"))
        } else {
            callback?.onSuccess(apiOk("isSupportNFC"))
        }
    }

    private fun startDiscovery(callback: ICallback?) {
        // Needs an adapter that is present and enabled; a second start without a stop fails with
        // DISCOVERY_ALREADY_STARTED.
        withAdapter("startNFCDiscovery", callback) {
            if (discovering) {
                callback?.onFail(
                    NfcError.DISCOVERY_ALREADY_STARTED
                        .buildResult(getContext(), "startNFCDiscovery")
                )
            } else {
                enableForegroundDispatch()
                discovering = true
                callback?.onSuccess(
                    NfcError.OK
                        .buildResult(getContext(), "startNFCDiscovery")
                )
            }
        }
    }

    private fun stopDiscovery(callback: ICallback?) {
        // Stopping keeps lastTag and tech, so calls on the tag found earlier still reach their
        // handlers.
        withAdapter("stopNFCDiscovery", callback) {
            if (discovering.not()) {
                callback?.onFail(
                    NfcError.DISCOVERY_NOT_STARTED
                        .buildResult(getContext(), "stopNFCDiscovery")
                )
            } else {
                disableForegroundDispatch()
                discovering = false
                callback?.onSuccess(
                    NfcError.OK
                        .buildResult(getContext(), "stopNFCDiscovery")
                )
            }
        }
    }

    private fun queryTechConnected(callback: ICallback?) {
        withTech("isNFCTechConnected", callback) {
            // Reports the wrapper's connected state as a field of a success result, so a
            // disconnected tech still succeeds with false.
            callback?.onSuccess(apiOk("isNFCTechConnected").put("connected", it.isConnected()))
        }
    }

    private fun getSak(callback: ICallback?) {
        // Default to NFC-A when no tech has been selected yet
        if (lastTag != null && tech == null) {
            tech = NfcAWrapper.create(lastTag!!)
        }

        // The SAK short goes into the result under sak.
        withTech("NFCGetSak", callback) {
            it.getSak(createCallback("NFCGetSak", callback) { json, t: Short ->
                json.put("sak", t)
            })
        }
    }

    private fun connectTech(callback: ICallback?) {
        withTech("NFCConnect", callback) {
            // With no writer, success returns the plain NfcError.OK result.
            it.connect(createCallback("NFCConnect", callback))
        }
    }

    private fun getAtqa(callback: ICallback?) {
        // Default to NFC-A when no tech has been selected yet
        if (lastTag != null && tech == null) {
            tech = NfcAWrapper.create(lastTag!!)
        }

        withTech("NFCGetAtqa", callback) {
            // ATQA bytes are returned Base64 encoded under atqa.
            it.getAtqa(createCallback("NFCGetAtqa", callback) { json, t: ByteArray ->
                json.put("atqa", Base64.encodeToString(t, Base64.NO_WRAP))
            })
        }
    }

    private fun getHistoricalBytes(callback: ICallback?) {
        withTech("NFCGetHistoricalBytes", callback) {
            // histBytes is filled from the wrapper's getTagId result, Base64 encoded.
            it.getTagId(
                createCallback("NFCGetHistoricalBytes", callback) { json, t: ByteArray ->
                    json.put("histBytes", Base64.encodeToString(t, Base64.NO_WRAP))
                }
            )
        }
    }

    private fun getMaxTransceiveLength(callback: ICallback?) {
        withTech("NFCGetMaxTransceiveLength", callback) {
            it.getMaxTransceiveLength(
                createCallback("NFCGetMaxTransceiveLength", callback) { json, t: Int ->
                    json.put("length", t)
                }
            )
        }
    }

    /**
     * Runs block on the current wrapper only when both a tag and a tech are stored; a missing tag
     * is reported first, so with neither stored the caller gets TAG_NOT_DISCOVERED.
     */
    private fun withTech(event: String, callback: ICallback?, block: (NfcTech<*>) -> Unit) {
        when {
            lastTag == null -> {
                callback?.onFail(
                    NfcError.TAG_NOT_DISCOVERED
                        .buildResult(getContext(), event)
                )
            }
            tech == null -> {
                callback?.onFail(
                    NfcError.TECH_NOT_CONNECTED
                        .buildResult(getContext(), event)
                )
            }
            else -> {
                block(tech!!)
            }
        }
    }

    /**
     * Synchronized on the module, so two deliveries cannot interleave their NDEF reads or their
     * writes to lastTag.
     */
    @Synchronized
    private fun onTagDiscovered(intent: Intent) {
        val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
        if (tag != null) {
            val json = tag.toJSONObject()

            // NDEF content is read once, at discovery, through its own Ndef connection that is
            // separate from the stored wrapper; a read failure is logged and the event is still
            // posted without messages.
            if (tag.hasNdefTech()) {
                Ndef.get(tag).let { ndefTech ->
                    if (ndefTech != null) {
                        try {
                            ndefTech.connect()
                            ndefTech.ndefMessage?.let { message ->
                                val record = message.toJSONArray()
                                // messages holds one entry, the record array of the cached
                                // message; for example a message with two records gives [[r1,
                                // r2]].
                                val messages = JSONArray().put(record)
                                json.put("messages", messages)
                            }
                        } catch (t: Throwable) {
                            t.printStackTrace()
                            FLog.w(TAG, null, t)
                        } finally {
                            // Closed in every case so the tag is free for a later connect through
                            // a wrapper.
                            ndefTech.close()
                        }
                    }
                }
            }

            // The tag JSON is posted to the JS side before lastTag is stored.
            host.sendToServiceJSBridge("onNFCDiscovered", json.toString(), 0)
            lastTag = tag
        }
    }

    /**
     * Returns a new wrapper for techName over the stored tag, or reports why it cannot and returns
     * null.
     */
    private fun createTech(event: String, techName: String, callback: ICallback?): NfcTech<*>? {
        val tag = lastTag
        if (tag == null) {
            callback?.onFail(
                NfcError.TAG_NOT_DISCOVERED
                    .buildResult(getContext(), event)
            )
            return null
        } else {
            val techs = tag.techNames
            // Example: asking for NFC-B on a tag whose techNames list lacks it fails with
            // UNAVAILABLE_TECH before any wrapper is built.
            if (techs.contains(techName).not()) {
                callback?.onFail(
                    NfcError.UNAVAILABLE_TECH
                        .buildResult(getContext(), event)
                )
                return null
            } else {
                val techObj = when (techName) {
                    "MIFARE Ultralight" -> {
                        MifareUltralightWrapper.create(tag)
                    }
                    "MIFARE Classic" -> {
                        MifareClassicWrapper.create(tag)
                    }
                    "ISO-DEP" -> {
                        IsoDepWrapper.create(tag)
                    }
                    "NDEF" -> {
                        NdefWrapper.create(tag)
                    }
                    "NFC-A" -> {
                        NfcAWrapper.create(tag)
                    }
                    "NFC-B" -> {
                        NfcBWrapper.create(tag)
                    }
                    "NFC-F" -> {
                        NfcFWrapper.create(tag)
                    }
                    "NFC-V" -> {
                        NfcVWrapper.create(tag)
                    }
                    else -> null
                }
                // A null wrapper from create, or a listed name with no branch above, is reported
                // as INVALID_TECH.
                if (techObj == null) {
                    callback?.onFail(
                        NfcError.INVALID_TECH
                            .buildResult(getContext(), event)
                    )
                    return null
                } else {
                    return techObj
                }
            }
        }
    }

    private fun withAdapter(event: String, callback: ICallback?, block: (NfcAdapter) -> Unit) {
        // No adapter gives NOT_SUPPORTED; an adapter with NFC switched off gives IS_OFF; block
        // runs only when both checks pass.
        if (nfcAdapter == null) {
            callback?.onFail(
                NfcError.NOT_SUPPORTED
                    .buildResult(getContext(), event)
            )
        } else {
            if (nfcAdapter!!.isEnabled) {
                block(nfcAdapter!!)
            } else {
                callback?.onFail(
                    NfcError.IS_OFF
                        .buildResult(getContext(), event)
                )
            }
        }
    }

    private fun closeTech(callback: ICallback?) {
        withTech("NFCClose", callback) {
            // tech is cleared only when the close succeeds; on error the wrapper stays stored.
            it.close(createCallback("NFCClose", callback) { _, _: Unit ->
                tech = null
            })
        }
    }

    private fun setTimeout(timeout: Int, callback: ICallback?) {
        withTech("NFCSetTimeout", callback) {
            // The timeout goes to the wrapper unchanged, so 0 from a missing parameter is passed
            // on as 0.
            it.setTimeout(timeout, createCallback("NFCSetTimeout", callback))
        }
    }

    private fun transceive(bytes: ByteArray, callback: ICallback?) {
        withTech("NFCTransceive", callback) {
            // The tag's response bytes are returned Base64 encoded under data.
            it.transceive(bytes, createCallback("NFCTransceive", callback) { json, t: ByteArray ->
                json.put("data", Base64.encodeToString(t, Base64.NO_WRAP))
            })
        }
    }

    private fun writeNdef(records: Array<NdefRecord>, callback: ICallback?) {
        withTech("writeNdefMessage", callback) {
            // Records are written through whichever tech is stored, not only NDEF; the wrapper
            // decides how the write is carried out or refused.
            it.writeNdef(records, createCallback("writeNdefMessage", callback))
        }
    }

    /**
     * Adapts a wrapper callback to the applet ICallback. With no writer, success sends
     * NfcError.OK; with a writer, the value is added to an apiOk result. Errors send apiFail with
     * errno set to the error code and errMsg set to the localized message, a colon and errMsg, for
     * example ending in ":null" when errMsg is null.
     */
    private fun <T> createCallback(
        event: String,
        callback: ICallback?,
        writer: ((JSONObject, T) -> Unit)? = null
    ) = object : NfcTech.Callback<T> {

        override fun onSuccess(t: T) {
            if (writer == null) {
                callback?.onSuccess(NfcError.OK.buildResult(getContext(), event))
            } else {
                val state = apiOk(event)
                writer(state, t)
                callback?.onSuccess(state)
            }
        }

        override fun onError(error: NfcError, errMsg: String?) {
            callback?.onFail(
                apiFail(event)
                    .put("errno", error.code)
                    .put("errMsg", "${getContext().getString(error.messageResId)}:$errMsg")
            )
        }
    }
}
