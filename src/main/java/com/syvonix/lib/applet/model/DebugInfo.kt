package com.syvonix.lib.applet.model

/** Where a remote-debug applet reaches its debugger: the channel and the server's url. */
class DebugInfo(val channelId: String?, val url: String?)
