/*
 * Exposes four methods to JavaScript in a WebView and forwards each call to jsBridge.
 * invokeHandler first asks handleSync for an immediate answer; every other call is posted to the
 * main thread, except game innerAudio calls, which go to a HandlerThread created on first use. The
 * host's onDestroy releases that thread and sets destroyed, after which no new thread is built.
 * Events named in shouldLog's list skip debug logging.
 */
package com.syvonix.lib.applet.jsbridge

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.webkit.JavascriptInterface
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONException

class JsInterfaceBridge(
    host: Host?,
    private val jsBridge: IJSBridge
) {
    /**
     * JavascriptInterface methods are called on a WebView background thread, so this handler moves
     * the asynchronous work onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Read once at construction; a null host or missing app info counts as not a game.
     */
    private val isGame = host?.finAppInfo?.isGame ?: false
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    /**
     * Never reset to false, so after release ensureHandlerThread returns without creating
     * anything.
     */
    private var destroyed = false

    init {
        // With a null host no observer is added, so releaseHandlerThread is not triggered from
        // here.
        host?.lifecycleRegistry?.addObserver(object : LifecycleObserverAdapter() {
            override fun onDestroy() {
                releaseHandlerThread()
            }
        })
    }

    @JavascriptInterface
    @Throws(InterruptedException::class, JSONException::class)
    fun invokeHandler(event: String?, params: String?, callbackId: Int): String? {
        if (shouldLog(event)) {
            FLog.d(jsBridge.bridgeTag, "invoke event:$event params:$params callbackId:$callbackId")
        }
        // A non-empty synchronous answer is returned at once and nothing is posted; a null or
        // empty one falls through, is still returned to JavaScript, and the real work runs later.
        val response = jsBridge.handleSync(event, params)
        if (!response.isNullOrEmpty()) {
            return response
        }
        // In games, inner audio calls run on a dedicated background thread instead of the main thread
        if (isGame && event == "innerAudio") {
            // After release this returns without a thread and handler stays null, so the post
            // below is skipped and the call is dropped.
            ensureHandlerThread()
            handler?.post {
                jsBridge.invoke2(event, params, callbackId.toString())
            }
        } else {
            mainHandler.post {
                jsBridge.invoke2(event, params, callbackId.toString())
            }
        }
        return response
    }

    @JavascriptInterface
    fun publishHandler(event: String?, params: String?, viewIds: String?) {
        if (shouldLog(event)) {
            FLog.d(jsBridge.bridgeTag, "publish event:$event viewIds:$viewIds")
        }
        mainHandler.post {
            jsBridge.publish(event, params, viewIds)
        }
    }

    @JavascriptInterface
    fun webInvokeHandler(event: String?, params: String?, callbackId: Int) {
        if (shouldLog(event)) {
            FLog.d(jsBridge.bridgeTag, "webInvoke event:$event params:$params callbackId:$callbackId")
        }
        mainHandler.post {
            jsBridge.webInvoke(event, params, callbackId.toString())
        }
    }

    @JavascriptInterface
    fun webPublishHandler(event: String?, params: String?, viewIds: String?) {
        if (shouldLog(event)) {
            FLog.d(jsBridge.bridgeTag, "webPublish event:$event viewIds:$viewIds")
        }
        mainHandler.post {
            jsBridge.webPublish(event, params, viewIds)
        }
    }

    private fun ensureHandlerThread() {
        if (destroyed) {
            return
        }
        // Created on first use and reused afterwards. After a release, no new one is built.
        if (handlerThread == null) {
            val t = HandlerThread("JSInterface-HandlerThread")
            t.start()
            val h = Handler(t.looper)
            handlerThread = t
            handler = h
        }
    }

    private fun releaseHandlerThread() {
        destroyed = true
        // quitSafely lets messages already due run before the looper stops; posts made after it
        // are not delivered.
        handlerThread?.quitSafely()
        handlerThread = null
        handler = null
    }

    // Frequent, noisy events are not logged
    private fun shouldLog(event: String?): Boolean {
        // A null event is logged, since only the names listed below are filtered.
        return if (event != null) {
            when (event) {
                "updateTraceEvents", "custom_event_vdSync", "addPerformance", "custom_event_consoleForwardLogs",
                "reportApmMonitor", "base64ToTempFilePath",
                "custom_event_vdSyncBatch" -> false
                else -> true
            }
        } else true
    }
}
