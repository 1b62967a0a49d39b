/*
 * Exposes four TCP APIs to the applet and dispatches each call by event name to a TcpSocketManager
 * created on first use. Each handler reads its arguments from the JSON param and calls the
 * manager. It reports failure with the returned message, or success with null, which for connect
 * and send only means the work was queued. onDestroy closes all sockets if the manager exists.
 */
package com.syvonix.lib.applet.api.tcp

import android.util.Base64
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class TcpSocketModule(private val host: Host) : BaseApi(host.activity) {

    private lateinit var tcpSocketManager: TcpSocketManager

    override fun apis(): Array<String> {
        return arrayOf("createTCPSocket", "connectTCPSocket", "sendTCPMessage", "closeTCPSocket")
    }

    /**
     * Event names outside the when branches are ignored, and the callback is never invoked for
     * them.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke event:$event, param:$param")
        // The manager is created on the first invoke, which is why onDestroy checks initialization
        // before closing.
        if (!this::tcpSocketManager.isInitialized) {
            tcpSocketManager = TcpSocketManager(host)
        }
        val socketId = param.optString("socketId")
        when (event) {
            "createTCPSocket" -> createSocket(socketId, callback)
            "connectTCPSocket" -> connectSocket(socketId, param, callback)
            "sendTCPMessage" -> sendMessage(socketId, param, callback)
            "closeTCPSocket" -> closeSocket(socketId, param, callback)
        }
    }

    override fun onDestroy() {
        if (this::tcpSocketManager.isInitialized) {
            tcpSocketManager.closeAll()
        }
    }

    private fun createSocket(socketId: String, callback: ICallback) {
        tcpSocketManager.createSocket(socketId)?.let {
            fail(callback, it)
        } ?: callback.onSuccess(null)
    }

    private fun connectSocket(socketId: String, param: JSONObject, callback: ICallback) {
        val address = param.optString("address")
        // A missing port becomes -1, which TcpSocket rejects with code -4.
        val port = param.optInt("port", -1)
        // Timeout arrives in seconds and is converted to milliseconds, with missing or
        // non-positive values becoming 2 seconds: 1.5 gives 1500 and 0 gives 2000.
        val timeout = param.optDouble("timeout", 2.0).let {
            if (it <= 0) 2.0 else it
        }
        tcpSocketManager.connect(socketId, address, port, (timeout * 1000).toInt())?.let {
            fail(callback, it)
        } ?: callback.onSuccess(null)
    }

    private fun sendMessage(socketId: String, param: JSONObject, callback: ICallback) {
        // isNull catches both a missing key and an explicit JSON null; the message is Base64 text
        // decoded into raw bytes before sending.
        if (param.isNull("message")) {
            fail(callback, "message is null")
            return
        }
        val message = param.optString("message")
        val data = Base64.decode(message, Base64.DEFAULT)
        tcpSocketManager.sendData(socketId, data)?.let {
            fail(callback, it)
        } ?: callback.onSuccess(null)
    }

    private fun closeSocket(socketId: String, param: JSONObject, callback: ICallback) {
        tcpSocketManager.closeSocket(socketId)?.let {
            fail(callback, it)
        } ?: callback.onSuccess(null)
    }

    companion object {
        private const val TAG = "TCPSocketModule"
    }
}
