package com.syvonix.lib.applet.debugger.listener

import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.service.j2v8.J2V8DebuggerEngine

/**
 * The J2V8 debugger engine's side of the inspector hub: when DevTools goes away while the
 * debugger is on, a pause is resumed so that the applet does not stay stopped at a breakpoint.
 */
internal class InspectorListener(private val engine: J2V8DebuggerEngine) {

    fun onDisconnected() {
        // Before V8 started there is no messenger and nothing is paused.
        runCatching { engine.v8Messenger }.getOrNull()?.dispatch(0, "Debugger.resume", null)
    }

    fun onRunIfWaiting() {
        FLog.d(TAG, "DevTools attached to ${engine.getJsBridgeManager()}")
    }

    private companion object {
        const val TAG = "InspectorListener"
    }
}
