package com.syvonix.lib.applet.ipc

/** A call to the main process made before the applet process was bound to it, kept to be made then. */
class PendingApiCall(
    val apiName: String,
    val api: (IFinAppAidlServer) -> Any?
)
