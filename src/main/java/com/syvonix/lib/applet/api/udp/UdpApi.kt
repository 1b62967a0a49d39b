/*
 * Exposes four UDP operations to a script bridge, each taking a JSON parameter object and
 * returning a JSON string result. invoke routes an event name to one handler, which validates the
 * parameters and delegates to a single UdpSocketManager keyed by socketId. The manager is created
 * lazily on the first invoke, so every handler relies on invoke running first, and onDestroy
 * closes all sockets only if that ever happened. Outgoing message bytes arrive as base64 text and
 * are decoded before sending.
 */
package com.syvonix.lib.applet.api.udp

import android.util.Base64
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isEmpty
import org.json.JSONObject

class UdpApi(private val host: Host) :
        SyncApi(host.activity) {

    /**
     * Assigned in invoke rather than in the constructor; the handlers read it without their own
     * initialization check.
     */
    private lateinit var udpSocketManager: UdpSocketManager

    private fun createUdpSocket(param: JSONObject): String {
        val apiName = "createUDPSocket"
        if (param.isEmpty()) return getFailureRes(apiName, "param is empty")
        // optString yields an empty string for a missing key, so an absent socketId fails the
        // blank check and produces "socketId is " with nothing after it.
        param.optString("socketId").run {
            if (isNullOrBlank()) {
                return getFailureRes(apiName, "socketId is $this")
            }
            // create returns false when a socket with this id is already registered, which becomes
            // the "already exist" failure.
            return if (udpSocketManager.create(this)) {
                getSuccessRes(apiName).toString()
            } else {
                getFailureRes(apiName, "UDP Socket with socketId $this already exist")
            }
        }
    }

    private fun bindUdpPort(param: JSONObject): String {
        val apiName = "bindUDPPort"
        if (param.isEmpty()) return getFailureRes(apiName, "param is empty")
        param.optString("socketId").run {
            if (isNullOrBlank()) {
                return getFailureRes(apiName, "socketId is $this")
            }
            // -1 marks a missing port and becomes null, so the socket picks a random port; an
            // explicit -1 is treated the same way.
            val port = param.optInt("port", -1).run {
                if (this == -1) null else this
            }
            udpSocketManager.bind(this, port).run {
                // Success needs a non-null, non-negative bound port, which is echoed back under
                // "port", for example port 5000 gives a result carrying port 5000.
                return if (first != null && first!! >= 0) {
                    getSuccessRes(apiName)
                            .put("port", first)
                            .toString()
                } else {
                    // Prefers the error text from the socket; when that is null or blank it falls
                    // back to describing the bound port, for example "bound port is null".
                    getFailureRes(apiName, second?.run {
                        if (isBlank()) {
                            "bound port is $first"
                        } else this
                    } ?: "bound port is $first")
                }
            }
        }
    }

    private fun closeUdpSocket(param: JSONObject): String {
        val apiName = "closeUDPSocket"
        if (param.isEmpty()) return getFailureRes(apiName, "param is empty")
        param.optString("socketId").run {
            if (isNullOrBlank()) {
                return getFailureRes(apiName, "socketId is $this")
            }
            return if (udpSocketManager.close(this)) {
                getSuccessRes(apiName).toString()
            } else {
                getFailureRes(apiName, "UDP Socket with socketId $this does not exist")
            }
        }
    }

    private fun sendUdpMessage(param: JSONObject): String {
        val apiName = "sendUDPMessage"
        if (param.isEmpty()) return getFailureRes(apiName, "param is empty")
        // The socketId@, address@ and port@ labels let the innermost send call reach each outer
        // run receiver through this@label.
        param.optString("socketId").run socketId@{
            if (isNullOrBlank()) {
                return getFailureRes(apiName, "socketId is $this")
            }
            return param.optString("address").run address@{
                if (isNullOrBlank()) {
                    return getFailureRes(apiName, "address is $this")
                }
                param.optInt("port", -1).run port@{
                    // Only a missing port (or -1) is rejected here; 0 and other values pass
                    // through to the socket.
                    if (this == -1) {
                        return getFailureRes(apiName, "port is $this")
                    }
                    // isNull is true both for a missing key and for an explicit JSON null.
                    if (param.isNull("message")) {
                        return getFailureRes(apiName, "message is null")
                    }
                    val message = Base64.decode(param.optString("message"), Base64.DEFAULT)
                    return param.let {
                        // offset defaults to 0 when absent; a missing or negative length means the
                        // whole decoded array, so a 12-byte message with no length sends length
                        // 12.
                        val offset = it.optInt("offset")
                        it.optInt("length", -1).run {
                            udpSocketManager.send(
                                    this@socketId,
                                    this@address,
                                    this@port, message, offset,
                                    if (this >= 0) this else message.size
                            )
                        }.run {
                            // The manager returns null on success and error text otherwise.
                            return if (this == null) {
                                getSuccessRes(apiName).toString()
                            } else {
                                getFailureRes(apiName, this)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * These names must match the branches in invoke.
     */
    override fun apis(): Array<String> {
        return arrayOf(
                "createUDPSocket",
                "bindUDPPort",
                "sendUDPMessage",
                "closeUDPSocket"
        )
    }

    /**
     * Unknown events return null rather than a failure response.
     */
    override fun invoke(event: String, param: JSONObject): String? {
        if (!this::udpSocketManager.isInitialized) {
            udpSocketManager = UdpSocketManager(host)
        }
        return when (event) {
            "createUDPSocket" -> createUdpSocket(param)
            "bindUDPPort" -> bindUdpPort(param)
            "closeUDPSocket" -> closeUdpSocket(param)
            "sendUDPMessage" -> sendUdpMessage(param)
            else -> null
        }
    }

    override fun onDestroy() {
        // Checking initialization avoids creating a manager just to close it.
        if (this::udpSocketManager.isInitialized) {
            udpSocketManager.closeAll()
        }
    }

}
