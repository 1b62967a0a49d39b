/*
 * Opens one WebSocket per instance through OkHttp and relays its lifecycle to a WebSocketCallback,
 * tagging every event with socketId. connect derives a per-call client from a lazily built base
 * client, builds the request from header JSON and protocol names, and stores the returned socket,
 * which close, sendText and sendBytes then use. The listener forwards handshake headers, messages
 * and closes. Failures go through mapError, are reported as either an error or a close, and are
 * then followed by a cleanup call.
 */
package com.syvonix.lib.applet.api.websocket

import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.ignoreCertAuth
import com.syvonix.lib.applet.modules.ext.sslSocketCompat
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.k.DomainCertVerifier
import com.syvonix.lib.applet.utils.HttpClientUtil
import com.syvonix.lib.applet.websocket.ReportingSocketFactory
import org.json.JSONObject
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException

/**
 * The socket field is replaced on each connect call, so the send and close methods act on the most
 * recently opened socket.
 */
class WebSocketClient(
        host: Host,
        val socketId: String,
        private val callback: WebSocketCallback
) {

    /**
     * Every method receives the socketId, so one callback object can serve several clients and
     * tell them apart.
     */
    interface WebSocketCallback {

        fun onSocketOpen(socketId: String, header: JSONObject)

        fun onSocketClose(socketId: String, code: Int, reason: String?)

        fun onSocketError(socketId: String, error: Int, reason: String)

        fun onSocketCleanup(socketId: String)

        fun onSocketMessage(socketId: String, data: String)

        fun onSocketMessageBytes(socketId: String, data: ByteString)

    }

    /**
     * Built on first use. Its 100-second timeouts are defaults that connect may override, and
     * newBuilder in connect reuses this client's configuration.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
                .writeTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .connectTimeout(100, TimeUnit.SECONDS)
                .sslSocketCompat()
                .hostnameVerifier(DomainCertVerifier(host))
                .apply {
                    if (host.finAppConfig.isIgnoreWebviewCertAuth) {
                        ignoreCertAuth()
                    }
                }.build()
    }

    private var socket: WebSocket? = null

    /**
     * timeout is in milliseconds and applies only when positive, so 0 or a negative value keeps
     * the 100-second defaults. For example, 5000 sets the connect, read and write timeouts to 5
     * seconds. A pingInterval of 0 or more is applied, and in OkHttp 0 turns pings off.
     */
    fun connect(url: String, header: JSONObject?, protocols: List<String>?, timeout: Long, pingInterval: Long): String? {
        val client = okHttpClient.newBuilder().apply {
            if (timeout > 0) {
                connectTimeout(timeout, TimeUnit.MILLISECONDS)
                readTimeout(timeout, TimeUnit.MILLISECONDS)
                writeTimeout(timeout, TimeUnit.MILLISECONDS)
            }

            if (pingInterval >= 0) {
                pingInterval(pingInterval, TimeUnit.MILLISECONDS)
            }
        }.build()

        val request = Request.Builder().url(url).apply {
            if (header != null) {
                // Headers.of replaces any headers set earlier on the builder, and it throws if a
                // name or value is not valid for HTTP.
                headers(Headers.of(HttpClientUtil.jsonToMap(header)))
            }

            if (protocols != null) {
                // Blank entries are dropped, so ["chat", " ", "v2"] yields "chat, v2". If every
                // entry is blank, no protocol header is sent.
                val validProtocols = protocols.mapNotNull {
                    it.ifBlank { null }
                }
                if (validProtocols.isNotEmpty()) {
                    addHeader("Sec-WebSocket-Protocol", validProtocols.joinToString(", "))
                }
            }
        }.build()

        val factory = ReportingSocketFactory(client)

        // OkHttp calls these listener methods on its own thread, not on the thread that called
        // connect.
        socket = factory.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                FLog.d(TAG, "onOpen response=$response")
                val resHeaders = response.headers()
                val json = JSONObject()
                // JSONObject.put overwrites earlier entries, so for a repeated header name only
                // the last value reaches the callback.
                for (i in 0 until resHeaders.size()) {
                    json.put(resHeaders.name(i), resHeaders.value(i))
                }
                callback.onSocketOpen(socketId, json)
            }

            // Logged and answered here; the close is reported once, from onClosed.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                FLog.d(TAG, "onClosing code=$code, reason=$reason")
                // Answers the peer's close with a normal 1000 code whatever code the peer sent.
                // The peer's code still reaches the callback through onClosed.
                webSocket.close(1000, null)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                FLog.d(TAG, "onMessage text=$text")
                callback.onSocketMessage(socketId, text)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                FLog.d(TAG, "onMessage bytes=$bytes")
                callback.onSocketMessageBytes(socketId, bytes)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                FLog.d(TAG, "onClosed code=$code, reason=$reason")
                callback.onSocketClose(socketId, code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                FLog.d(TAG, "onFailure error=$t, response=$response")
                // OkHttp does not call onClosed after onFailure, so this branch is the only place
                // a failed socket is reported.
                val error = mapError(t)
                // All four connection-phase errors use 1004 and are reported as errors, while the
                // 1006 mappings are reported as closes. For example, a SocketTimeoutException maps
                // to timeoutError, which has code 1004, so it goes to onSocketError.
                if (error.errCode == 1004) {
                    callback.onSocketError(socketId, error.errCode, error.errMsg)
                } else {
                    callback.onSocketClose(socketId, error.errCode, error.errMsg)
                }
                // Let the callback release the state it keeps for this socket
                callback.onSocketCleanup(socketId)
                FLog.d(TAG, "onFailure error= $error")
            }
        })

        return null
    }

    /**
     * Returns false when connect has not run. OkHttp also returns false if the socket is already
     * closing, and it throws for a close code outside the allowed range.
     */
    fun close(code: Int, reason: String?): Boolean = socket?.close(code, reason) ?: false

    /**
     * OkHttp returns false once the socket is closing or its outgoing queue is full.
     */
    fun sendText(data: String): Boolean = socket?.send(data) ?: false

    fun sendBytes(data: ByteString): Boolean = socket?.send(data) ?: false

    companion object WebSocketErrors {

        private const val TAG = "WebSocketClient"

        /**
         * Only errCode and errMsg are passed to the callback.
         */
        data class WebSocketErr(val errCode: Int, val errMsg: String, val desc: String)

        private val invalidArgumentError = WebSocketErr(
                1004,
                "open fail:_code:22_msg:Invalid argument",
                "连接异常-IP格式错误"
        )

        private val noRouteError = WebSocketErr(
                1004,
                "open fail: _code:113,_msg:No route to host",
                "连接异常-IP格式正确，但是IP无效"
        )

        private val timeoutError = WebSocketErr(
                1004,
                "open fail:_code:23,_msg:The total timed out",
                "连接异常-超时(IP对,端口错)"
        )

        private val tlsError = WebSocketErr(
                1004,
                "open fail: _code:8,_msg:TLS handshake failed",
                "连接异常-SSL证书错误，wss格式不支持"
        )

        private val serverDisconnectError = WebSocketErr(
                1006,
                "",
                "连接异常-服务器断连"
        )

        private val abnormalClosureError = WebSocketErr(
                1006,
                "abnormal closure",
                "连接异常"
        )

        /**
         * ConnectException is a subclass of SocketException, so its branch must come before the
         * SocketException branch or it would never be reached.
         */
        fun mapError(t: Throwable): WebSocketErr {
            return when (t) {
                is ConnectException -> {
                    // The check reads the cause's message, not the exception's own. A
                    // ConnectException without a matching cause maps to invalidArgumentError.
                    if (t.cause?.message?.contains("No route to host") == true)
                        noRouteError
                    else
                        invalidArgumentError
                }

                is SocketTimeoutException -> {
                    timeoutError
                }

                is SSLException -> {
                    tlsError
                }

                is SocketException -> {
                    // A "Connection reset" message maps to serverDisconnectError, whose message is
                    // empty. Every other SocketException falls back to abnormalClosureError.
                    if (t.message?.contains("Connection reset") == true)
                        serverDisconnectError
                    else
                        abnormalClosureError
                }
                else -> abnormalClosureError
            }
        }
    }

}
