/*
 * Wraps a UDP DatagramSocket. bind opens the socket and starts a background thread, which receives
 * datagrams and passes each one to SocketListener.onMessage with its payload in Base64 and its
 * sender's address, family and port. send writes a byte range to a resolved host. The socket,
 * running flag and localPort are shared between the caller's thread and the receive thread. close
 * clears running and closes the socket, which makes the blocked receive throw and ends the loop.
 */
package com.syvonix.lib.applet.api.udp

import android.util.Base64
import com.syvonix.lib.applet.modules.log.FLog
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet6Address
import java.net.InetAddress
import java.net.SocketException

class UdpSocket(val socketId: String, private val listener: SocketListener) {

    interface SocketListener {
        fun onMessage(
                socketId: String, address: String,
                family: String, port: Int, size: Int,
                message: String
        )

        fun onError(errMsg: String)
    }

    /**
     * A datagram longer than 1024 bytes is cut to the buffer's length, and the excess is
     * discarded.
     */
    private val receiveBuffer: ByteArray by lazy { ByteArray(1024) }
    /**
     * This one packet object is reused by every receive call.
     */
    private val packet: DatagramPacket by lazy { DatagramPacket(receiveBuffer, receiveBuffer.size) }
    private var socket: DatagramSocket? = null
    private var receiveThread: Thread? = null
    private var running = false

    @Volatile
    private var localPort: Int? = null

    /**
     * 绑定端口（不指定端口将随机选取端口），返回实际使用的端口号及错误信息；已绑定时不指定端口会返回已绑定的端口号，指定端口则重新绑定
     */
    fun bind(port: Int?): Pair<Int?, String?> {
        var e: SocketException? = null
        when {
            port == null -> if (localPort == null) {
                e = tryBind(null)
            }
            localPort == null -> e = tryBind(port)
            else -> {
                if (port != localPort) {
                    close()
                    e = tryBind(port)
                }
            }
        }
        return Pair(localPort, e?.localizedMessage)
    }

    private fun tryBind(port: Int?): SocketException? {
        try {
            // The no-argument constructor binds an ephemeral port, which is read back into
            // localPort.
            socket = if (port == null) DatagramSocket() else DatagramSocket(port)
            localPort = socket?.localPort
            startReceiveThread()
        } catch (e: SocketException) {
            e.printStackTrace()
            return e
        }
        return null
    }

    private fun receiveLoop() {
        // The socket is captured so a loop left over from an earlier bind can tell that a newer
        // socket has replaced it.
        val current = socket
        while (running) {
            try {
                // Any exception here, including the one raised when close() closes the socket, is
                // reported through onError, closes the socket if it is still current and ends the loop.
                current?.receive(packet)
            } catch (e: Exception) {
                e.printStackTrace()
                listener.onError(e.message ?: "")
                if (socket === current) close()
                break
            }
            val length = packet.length
            // Only the first length bytes are encoded. NO_WRAP keeps the output on one line.
            val message = Base64.encodeToString(packet.data, 0, length, Base64.NO_WRAP)
            FLog.d("UDPSocket", "receiveMessage message : $message")
            val address = packet.address
            val family = when (address) {
                is Inet6Address -> {
                    "IPv6"
                }
                else -> {
                    "IPv4"
                }
            }
            listener.onMessage(socketId, address.hostAddress, family,
                    packet.port, length, message)
            // restore the full buffer size for the next receive
            packet.length = 1024
        }
    }

    private fun startReceiveThread() {
        val thread = Thread(Runnable { receiveLoop() })
        // running is set before start so the new loop does not exit at once.
        running = true
        thread.start()
        receiveThread = thread
    }

    fun close() {
        running = false
        try {
            receiveThread?.interrupt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        socket?.close()
        localPort = null
    }

    /**
     * Returns null on success. On failure, including a failed host lookup, it returns the
     * exception message, or an empty string if there is none.
     */
    fun send(
            address: String,
            port: Int,
            message: ByteArray,
            offset: Int,
            length: Int

    ): String? {
        FLog.d("UDPSocket", "sendMessage : $address, $port, $message, $offset, $length")
        try {
            val inetAddress = InetAddress.getByName(address)
            val packet = DatagramPacket(message, offset, length, inetAddress, port)
            socket?.send(packet)
            if (FLog.isEnableLog) FLog.d(
                    "UDPSocket",
                    "sendMessage succeed : ${String(message)}, $address, $port"
            )
        } catch (e: Exception) {
            if (FLog.isEnableLog) FLog.d(
                    "UDPSocket",
                    "sendMessage failed : ${String(message)}, $address, $port"
            )
            return e.message ?: ""
        }
        return null
    }

}
