/*
 * Maps each NFC failure to a numeric error code and a string resource, and turns that pair into
 * the JSON result sent back for an API event. OK overrides the builder to return a success object
 * with errCode 0. Every other constant uses the shared failure builder, which resolves its message
 * through the given Context.
 */
package com.syvonix.lib.applet.api.nfc

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import org.json.JSONObject

enum class NfcError(
    val code: Int,
    val messageResId: Int
) {
    /**
     * OK's message resource is 0, but this override never passes it to getString.
     */
    OK(0, 0) {
        override fun buildResult(context: Context, event: String): JSONObject {
            return apiOk(event).put("errCode", code)
        }
    },
    /**
     * Codes are not declared in ascending order (13019 sits before 13011), so the ordinal and the
     * code are unrelated.
     */
    NOT_SUPPORTED(13000, R.string.fin_error_nfc_not_supported),
    IS_OFF(13001, R.string.fin_error_nfc_is_off),
    UNKNOWN_ERROR(13010, R.string.fin_error_nfc_unknown),
    USER_NOT_AUTHORIZED(13019, R.string.fin_error_user_not_authorized),
    INVALID_PARAMETER(13011, R.string.fin_error_invalid_parameter),
    PARSE_NDEF_MSG_FAILED(13012, R.string.fin_error_parse_ndef_msg_failed),
    DISCOVERY_ALREADY_STARTED(13021, R.string.fin_error_nfc_discovery_already_started),
    DISCOVERY_NOT_STARTED(13018, R.string.fin_error_nfc_discovery_not_started),
    TECH_ALREADY_CONNECTED(13022, R.string.fin_error_tech_already_connected),
    TECH_NOT_CONNECTED(13023, R.string.fin_error_tech_not_connected),
    TAG_NOT_DISCOVERED(13013, R.string.fin_error_nfc_tag_not_discovered),
    INVALID_TECH(13014, R.string.fin_error_invalid_tech),
    UNAVAILABLE_TECH(13015, R.string.fin_error_unavailable_tech),
    FUNCTION_NOT_SUPPORT(13024, R.string.fin_error_function_not_support),
    SYSTEM_INTERNAL_ERROR(13017, R.string.fin_error_system_internal_error),
    CONNECT_FAIL(13016, R.string.fin_error_connect_fail);

    /**
     * The resolved message gets a leading colon before it goes to apiFail with the event, and
     * errCode is then added to that object; IS_OFF, for example, carries errCode 13001.
     */
    open fun buildResult(context: Context, event: String): JSONObject {
        return apiFail(event, ":${context.getString(messageResId)}")
            .put("errCode", code)
    }
}
