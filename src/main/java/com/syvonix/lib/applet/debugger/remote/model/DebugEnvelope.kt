package com.syvonix.lib.applet.debugger.remote.model

/** A message on the remote debug channel: type 0 carries a DevTools message (DebugPayload). */
class DebugEnvelope(val data: DebugPayload) {
    val type: Int = 0
}
