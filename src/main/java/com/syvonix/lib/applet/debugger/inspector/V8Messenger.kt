package com.syvonix.lib.applet.debugger.inspector

import android.os.Handler
import android.os.Looper
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.inspector.V8Inspector
import com.eclipsesource.v8.inspector.V8InspectorDelegate
import org.json.JSONObject
import java.util.concurrent.LinkedBlockingQueue

/**
 * The link between DevTools and one V8 runtime's inspector. It is made on the V8 thread, and V8 is
 * only called there: [receive] runs on it, [dispatch] may be called from any thread. What V8 answers
 * goes to [mainHandler] as message 2 (the engine's MSG_FROM_V8), to be sent on to DevTools.
 */
class V8Messenger(v8: V8, private val mainHandler: Handler?) : V8InspectorDelegate {

    private val v8Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    /** Messages from [dispatch] that V8 has not taken yet, read while V8 is paused too. */
    private val queue = LinkedBlockingQueue<String>()

    private val inspector = V8Inspector.createV8Inspector(v8, this)

    /** A DevTools message as it came, on the V8 thread. */
    fun receive(message: String) {
        inspector.dispatchProtocolMessage(message)
    }

    fun dispatch(id: Long, method: String, params: JSONObject?) {
        val message = JSONObject().put("id", id).put("method", method)
        params?.let { message.put("params", it) }
        queue.put(message.toString())
        v8Handler.post { drain() }
    }

    private fun drain() {
        while (true) {
            inspector.dispatchProtocolMessage(queue.poll() ?: return)
        }
    }

    override fun onResponse(message: String) {
        mainHandler?.let { it.sendMessage(it.obtainMessage(MSG_FROM_V8, message)) }
    }

    /** V8 is paused on its thread and asks for the next message: only [dispatch]'s can reach it now. */
    override fun waitFrontendMessageOnPause() {
        inspector.dispatchProtocolMessage(queue.take())
    }

    private companion object {
        const val MSG_FROM_V8 = 2
    }
}
