package com.syvonix.lib.applet.debugger.inspector

import android.os.Handler
import com.syvonix.lib.applet.debugger.json.ObjectMapper
import com.syvonix.lib.applet.debugger.listener.InspectorListener
import com.syvonix.lib.applet.debugger.remote.model.DebugEnvelope
import com.syvonix.lib.applet.debugger.remote.model.DebugPayload
import com.syvonix.lib.applet.debugger.session.DebugSessionHolder
import org.json.JSONObject

/**
 * The remote debug session of the JS engine: it sends what V8 answers to the remote DevTools (as
 * runtime messages on the debug server's socket) and keeps the session's debugger state (enabled,
 * the breakpoints set by url), so that a V8 runtime attached later gets it again. Its own replayed
 * calls carry negative ids, and their answers are not sent on.
 */
class InspectorHub private constructor() {

    private var debuggerEnabled = false
    /** Breakpoint requests waiting for V8's answer (their id), and the breakpoints set (by V8's id). */
    private val pendingBreakpoints = HashMap<Long, JSONObject>()
    private val breakpoints = LinkedHashMap<String, JSONObject>()
    private var replayId = 0L

    /** A new V8 runtime is up ([messenger] runs on its thread, that of [v8Handler]). */
    @Synchronized
    fun attach(messenger: V8Messenger, @Suppress("UNUSED_PARAMETER") v8Handler: Handler) {
        if (debuggerEnabled) {
            messenger.dispatch(--replayId, MethodNames.instance.enableMethod(), null)
        }
        breakpoints.values.forEach {
            messenger.dispatch(--replayId, MethodNames.instance.setBreakpointByUrlMethod(), it)
        }
    }

    @Synchronized
    fun handle(method: String, json: JSONObject) {
        val params = json.optJSONObject("params")
        when (method) {
            MethodNames.instance.enableMethod() -> debuggerEnabled = true
            MethodNames.instance.setBreakpointByUrlMethod() -> if (params != null) pendingBreakpoints[json.optLong("id")] = params
            MethodNames.instance.removeBreakpointMethod() -> params?.optString("breakpointId")?.let { breakpoints.remove(it) }
        }
    }

    fun sendToDevTools(message: String) {
        val json = JSONObject(message)
        if (json.has("id")) {
            val id = json.optLong("id")
            if (id < 0) return
            synchronized(this) {
                pendingBreakpoints.remove(id)?.let { params ->
                    json.optJSONObject("result")?.optString("breakpointId")?.takeIf { it.isNotEmpty() }
                        ?.let { breakpoints[it] = params }
                }
            }
        }
        val envelope = DebugEnvelope(DebugPayload("runtime", json))
        DebugSessionHolder.socket?.send(ObjectMapper().convertValue(envelope, JSONObject::class.java).toString())
    }

    /** The remote session ended: its state is dropped and the listener told. */
    fun disconnect() {
        synchronized(this) {
            debuggerEnabled = false
            pendingBreakpoints.clear()
            breakpoints.clear()
        }
        listener?.onDisconnected()
    }

    companion object {

        @JvmStatic
        val instance = InspectorHub()

        private var listener: InspectorListener? = null

        internal fun setListener(listener: InspectorListener) {
            this.listener = listener
        }
    }
}
