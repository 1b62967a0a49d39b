package com.syvonix.lib.applet.debugger.remote.model

/**
 * One DevTools message and the socket it belongs to (target: runtime, dom or network), as the
 * remote debug server takes it and sends commands back (RemoteDebugManager.dispatchMessage).
 */
class DebugPayload(val target: String, val data: Any)
