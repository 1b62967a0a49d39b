package com.syvonix.lib.applet.debugger.inspector

import android.os.Handler
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.inspector.V8Inspector
import com.eclipsesource.v8.inspector.V8InspectorDelegate
import org.json.JSONObject
import java.util.concurrent.LinkedBlockingQueue

/**
 * Carries DevTools messages between the remote debugger and one V8 runtime through J2V8's
 * inspector. Created and used on the V8 thread; V8's answers go to the engine's main handler as
 * message 2 (J2V8DebuggerEngine.MSG_FROM_V8). While V8 is paused at a breakpoint its thread waits
 * here for the messages that dispatch hands in.
 */
class V8Messenger(v8: V8, private val mainHandler: Handler?) : V8InspectorDelegate {

    private val inspector: V8Inspector = V8Inspector.createV8Inspector(v8, this)

    private val pausedMessages = LinkedBlockingQueue<String>()

    @Volatile
    private var paused = false

    /** A DevTools message, on the V8 thread. */
    fun receive(message: String) {
        inspector.dispatchProtocolMessage(message)
    }

    /** A DevTools command from the main thread: taken by a waiting pause, or else run on the V8 thread. */
    fun dispatch(id: Long, method: String, params: JSONObject?) {
        val message = JSONObject().put("id", id).put("method", method).putOpt("params", params).toString()
        if (paused) {
            pausedMessages.put(message)
        } else {
            InspectorHub.instance.post(message)
        }
    }

    override fun onResponse(message: String) {
        mainHandler?.let { it.sendMessage(it.obtainMessage(MSG_FROM_V8, message)) }
    }

    override fun waitFrontendMessageOnPause() {
        paused = true
        val message = pausedMessages.take()
        if (JSONObject(message).optString("method") == MethodNames.instance.directDispatchMethod()) {
            paused = false
        }
        inspector.dispatchProtocolMessage(message)
    }

    private companion object {
        const val MSG_FROM_V8 = 2
    }
}
