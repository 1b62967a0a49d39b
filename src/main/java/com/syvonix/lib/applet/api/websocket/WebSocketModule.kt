/*
 * Serves three socket APIs (create, close and send) and hands each call to a WebSocketManager
 * bound to the host. The manager is built on the first invoke and destroyed in onDestroy only if
 * it exists. Creating a socket needs a domain checker, a websocket URL and a passing domain check
 * before headers, protocols, timeout and ping interval are assembled. In every handler, a null
 * result from the manager means success, and a non-null string goes to fail as the error message.
 */
package com.syvonix.lib.applet.api.websocket

import android.util.Base64
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.illegalDomain
import okio.ByteString
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isWebSocketUrl
import com.syvonix.lib.applet.modules.ext.toList
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AppInfoUtils
import org.json.JSONObject

class WebSocketModule(private val host: Host) : BaseApi(host.activity) {

    /**
     * Set in invoke, not in the constructor; the isInitialized checks keep onDestroy from throwing
     * when no call ever arrived.
     */
    private lateinit var webSocketManager: WebSocketManager

    override fun apis(): Array<String> {
        return arrayOf(
            API_CREATE_SOCKET_TASK,
            API_CLOSE_SOCKET,
            API_SEND_SOCKET_MESSAGE
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d("WebSocketModule", "invoke event:$event, param:$param")

        if (!::webSocketManager.isInitialized) {
            webSocketManager = WebSocketManager(host)
        }
        // An event outside these three does nothing and never calls the callback.
        when (event) {
            API_CREATE_SOCKET_TASK -> handleCreateSocketTask(param, callback)
            API_CLOSE_SOCKET -> handleCloseSocket(param, callback)
            API_SEND_SOCKET_MESSAGE -> handleSendSocketMessage(param, callback)
        }
    }

    /**
     * A missing socketId or data arrives as an empty string through optString.
     */
    private fun handleSendSocketMessage(param: JSONObject, callback: ICallback) {
        val socketId = param.optString(PARAM_SOCKET_ID)
        val data = param.optString(PARAM_DATA)
        // With isBase64 true, data is decoded with Base64.DEFAULT and wrapped as a ByteString over
        // the whole array; otherwise it is sent unchanged as text.
        val result = if (param.optBoolean(PARAM_IS_BASE64)) {
            val bytes = Base64.decode(data, Base64.DEFAULT)
            val byteString = ByteString.of(bytes, 0, bytes.size)
            webSocketManager.sendBytes(socketId, byteString)
        } else {
            webSocketManager.sendText(socketId, data)
        }

        if (result == null) {
            callback.onSuccess(null)
        } else {
            fail(callback, result)
        }
    }

    private fun handleCloseSocket(param: JSONObject, callback: ICallback) {
        val socketId = param.optString(PARAM_SOCKET_ID)

        // A missing code defaults to 1000. The range check accepts 3500 and rejects 1001 or 2000
        // before the manager is touched.
        val code = param.optInt(PARAM_CODE, 1000)
        if (!((code == 1000 || code in 3000..4999))) {
            fail(
                callback,
                "${API_CLOSE_SOCKET}:fail wcwss invalid code, the code must be either 1000, or between 3000 and 4999"
            )
            return
        }

        val reason = param.optString(PARAM_REASON)
        val result = webSocketManager.closeSocket(socketId, code, reason)
        if (result == null) {
            // Only after a successful close is a ClosedBean with the code and reason stored under
            // the socket id.
            webSocketManager.putBean(socketId, ClosedBean(code = code, reason = reason))
            callback.onSuccess(null)
        } else {
            fail(callback, result)
        }
    }

    private fun handleCreateSocketTask(param: JSONObject, callback: ICallback) {
        val domainChecker = host.finContext.domainChecker
        // With no domain checker, the call fails without a message.
        if (domainChecker == null) {
            callback.onFail()
            return
        }

        val url = param.optString(PARAM_URL)
        // The URL form is checked before the domain, and this failure reports the URL itself
        // rather than a check result.
        if (!url.isWebSocketUrl()) {
            illegalDomain(callback, url)
            return
        }
        val checkResult = domainChecker.checkSocketDomain(url)
        if (!checkResult.isValid()) {
            illegalDomain(callback, API_CREATE_SOCKET_TASK, checkResult)
            return
        }

        val socketId = param.optString(PARAM_SOCKET_ID)
        // A Referer from the app info replaces any Referer key the caller put in header.
        val header = param.optJSONObject(PARAM_HEADER) ?: JSONObject()
        val referer = AppInfoUtils.getReferer(host.getFinAppInfo())
        if (referer.isNotEmpty()) {
            header.put("Referer", referer)
        }
        val protocols = param.optJSONArray(PARAM_PROTOCOLS)
        // pingInterval defaults to 20000, and a negative value such as -5 is clamped to 0.
        val pingInterval = param.optLong(PARAM_PING_INTERVAL, 20000L).coerceAtLeast(0L)
        // Non-positive timeouts fall back to the default
        val requestedTimeout = param.optLong(PARAM_TIMEOUT, 60000L)
        // A timeout of 0 or -1, for example, becomes 60000.
        val timeout = if (requestedTimeout > 0) {
            requestedTimeout
        } else {
            60000L
        }

        // An exception from connectSocket is reported through fail with its message, or an empty
        // string when it has none.
        try {
            val result =
                webSocketManager.connectSocket(
                    socketId,
                    url,
                    header,
                    protocols.toList(),
                    timeout,
                    pingInterval
                )
            if (result == null) {
                callback.onSuccess(null)
            } else {
                fail(callback, result)
            }
        } catch (e: Exception) {
            fail(callback, e.message ?: "")
        }
    }

    override fun onDestroy() {
        if (::webSocketManager.isInitialized) {
            webSocketManager.destroy()
        }
    }

    companion object {

        private const val PARAM_URL = "url"
        private const val PARAM_SOCKET_ID = "socketId"
        private const val PARAM_HEADER = "header"
        private const val PARAM_PROTOCOLS = "protocols"
        private const val PARAM_PING_INTERVAL = "pingInterval"
        private const val PARAM_TIMEOUT = "timeout"
        private const val PARAM_CODE = "code"
        private const val PARAM_REASON = "reason"
        private const val PARAM_DATA = "data"
        private const val PARAM_IS_BASE64 = "isBase64"

        private const val API_CREATE_SOCKET_TASK = "createSocketTask"
        private const val API_CLOSE_SOCKET = "closeSocket"
        private const val API_SEND_SOCKET_MESSAGE = "sendSocketMessage"
    }
}
