package com.syvonix.lib.applet.debugger.session

import okhttp3.WebSocket

/** The socket to the remote debug server while a session is open, for the JS engine's debugger. */
object DebugSessionHolder {

    @Volatile
    var socket: WebSocket? = null
        private set

    fun setSocket(socket: WebSocket) {
        this.socket = socket
    }

    fun clear() {
        socket = null
    }
}
