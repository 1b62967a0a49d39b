/*
 * Converts any Throwable into an ApiException so callers handle a single error type. A throwable
 * that ApiUtils already recognises is returned as is. Anything else is matched by runtime type,
 * top to bottom, and wrapped in a new ApiException. That exception carries a fixed code for its
 * branch, the message stored under that code in ApiUtils.getMessages(), an isApi flag and the
 * original throwable as cause.
 */
package cn.bratetia.http.extension

import android.net.ParseException
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.utils.ApiUtils
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import java.io.NotSerializableException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException

/**
 * Maps any throwable to an ApiException. Each branch fixes an apiCode, picks the message from
 * ApiUtils.getMessages() by code, and decides whether it is marked as an API error (isApi).
 */
fun Throwable.toApiException(): ApiException =
    if (ApiUtils.isApiThrowable(this)) {
        // The cast holds only while ApiUtils.isApiThrowable accepts nothing but ApiException
        // instances; no new object is built here.
        this as ApiException
    } else when (this) {
        // 网络错误
        is HttpException, is ConnectException, is SocketException -> {
            // HTTP and socket failures share code 4098 and are marked isApi = false.
            ApiException(
                code = 4098,
                message = ApiUtils.getMessages()[4098],
                isApi = false,
                cause = this
            )
        }
        // 解析失败
        is JsonParseException,
        is JSONException,
        is JsonSyntaxException,
        is NotSerializableException,
        is ParseException -> {
            // Every parsing failure, whether from Gson, org.json, serialization or android.net,
            // becomes code 4097 with isApi = true, so only cause tells the sources apart.
            ApiException(
                code = 4097,
                message = ApiUtils.getMessages()[4097],
                isApi = true,
                cause = this
            )
        }
        // 类型转化错误
        is ClassCastException -> {
            ApiException(
                code = 4103,
                message = ApiUtils.getMessages()[4103],
                isApi = true,
                cause = this
            )
        }
        // 证书错误
        is SSLHandshakeException -> {
            ApiException(
                code = 4100,
                message = ApiUtils.getMessages()[4100],
                isApi = true,
                cause = this
            )
        }
        // 请求超时
        is ConnectTimeoutException, is SocketTimeoutException -> {
            ApiException(
                code = 4101,
                message = ApiUtils.getMessages()[4101],
                isApi = true,
                cause = this
            )
        }
        // 未知主机错误
        is UnknownHostException -> {
            // A failed host lookup gets code 4105 with isApi = false, unlike the certificate and
            // timeout branches above, which set true.
            ApiException(
                code = 4105,
                message = ApiUtils.getMessages()[4105],
                isApi = false,
                cause = this
            )
        }
        // 空指针错误
        is NullPointerException -> {
            ApiException(
                code = 4106,
                message = ApiUtils.getMessages()[4106],
                isApi = false,
                cause = this
            )
        }
        // 其他错误
        else -> {
            // For any other type, code 4096 keeps the throwable's own message, which may be null,
            // instead of a table entry. For example, IllegalStateException("boom") yields code
            // 4096 and message "boom".
            ApiException(
                code = 4096,
                message = this.message,
                isApi = false,
                cause = this
            )
        }
    }
