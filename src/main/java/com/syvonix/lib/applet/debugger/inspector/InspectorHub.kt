package com.syvonix.lib.applet.debugger.inspector

import android.os.Handler
import com.syvonix.lib.applet.debugger.json.ObjectMapper
import com.syvonix.lib.applet.debugger.listener.InspectorListener
import com.syvonix.lib.applet.debugger.remote.model.DebugEnvelope
import com.syvonix.lib.applet.debugger.remote.model.DebugPayload
import com.syvonix.lib.applet.debugger.session.DebugSessionHolder
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

/**
 * Joins the J2V8 engine's messenger to the remote debug session: V8's answers go to the debug
 * server as "runtime" messages, and the hub keeps whether DevTools has the debugger enabled.
 */
class InspectorHub private constructor() {

    private val objectMapper by lazy { ObjectMapper() }

    private var listener: InspectorListener? = null
    private var messenger: V8Messenger? = null
    private var v8Handler: Handler? = null

    @Volatile
    var isDebuggerEnabled = false
        private set

    fun attach(messenger: V8Messenger, v8Handler: Handler) {
        this.messenger = messenger
        this.v8Handler = v8Handler
    }

    /** Runs a DevTools message on the attached V8 thread. */
    fun post(message: String) {
        val messenger = messenger ?: return
        v8Handler?.post { messenger.receive(message) }
    }

    fun sendToDevTools(message: String) {
        val envelope = DebugEnvelope(DebugPayload("runtime", JSONObject(message)))
        val text = objectMapper.convertValue(envelope, JSONObject::class.java).toString()
        val sent = DebugSessionHolder.socket?.send(text)
        FLog.i(TAG, "sendToDevTools:$text \n$sent")
    }

    fun handle(method: String, json: JSONObject) {
        FLog.d(TAG, "handle $method ${json.optLong("id")}")
        when (method) {
            MethodNames.instance.primaryHubMethod() -> isDebuggerEnabled = true
            MethodNames.instance.secondaryHubMethod() -> isDebuggerEnabled = false
            MethodNames.instance.tertiaryHubMethod() -> listener?.onRunIfWaiting()
        }
    }

    /** DevTools went away: a paused engine is let go, and the session's state is dropped. */
    fun disconnect() {
        if (isDebuggerEnabled) {
            listener?.onDisconnected()
        }
        isDebuggerEnabled = false
        DebugSessionHolder.clear()
    }

    companion object {
        private const val TAG = "InspectorHub"

        @JvmStatic
        val instance = InspectorHub()

        internal fun setListener(listener: InspectorListener) {
            instance.listener = listener
        }
    }
}
