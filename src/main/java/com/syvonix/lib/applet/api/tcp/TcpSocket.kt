/*
 * Wraps one blocking TCP client connection, identified by a string id, and reports every outcome
 * through a TcpSocketCallback rather than by return values or thrown exceptions. connect checks
 * the port and the resolved address, opens the socket, then runs the read loop on the calling
 * thread until the peer ends the stream or reading fails. The caller must therefore run connect on
 * a thread it can give up. The connected flag is set only by notifyConnected and gates send and
 * close. close or the read loop clears it before closing the socket and firing onClose.
 */
package com.syvonix.lib.applet.api.tcp

import android.util.Base64
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class TcpSocket(private val socketId: String, private val callback: TcpSocketCallback) {
    /**
     * Only notifyConnected makes this true, after a successful connect; close and the read loop's
     * shutdown paths set it false again.
     */
    private var connected = false

    private val forbiddenPortsLazy = lazy {
        intArrayOf(1099,1433,1521,1719,1720,1723,2049,2375,3128,3306,3389,3659,4045,5060,5061,5432,5984,6379,6000,6566,7001,7002,8443,8888,9200,9300,10051,10080,11211,27017,27018,27019)
    }
    /**
     * Delegates to the lazy holder, so the array is built on the first port check.
     */
    private val forbiddenPorts: IntArray by forbiddenPortsLazy

    /**
     * Null until connect creates a Socket; closeSocket accepts null.
     */
    private var socket: Socket? = null

    fun getSocketId(): String {
        return socketId
    }

    /**
     * When the connection succeeds this does not return until receiving ends, because
     * startReceiving loops inside it. Error codes are -1 for already connected, -4 for a rejected
     * port or address, 1 for a failed lookup, 2 for an illegal argument and -2 for other connect
     * failures.
     */
    fun connect(address: String, port: Int, timeout: Int) {
        if (connected) {
            notifyError("this socket tcp has already connected", -1)
            return
        }

        // Only ports above 1024, outside 8000..8100 and not in the forbidden list are allowed
        if (!(port > 1024 && !(forbiddenPorts.contains(port)) && (8000 > port || 8100 < port))) {
            FLog.d("TCPSocket", "connect fail: 禁止的端口")
            callback.onError(socketId, "connect fail: invalid address $address:$port", -4)
            return
        }

        // The name is resolved here so the address can be checked before any connection attempt; a
        // failed lookup reports code 1 without onClose.
        val ipaddress = try {
            InetAddress.getByName(address)
        }catch (e : Exception){
            FLog.d("TCPSocket", "connect fail: 无法解析ip地址")
            notifyError("connect socket getaddrinfo fail: ${e.message}", 1)
            return
        }
        // Loopback and wildcard addresses get the same -4 code as a bad port.
        if (ipaddress.isLoopbackAddress || ipaddress.isAnyLocalAddress){
            FLog.d("TCPSocket", "connect fail: 回环地址")
            callback.onError(socketId, "connect fail: invalid address $address:$port", -4)
            return
        }

        try {
            socket = Socket().apply {
                connect(InetSocketAddress(ipaddress, port), timeout)
            }

            // A remote address equal to the socket's own local address is treated as a refused
            // connection. The socket is closed and onClose follows the error, while connected
            // stays false.
            val remoteAddr = socket!!.inetAddress
            val localAddr = socket!!.localAddress
            if (remoteAddr.hostAddress == localAddr.hostAddress) {
                FLog.d("TCPSocket", "connect fail: 禁止与本机IP通信")
                callback.onError(socketId, "connect socket fail: Connection refused", -2)
                closeSocket()
                notifyClosed()
                return
            }
            // connected must be true before the read loop starts, because its close handling and
            // send both depend on the flag.
            notifyConnected()
            socket!!.startReceiving()
        } catch (e: Exception) {
            // Port 70000 passes the check above, but InetSocketAddress rejects it with
            // IllegalArgumentException, which maps to code 2. Every failure path in this block
            // ends with onClose.
            if (e is IllegalArgumentException) {
                notifyError("invalid port \"$port\"", 2)
            } else if (e is UnknownHostException) {
                FLog.d("TCPSocket", "connect fail: 未知Host")
                notifyError("connect socket getaddrinfo fail: ${e.message}", 1)
            } else if (e is SocketTimeoutException) {
                notifyError("connect socket fail: timeout", -2)
            } else {
                notifyError("connect socket fail: ${e.message}", -2)
            }
            notifyClosed()
            return
        }

    }

    /**
     * Closes only the underlying socket and ignores close errors; it neither clears connected nor
     * notifies the callback, so callers add those steps themselves.
     */
    fun closeSocket() {
        try {
            socket?.close()
        } catch (e: Exception) {
        }
    }

    /**
     * Captures both endpoints' address, port and family once, then blocks reading into a 4096-byte
     * buffer. Each chunk is forwarded as JSON holding Base64 text of just the bytes read, so a
     * 10-byte read yields 16 characters with size 10.
     */
    private fun Socket.startReceiving() {
        val remoteAddr = inetAddress
        val remoteIP = remoteAddr.hostAddress
        val remoteFamily = if (remoteAddr is Inet4Address) "IPv4" else "IPv6"
        val remotePort = port
        val localAddr = localAddress
        val localIP = localAddr.hostAddress
        val localFamily = if (localAddr is Inet4Address) "IPv4" else "IPv6"
        val localPort = localPort

        val inputStream = try {
            getInputStream()
        } catch (e: Exception) {
            notifyError("recv socket fail: ${e.message}", -2)
            return
        }

        val buffer = ByteArray(4096)

        try {
            while (true) {
                val count = inputStream.read(buffer)
                when {
                    count != -1 -> {
                        val data = Base64.encodeToString(buffer, 0, count, Base64.NO_WRAP)
                        val info = JSONObject()
                                .put("message", data)
                                .put("remoteInfo", JSONObject()
                                        .put("address", remoteIP)
                                        .put("port", remotePort)
                                        .put("family", remoteFamily)
                                        .put("size", count)
                                )
                                .put("localInfo", JSONObject()
                                        .put("address", localIP)
                                        .put("port", localPort)
                                        .put("family", localFamily)
                                )
                                .put("size", count)
                        callback.onMessage(socketId, info)
                    }
                    else -> {
                        // A read of -1 means the peer ended the stream; the error is always sent,
                        // but closing and onClose happen only while connected.
                        notifyError("recv socket fail: remote socket $socketId closed", -2)
                        if (connected) {
                            connected = false
                            closeSocket()
                            notifyClosed()
                        }
                        return
                    }
                }
            }
        } catch (e: Exception) {
            // Reading also throws once close() has shut the socket; close() has already cleared
            // connected then, so nothing further is reported.
            try {
                if (connected) {
                    notifyError("recv socket fail: ${e.message}", -2)
                    connected = false
                    closeSocket()
                    notifyClosed()
                }
            } catch (e: Exception) {
                notifyError("recv socket fail: ${e.message}", -2)
            }
        }
    }

    /**
     * Writes the whole array on the caller's thread. It reports -1 when not connected and -2 when
     * the write fails.
     */
    fun send(data: ByteArray) {
        if (!connected) {
            notifyError("send socket tcp not call accept or connect", -1)
            return
        }
        try {
            socket?.getOutputStream()?.write(data)
        } catch (e: Exception) {
            notifyError("send socket fail: ${e.message}", -2)
        }
    }

    /**
     * connected is cleared before the socket closes, so the read loop's resulting exception skips
     * its own onClose and the event is reported once here.
     */
    fun close() {
        if (!connected) {
            notifyError("close socket tcp not call bind or connect", -1)
            return
        }
        connected = false
        closeSocket()
        notifyClosed()
    }

    private fun notifyError(errMsg: String, errCode: Int) {
        callback.onError(socketId, errMsg, errCode)
    }

    private fun notifyClosed() {
        callback.onClose(socketId)
    }

    private fun notifyConnected() {
        connected = true
        callback.onConnect(socketId)
    }

    /**
     * Every event carries the socket id, and an onError may be followed by onClose for the same
     * socket.
     */
    interface TcpSocketCallback {
        fun onConnect(socketId: String)
        fun onClose(socketId: String)
        fun onMessage(socketId: String, info: JSONObject)
        fun onError(socketId: String, message: String?, code: Int)
    }
}
