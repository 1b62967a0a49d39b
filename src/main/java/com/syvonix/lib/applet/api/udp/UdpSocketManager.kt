/*
 * Holds UdpSocket instances in a list and forwards create, bind, send and close calls to the entry
 * whose socketId matches. As the listener for every socket it owns, it turns received datagrams
 * and receive errors into JSON payloads sent through the host as "onUDPMessage" and "onUDPError"
 * events. closeAll closes every socket and empties the list.
 */
package com.syvonix.lib.applet.api.udp

import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

class UdpSocketManager(private val host: Host) : UdpSocket.SocketListener {

    /**
     * Looked up linearly by socketId; create keeps ids unique within the list.
     */
    private val udpSockets: MutableList<UdpSocket> by lazy { mutableListOf<UdpSocket>() }

    private fun socketNotFoundMessage(socketId: String): String {
        return "UDP Socket with socketId \"$socketId\" does not exist"
    }

    fun create(socketId: String): Boolean {
        if (udpSockets.find { it.socketId == socketId } == null) {
            udpSockets.add(UdpSocket(socketId, this))
            return true
        }
        return false
    }

    fun bind(socketId: String, port: Int?): Pair<Int?, String?> {
        udpSockets.find { it.socketId == socketId }?.run {
            return bind(port)
        } ?: return Pair(null, socketNotFoundMessage(socketId))
    }

    /**
     * The closed socket stays in the list, so the same id can be bound again but create with that
     * id keeps failing until closeAll.
     */
    fun close(socketId: String): Boolean {
        udpSockets.find { it.socketId == socketId }?.run {
            close()
            return true
        } ?: return false
    }

    fun closeAll() {
        udpSockets.forEach { it.close() }
        udpSockets.clear()
    }

    fun send(
            socketId: String,
            address: String,
            port: Int,
            message: ByteArray,
            offset: Int,
            length: Int
    ): String? {
        udpSockets.find { it.socketId == socketId }?.run {
            return send(address, port, message, offset, length)
        } ?: return socketNotFoundMessage(socketId)
    }

    override fun onMessage(
            socketId: String,
            address: String,
            family: String,
            port: Int,
            size: Int,
            message: String
    ) {
        try {
            // A 3-byte datagram "abc" from port 5000 yields size 3, port 5000 and message "YWJj",
            // alongside socketId, address and family.
            JSONObject()
                    .put("socketId", socketId)
                    .put("address", address)
                    .put("family", family)
                    .put("port", port)
                    .put("size", size)
                    .put("message", message)
                    .run {
                        host.sendToServiceJSBridge("onUDPMessage", this.toString(), 0)
                    }
        } catch (e: Exception) {
            // Exceptions are swallowed so the receive thread keeps running.
            e.printStackTrace()
        }
    }

    override fun onError(errMsg: String) {
        try {
            // The error payload carries only errMsg, not the socketId of the failing socket.
            JSONObject()
                    .put("errMsg", errMsg)
                    .run {
                        host.sendToServiceJSBridge("onUDPError", this.toString(), 0)
                    }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
