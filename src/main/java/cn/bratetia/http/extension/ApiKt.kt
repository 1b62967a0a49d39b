package cn.bratetia.http.extension

import android.net.ParseException
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.utils.ApiUtils
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.JsonParseException as p_2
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
 * ApiUtils.getMessages() by code, and decides whether a toast is made automatically.
 */
fun Throwable.toApiException(): ApiException =
    if (ApiUtils.isApiThrowable(this)) {
        // Already an API error, so it is returned unchanged and its own code and message are kept.
        this as ApiException
    } else when (this) {
        // 网络错误
        is HttpException, is ConnectException, is SocketException -> {
            ApiException(
                apiCode = 4098,
                displayMessage = ApiUtils.getMessages()[4098],
                autoMakeToast = false,
                throwable = this
            )
        }
        // 解析失败
        is JsonParseException,
        is JSONException,
        is JsonSyntaxException,
        is p_2,
        is NotSerializableException,
        is ParseException -> {
            ApiException(
                apiCode = 4097,
                displayMessage = ApiUtils.getMessages()[4097],
                autoMakeToast = true,
                throwable = this
            )
        }
        // 类型转化错误
        is ClassCastException -> {
            ApiException(
                apiCode = 4103,
                displayMessage = ApiUtils.getMessages()[4103],
                autoMakeToast = true,
                throwable = this
            )
        }
        // 证书错误
        is SSLHandshakeException -> {
            ApiException(
                apiCode = 4100,
                displayMessage = ApiUtils.getMessages()[4099],
                autoMakeToast = true,
                throwable = this
            )
        }
        // 请求超时
        is ConnectTimeoutException, is SocketTimeoutException -> {
            ApiException(
                apiCode = 4101,
                displayMessage = ApiUtils.getMessages()[4101],
                autoMakeToast = true,
                throwable = this
            )
        }
        // 未知主机错误
        is UnknownHostException -> {
            // An unknown host gets its own code 4105, separate from the network branch above.
            ApiException(
                apiCode = 4105,
                displayMessage = ApiUtils.getMessages()[4105],
                autoMakeToast = false,
                throwable = this
            )
        }
        // 空指针错误
        is NullPointerException -> {
            ApiException(
                apiCode = 4106,
                displayMessage = ApiUtils.getMessages()[4106],
                autoMakeToast = false,
                throwable = this
            )
        }
        // 其他错误
        else -> {
            // Fallback code 4096. The display message is the throwable's own message and may be
            // null.
            ApiException(
                apiCode = 4096,
                displayMessage = this.message,
                autoMakeToast = false,
                throwable = this
            )
        }
    }
