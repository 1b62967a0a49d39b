package com.syvonix.lib.applet.debugger.inspector.protocol.message

/** A DevTools protocol message: its id (none for an event), method and params. */
class DevToolsEvent(val id: Int?, val method: String, val params: Any?)
