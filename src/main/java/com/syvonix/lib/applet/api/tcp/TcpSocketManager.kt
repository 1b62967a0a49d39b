/*
 * Keeps the sockets created by the module in one list keyed by socket id, and turns each socket's
 * callback events into "onTCPEvent" JSON sent to the host's JS bridge. connect and send run on a
 * shared cached thread pool and return at once, while create and close run on the caller's thread.
 * Each method returns null on success, or a message when the id is missing or duplicated.
 */
package com.syvonix.lib.applet.api.tcp

import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TcpSocketManager(private val host: Host) : TcpSocket.TcpSocketCallback {
    private val tcpSocketsLazy = lazy {
        mutableListOf<TcpSocket>()
    }
    private val tcpSockets: MutableList<TcpSocket> by tcpSocketsLazy

    /**
     * A null result only means the job was queued; the outcome arrives later through onConnect,
     * onError and onClose. Each open connection holds one pool thread until its read loop ends.
     */
    fun connect(socketId: String, address: String, port: Int, timeout: Int): String? {
        val tcpSocket = tcpSockets.find { it.getSocketId() == socketId } ?: return socketNotFoundMessage(socketId)
        executorService.execute {
            tcpSocket.connect(address, port, timeout)
        }
        return null
    }

    /**
     * The run block's return exits the function, so the duplicate message is reached only when
     * find succeeds.
     */
    fun createSocket(socketId: String): String? {
        tcpSockets.find { it.getSocketId() == socketId } ?: run {
            tcpSockets.add(TcpSocket(socketId, this))
            return null
        }

        return "TCP Socket with socketId $socketId already exist"
    }

    /**
     * The socket is removed even when close() reported that it was not connected.
     */
    fun closeSocket(socketId: String): String? {
        tcpSockets.find { it.getSocketId() == socketId }?.run {
            close()
            tcpSockets.remove(this)
            return null
        } ?: return socketNotFoundMessage(socketId)
    }

    fun sendData(socketId: String, data: ByteArray): String? {
        tcpSockets.find { it.getSocketId() == socketId }?.run {
            executorService.execute {
                send(data)
            }
        } ?: return socketNotFoundMessage(socketId)
        return null
    }

    /**
     * Closes the streams directly without clearing connected, so each running read loop then sends
     * its own error and onClose before the list is emptied.
     */
    fun closeAll() {
        for (tcpSocket in tcpSockets) {
            tcpSocket.closeSocket()
        }
        tcpSockets.clear()
    }

    private fun socketNotFoundMessage(socketId: String) = "TCP Socket with socketId $socketId does not exist"

    override fun onConnect(socketId: String) {
        host.sendToServiceJSBridge("onTCPEvent", JSONObject()
                .put("type", "onConnect")
                .put("socketId", socketId)
                .toString(), 0
        )
    }

    /**
     * A null message becomes an empty errMsg, so the payload always carries both keys.
     */
    override fun onError(socketId: String, message: String?, code: Int) {
        host.sendToServiceJSBridge("onTCPEvent", JSONObject()
                .put("type", "onError")
                .put("socketId", socketId)
                .put("payload", JSONObject()
                        .put("errMsg", message ?: "")
                        .put("errCode", code)
                )
                .toString(), 0
        )
    }

    override fun onClose(socketId: String) {
        host.sendToServiceJSBridge("onTCPEvent", JSONObject()
                .put("type", "onClose")
                .put("socketId", socketId)
                .toString(), 0
        )
    }

    override fun onMessage(socketId: String, info: JSONObject) {
        host.sendToServiceJSBridge("onTCPEvent", JSONObject()
                .put("type", "onMessage")
                .put("socketId", socketId)
                .put("payload", info)
                .toString(), 0
        )
    }

    companion object {
        /**
         * Shared by every manager and created on the first connect or send; a cached pool adds
         * threads as the blocking read loops need them.
         */
        private val executorService: ExecutorService by lazy {
            Executors.newCachedThreadPool()
        }
    }
}
