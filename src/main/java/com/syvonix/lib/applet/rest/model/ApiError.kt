package com.syvonix.lib.applet.rest.model

import android.content.Context
import com.syvonix.lib.applet.R
import org.json.JSONObject
import retrofit2.Response

/**
 * A failed store request: the store's errcode and message ({"errcode":"ECODE_…","error":"…"}) and
 * the HTTP status, or a local error made with withError. The runtime reports local codes
 * (12000-12999); a store errcode maps onto one where the runtime knows it.
 */
class ApiError(
    var errcode: String = "",
    var error: String = "",
    var statusCode: Int = 0,
    private var localCode: Int? = null,
    private var localMsg: String? = null
) {
    /** The response's error body as it came, or empty. */
    var bodyError: String = ""

    /** The message shown to the user: a local message if one was set, else the store's. */
    val errorMsg: String
        get() = localMsg ?: error

    /** The HTTP status as text ("404"), which tells client (4xx) and server (5xx) errors apart. */
    val errorCode: String
        get() = statusCode.toString()

    val errCode: Int
        get() = localCode ?: STORE_CODES[errcode] ?: ERROR_CODE_NETWORK

    val message: String
        get() = errorMsg

    val title: String?
        get() = TITLES[errCode]

    fun getErrorLocalCode(context: Context): Int = errCode

    fun getErrorMsg(context: Context): String =
        errorMsg.ifEmpty { context.getString(R.string.fin_applet_error_code_unknown) }

    fun getErrorTitle(context: Context): String = title ?: ""

    /** Keeps a known store errcode's mapping; any other error takes the caller's code and message. */
    fun translateSpecificError(code: Int, msg: String, context: Context): ApiError {
        if (localCode == null && STORE_CODES[errcode] == null) {
            localCode = code
            localMsg = msg
        }
        return this
    }

    companion object {
        const val ERROR_CODE_NETWORK = 12000

        /** Store errcodes with a code of the runtime's own. */
        private val STORE_CODES = mapOf(
            "ECODE_APP_ID_INVALID" to 12003,
            "ECODE_APPLET_VERSION_NOT_FOUND" to 12003
        )

        private val TITLES = mapOf<Int, String>()

        /** Reads the store's error body of a non-2xx response. */
        @JvmStatic
        fun <T> convert(response: Response<T>): ApiError {
            val apiError = ApiError(statusCode = response.code())
            try {
                val text = response.errorBody()?.string()
                apiError.bodyError = text.orEmpty()
                if (!text.isNullOrEmpty()) {
                    val json = JSONObject(text)
                    apiError.errcode = json.optString("errcode")
                    apiError.error = json.optString("error")
                }
            } catch (ignore: Exception) {
            }
            if (apiError.error.isEmpty()) {
                apiError.error = response.message()
            }
            return apiError
        }

        /** The same for a download's plain OkHttp response. */
        @JvmStatic
        fun convert(response: okhttp3.Response): ApiError {
            val apiError = ApiError(statusCode = response.code())
            try {
                val text = response.body()?.string()
                apiError.bodyError = text.orEmpty()
                if (!text.isNullOrEmpty()) {
                    val json = JSONObject(text)
                    apiError.errcode = json.optString("errcode")
                    apiError.error = json.optString("error")
                }
            } catch (ignore: Exception) {
            }
            if (apiError.error.isEmpty()) {
                apiError.error = response.message()
            }
            return apiError
        }

        @JvmStatic
        fun withError(errorMsg: String, errorLocalCode: Int): ApiError =
            ApiError(localCode = errorLocalCode, localMsg = errorMsg)

        /** The error for a store errcode found in a 2xx body. */
        @JvmStatic
        fun getError(context: Context, errcode: String?): ApiError =
            ApiError(errcode = errcode ?: "", error = context.getString(R.string.fin_applet_error_code_unknown))

        @JvmStatic
        fun getTitleError(errCode: Int): ApiError? =
            if (TITLES.containsKey(errCode)) ApiError(localCode = errCode) else null

        /** Local codes whose failure is shown in a dialog rather than only logged. */
        @JvmStatic
        fun isNeedAlert(errCode: Int): Boolean = errCode != ERROR_CODE_NETWORK
    }
}
