/*
 * Tracks the WebSocketClient instances of one host by socketId and turns each client event into a
 * JSON message sent through host.sendToServiceJSBridge. Connect, close and send look the client up
 * by socketId and return null on success or an error string. ClosedBean entries, stored through
 * putBean, replace the code and reason reported on close and suppress error events for that
 * socket. They are removed by failure cleanup or by destroy.
 */
package com.syvonix.lib.applet.api.websocket

import okio.ByteString
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

internal class WebSocketManager(private val host: Host) : WebSocketClient.WebSocketCallback {

    /**
     * Lookups are linear scans by socketId, and connectSocket removes any earlier client with the
     * same id before adding, so each id appears at most once.
     */
    private val webSocketClients: MutableList<WebSocketClient> by lazy {
        ArrayList<WebSocketClient>()
    }

    // 主动调closeSocket关闭连接，onSocketClose所需要的code和reason需要使用这里的值
    private var beans = ConcurrentHashMap<String /*socketId*/, ClosedBean>()

    fun putBean(socketId: String, bean: ClosedBean) {
        beans[socketId] = bean
    }

    private fun hasBean(socketId: String): Boolean = beans.containsKey(socketId)

    private fun removeBean(socketId: String) {
        beans.remove(socketId)
    }

    /**
     * The 1000/"" fallback only applies if the entry disappears between hasBean and this call.
     */
    private fun getBean(socketId: String) = beans[socketId] ?: ClosedBean(
            1000,
            ""
    )

    /**
     * The client is dropped from the list before close runs, so it stays removed even when close
     * returns false and "failed to close" is reported.
     */
    fun closeSocket(socketId: String, code: Int, reason: String?): String? {
        val client = webSocketClients.firstOrNull { it.socketId == socketId }
        return if (client != null) {
            webSocketClients.remove(client)
            if (client.close(code, reason))
                null
            else
                "failed to close"
        } else {
            "WebSocket with socketId $socketId does not exist"
        }
    }

    /**
     * An existing client for this id is closed and then reused for the new connection. Its
     * listener from the earlier connect still reports any later events under the same socketId.
     */
    fun connectSocket(socketId: String, url: String, header: JSONObject?, protocols: List<String>?, timeout: Long, pingInterval: Long): String? {
        val existedClient = webSocketClients.firstOrNull { it.socketId == socketId }
        val client =
                if (existedClient == null) {
                    WebSocketClient(host, socketId, this)
                } else {
                    webSocketClients.remove(existedClient)
                    existedClient.close(1000, "close last webSocket(socketId=$socketId) when createSocketTask")
                    existedClient
                }
        val connectResult = client.connect(url, header, protocols, timeout, pingInterval)
        // The client is only tracked again when connect returns null; a non-null result leaves it
        // out of the list.
        if (connectResult != null)
            return connectResult

        webSocketClients.add(client)
        return null
    }

    fun sendText(socketId: String, data: String): String? {
        val client = webSocketClients.firstOrNull { it.socketId == socketId }
        return if (client != null) {
            if (client.sendText(data))
                null
            else
                "failed to send"
        } else {
            "WebSocket with socketId $socketId does not exist"
        }
    }

    fun sendBytes(socketId: String, data: ByteString): String? {
        val client = webSocketClients.firstOrNull { it.socketId == socketId }
        return if (client != null) {
            if (client.sendBytes(data))
                null
            else
                "failed to send"
        } else {
            "WebSocket with socketId $socketId does not exist"
        }
    }

    override fun onSocketOpen(socketId: String, header: JSONObject) {
        val json = JSONObject()
        json.put("socketId", socketId)
        json.put("header", header)
        host.sendToServiceJSBridge("onSocketOpen", json.toString())
    }

    override fun onSocketClose(socketId: String, code: Int, reason: String?) {
        val json = JSONObject()
        json.put("socketId", socketId)
        // 有主动调close时，beans有值，无主动调close时，beans无值
        // 用户主动调用closeSocket的情况，记录code和reason，在真正onSocketClose回调时，使用closeSocket主动设置的值
        if (hasBean(socketId)) {
            val bean = getBean(socketId)
            json.put("code", bean.code)
            json.put("reason", bean.reason)
        } else {
            json.put("code", code)
            json.put("reason", reason)
        }
        host.sendToServiceJSBridge("onSocketClose", json.toString())
    }

    override fun onSocketError(socketId: String, error: Int, reason: String) {
        // 如果主动调了closeSocket，不执行该接口
        val json = JSONObject()
                .put("errCode", error)
                .put("errMsg", reason)
                .put("socketId", socketId)
        // The JSON is built either way; only the send is skipped when a bean exists.
        if (!hasBean(socketId)) {
            host.sendToServiceJSBridge("onSocketError", json.toString())
        }
    }

    /**
     * Removal is posted to the UI thread, so it runs after onFailure has already returned and
     * reported using the bean.
     */
    override fun onSocketCleanup(socketId: String) {
        host.activity.runOnUiThread {
            removeBean(socketId)
        }
    }

    override fun onSocketMessage(socketId: String, data: String) {
        val json = JSONObject()
        json.put("socketId", socketId)
        json.put("data", data)
        host.sendToServiceJSBridge("onSocketMessage", json.toString())
    }

    /**
     * Uses the same event name as text messages; the isBase64 flag tells the receiver to decode
     * data.
     */
    override fun onSocketMessageBytes(socketId: String, data: ByteString) {
        val json = JSONObject()
        json.put("socketId", socketId)
        json.put("data", data.base64())
        json.put("isBase64", true)
        host.sendToServiceJSBridge("onSocketMessage", json.toString())
    }

    /**
     * Closes every client and empties both the list and the bean map. Close events that arrive
     * later are therefore reported with their own code and reason.
     */
    fun destroy() {
        for (webSocketClient in webSocketClients) {
            webSocketClient.close(1000, "applet destroy")
        }
        webSocketClients.clear()
        beans.clear()
    }

}
