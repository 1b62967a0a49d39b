package com.syvonix.lib.applet.debugger.server

import android.os.Process

/** Names of this process's local debug sockets: the process id, then what the socket is for. */
object SocketNameHelper {

    fun socketName(suffix: String): String = "${Process.myPid()}$suffix"
}
