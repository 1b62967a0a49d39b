package com.syvonix.lib.applet.remotedebug

import android.net.LocalSocket
import android.net.LocalSocketAddress
import okhttp3.Dns
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import javax.net.SocketFactory

/**
 * The socket factory and DNS of RemoteDebugManager's local connections: a URL's host names a local
 * (abstract) socket of this device, such as the WebView's DevTools socket, and OkHttp's sockets
 * connect to it. Each host name resolves to a made-up address that carries the name back.
 */
class LocalSocketFactory : SocketFactory(), Dns {

    /** http://<socket name>/<path>[/<path2>[/<path3>]] */
    fun buildUrl(socketName: String, path: String, path2: String?, path3: String?): String =
        listOfNotNull(path, path2, path3).joinToString("/", prefix = "http://$socketName/")

    override fun lookup(hostname: String): List<InetAddress> =
        listOf(InetAddress.getByAddress(hostname, byteArrayOf(127, 0, 0, 1)))

    override fun createSocket(): Socket = LocalSocketAdapter()

    override fun createSocket(host: String, port: Int): Socket =
        LocalSocketAdapter().also { it.connect(InetSocketAddress.createUnresolved(host, port)) }

    override fun createSocket(host: String, port: Int, localHost: InetAddress?, localPort: Int): Socket = createSocket(host, port)

    override fun createSocket(host: InetAddress, port: Int): Socket =
        LocalSocketAdapter().also { it.connect(InetSocketAddress(host, port)) }

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        createSocket(address, port)

    /** A Socket whose streams are those of the local socket that the address's host names. */
    private class LocalSocketAdapter : Socket() {
        private val localSocket = LocalSocket()
        private var connected = false

        override fun connect(endpoint: SocketAddress) = connect(endpoint, 0)

        override fun connect(endpoint: SocketAddress, timeout: Int) {
            val name = (endpoint as InetSocketAddress).hostString
            localSocket.connect(LocalSocketAddress(name, LocalSocketAddress.Namespace.ABSTRACT))
            connected = true
        }

        override fun isConnected(): Boolean = connected

        override fun getInputStream(): InputStream = localSocket.inputStream

        override fun getOutputStream(): OutputStream = localSocket.outputStream

        override fun setSoTimeout(timeout: Int) {
            localSocket.soTimeout = timeout
        }

        override fun close() {
            connected = false
            localSocket.close()
        }
    }
}
