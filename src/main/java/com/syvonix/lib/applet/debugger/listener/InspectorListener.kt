package com.syvonix.lib.applet.debugger.listener

import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.service.j2v8.J2V8DebuggerEngine

/** Told by the inspector when the remote DevTools session of a debugging JS engine ends. */
internal class InspectorListener(private val engine: J2V8DebuggerEngine) {

    fun onDisconnected() {
        FLog.i("InspectorListener", "DevTools session closed for ${engine.finAppInfo.appId}")
    }
}
