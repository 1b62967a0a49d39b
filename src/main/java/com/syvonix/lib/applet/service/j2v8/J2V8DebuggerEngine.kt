/*
 * Runs the applet's JavaScript in a J2V8 runtime on its own background thread, with a debugger
 * bridge to DevTools. A main-looper handler routes messages: DevTools payloads come in, V8 replies
 * go out to InspectorHub, and other messages start V8, enable debugging or disconnect. initV8
 * queues two tasks on the v8 thread. The first creates the runtime and attaches a V8Messenger. The
 * second runs init and preload, then sets isV8Initialized. Script loads retry every 20 ms on the
 * main thread until their flags are set. Buffer calls are queued to the v8 thread at once, and
 * onDestroy clears that queue before closing the runtime.
 */
package com.syvonix.lib.applet.service.j2v8

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.webkit.ValueCallback

import androidx.annotation.Keep

import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.debugger.inspector.DomainNames
import com.syvonix.lib.applet.debugger.inspector.InspectorHub
import com.syvonix.lib.applet.debugger.inspector.MethodNames
import com.syvonix.lib.applet.debugger.inspector.V8Messenger
import com.syvonix.lib.applet.debugger.listener.InspectorListener
import com.syvonix.lib.applet.remotedebug.RemoteDebugManager
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.webview.loadUserAgent
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.service.AppServiceView
import com.syvonix.lib.applet.utils.NativeLibNames
import com.syvonix.lib.applet.utils.StorageUtil

import org.json.JSONObject

/**
 * j2v8 JSCoreEngine 调试模式引擎
 *
 * @property handlerThread HandlerThread
 * @property mainHandler Handler
 * @property v8ThreadHandler Handler
 * @property v8Messenger V8Messenger
 */
@Keep
@SuppressLint("UnsafeDynamicallyLoadedCode")
internal open class J2V8DebuggerEngine(appService: AppServiceView) :
    J2V8Engine(appService) {

    /**
     * Created in initV8; if it was never set, the lateinit read in onDestroy throws, and the
     * try/catch there logs it.
     */
    lateinit var handlerThread: HandlerThread
    /**
     * Every call into the runtime is posted here. Being lateinit, it is unusable until initV8 has
     * run, which is why onDestroy checks isInitialized.
     */
    lateinit var v8ThreadHandler: Handler
    /**
     * Assigned inside a task on the v8 thread, so it exists only once that first posted task has
     * run.
     */
    lateinit var v8Messenger: V8Messenger
    /**
     * Stays null if the native library failed to load, because initHandler is then skipped. Every
     * ?. call on it, including the retry loops, then does nothing.
     */
    private var mainHandler: Handler? = null
    /**
     * Only MSG_DEBUGGER_ENABLE sets this, and nothing in this class resets it. It gates
     * loadJavaScript and injectPackageJss but not evaluateJavascript.
     */
    private var isDebuggerEnabled = false
    /**
     * Written on the v8 thread and read on the main thread by the retry loops; reset in onDestroy.
     */
    private var isV8Initialized = false

    init {
        // Catching Throwable also covers UnsatisfiedLinkError, so a failed load is logged rather
        // than crashing construction.
        try {
            // 先加载 so 库
            System.load(StorageUtil.soPath(activity.applicationContext, NativeLibNames.j2v8LibName()))
            initHandler()
        } catch (throwable: Throwable) {
            FLog.e(TAG, "load j2v8 so failed", throwable)
        }
    }

    private fun initHandler() {
        mainHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_FROM_DEV_TOOL -> {
                        // msg.obj must be a String here; any other type throws ClassCastException
                        // on the main thread.
                        onReceivedMessageFromDevTools(msg.obj as String)
                    }
                    MSG_FROM_V8 -> {
                        InspectorHub.instance.sendToDevTools(msg.obj as String)
                    }
                    MSG_INIT_V8 -> {
                        initV8()
                    }
                    MSG_DEBUGGER_ENABLE -> {
                        isDebuggerEnabled = true
                    }
                    MSG_ON_DISCONNECT -> {
                        InspectorHub.instance.disconnect()
                    }
                }
            }
        }
    }

    private fun initV8() {
        handlerThread = HandlerThread("v8Thread")
        handlerThread.start()
        v8ThreadHandler = object : Handler(handlerThread.looper) {
            override fun handleMessage(msg: Message) {
                // FIFO order on this looper keeps DevTools messages, runtime creation and script
                // calls in the order they were posted.
                super.handleMessage(msg)
                when (msg.what) {
                    MSG_FROM_DEV_TOOL_V8_HANDLER -> {
                        // The payload reaches the messenger only on the v8 thread; J2V8 ties a
                        // runtime to the thread that created it.
                        v8Messenger.receive(msg.obj as String)
                    }
                }
            }
        }

        // The listener is registered before the runtime exists, since runtime creation is only
        // queued below.
        InspectorHub.setListener(InspectorListener(this))
        // 创建 V8
        v8ThreadHandler.post {
            v8 = V8.createV8Runtime(
                null,
                StorageUtil.soPath(activity.applicationContext, NativeLibNames.j2v8LibName())
            )
            v8Messenger = V8Messenger(v8, mainHandler)
            // 将 msger 交给 devTools
            InspectorHub.instance.attach(v8Messenger, v8ThreadHandler)
        }

        // The user agent is read on the main thread now and captured by the second task. If it is
        // empty, activity.loadUserAgent() is called and the value is read again.
        var userAgent = FinAppEnv.userAgent
        if (TextUtils.isEmpty(FinAppEnv.userAgent)) {
            activity.loadUserAgent()
            userAgent = FinAppEnv.userAgent
        }

        // Queued after the creation task on the same looper, so v8 is already assigned when init
        // runs.
        v8ThreadHandler.post {
            init(v8, userAgent)
            preLoadService()
            // Set last, so the retry loops see true only after init and preLoadService finish.
            isV8Initialized = true
        }
    }

    private fun onReceivedMessageFromDevTools(payload: String) {
        // An empty payload is ignored. Non-JSON text, or JSON with no "method", throws
        // JSONException from the two lines below.
        if (payload != "") {
            val json = JSONObject(payload)
            val method = json.getString("method")

            // Methods in the runtime domain are dropped: they are neither handled nor forwarded to
            // V8.
            if (method.startsWith(DomainNames.runtime.domain())) {
                // ignore runtime message
            } else if (method == MethodNames.instance.resumeMethod()) {
                // optLong yields 0 if "id" is missing. Resume goes straight to
                // v8Messenger.dispatch on the main thread, not through the v8 thread queue.
                val id = json.optLong("id")
                v8Messenger.dispatch(id, method, json.optJSONObject("params"))
            } else {
                // Enable, setBreakpointByUrl and removeBreakpoint go to the hub and still fall
                // through to the forward below. For example, a setBreakpointByUrl message reaches
                // both InspectorHub and V8.
                if (method == MethodNames.instance.enableMethod()) {
                    InspectorHub.instance.handle(method, json)
                }
                if (method == MethodNames.instance.setBreakpointByUrlMethod()) {
                    InspectorHub.instance.handle(method, json)
                }
                if (method == MethodNames.instance.removeBreakpointMethod()) {
                    InspectorHub.instance.handle(method, json)
                }
                // All remaining methods are forwarded unchanged as the raw payload string.
                v8ThreadHandler.sendMessage(v8ThreadHandler.obtainMessage(MSG_FROM_DEV_TOOL_V8_HANDLER, payload))
            }
        }
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    override fun init(params: Bundle) {
        super.init(params)
        // Remote debugging starts only for appType "remoteDebug". The !! throws if mainHandler was
        // never created.
        if (finAppInfo.appType == "remoteDebug") {
            val debugInfo = finAppInfo.debugInfo
            RemoteDebugManager.start(activity, host, debugInfo?.channelId, listOfNotNull(debugInfo?.url))
            RemoteDebugManager.setHandler(mainHandler!!)
        }
    }

    /**
     * Polls on the main thread every 20 ms with no retry limit. For example, if initialisation
     * takes 100 ms, about five retries are posted before the script is queued.
     */
    override fun evaluateJavascript(js: String, callback: ValueCallback<String>?) {
        // 等待 V8 初始化完成后再执行，否则稍后重试
        fun evaluate() {
            if (isV8Initialized) {
                v8ThreadHandler.post {
                    super.evaluateJavascript(js, callback)
                }
            } else {
                mainHandler?.postDelayed({ evaluate() }, 20L)
            }
        }
        evaluate()
    }

    override fun loadJavaScript(js: String) {
        fun load() {
            // Needs both flags, so scripts wait until DevTools has sent the debugger-enable
            // message.
            if (isV8Initialized && isDebuggerEnabled) {
                v8ThreadHandler.post {
                    super.loadJavaScript(js)
                }
            } else {
                mainHandler?.postDelayed({ load() }, 20L)
            }
        }
        load()
    }

    override fun loadJavaScript(js: String, url: String) {
        fun load() {
            if (isV8Initialized && isDebuggerEnabled) {
                v8ThreadHandler.post {
                    super.loadJavaScript(js, url)
                }
            } else {
                mainHandler?.postDelayed({ load() }, 20L)
            }
        }
        load()
    }

    /**
     * cancel, post and postDelay all throw, so callers cannot schedule tasks through this engine.
     */
    override fun cancel(task: Runnable) {
        throw UnsupportedOperationException("Not support yet")
    }

    override fun post(task: Runnable) {
        throw UnsupportedOperationException("Not support yet")
    }

    override fun postDelay(delayMillis: Long, task: Runnable) {
        throw UnsupportedOperationException("Not support yet")
    }

    override fun injectPackageJss(result: MutableList<Package>) {
        fun inject() {
            // Uses the same gating and 20 ms retry as loadJavaScript.
            if (isV8Initialized && isDebuggerEnabled) {
                v8ThreadHandler.post {
                    super.injectPackageJss(result)
                }
            } else {
                mainHandler?.postDelayed({ inject() }, 20L)
            }
        }
        inject()
    }

    @Keep
    override fun createAudioDataBuffer(size: Int) {
        // Buffer calls do not wait for isV8Initialized; they queue behind whatever is already on
        // the v8 thread.
        v8ThreadHandler.post {
            super.createAudioDataBuffer(size)
        }
    }

    override fun createBigDataBuffer(size: Int) {
        v8ThreadHandler.post {
            super.createBigDataBuffer(size)
        }
    }

    override fun createZipDataBuffer(key: String, size: Int) {
        v8ThreadHandler.post {
            super.createZipDataBuffer(key, size)
        }
    }

    @Keep
    override fun injectAudioDataBuffer(target: String, buffer: ByteArray, isLast: Boolean) {
        v8ThreadHandler.post {
            super.injectAudioDataBuffer(target, buffer, isLast)
        }
    }

    override fun injectBigDataBuffer(target: String, buffer: ByteArray, offset: Int, length: Int) {
        v8ThreadHandler.post {
            super.injectBigDataBuffer(target, buffer, offset, length)
        }
    }

    override fun injectArrayBufferMap(
        target: String,
        map: Map<String, Any>,
        encoding: String,
        id: String
    ) {
        v8ThreadHandler.post {
            super.injectArrayBufferMap(target, map, encoding, id)
        }
    }

    override fun injectArrayBufferTriple(
        target: String,
        tripleList: List<Triple<String, Any, String>>,
        id: String
    ) {
        v8ThreadHandler.post {
            super.injectArrayBufferTriple(target, tripleList, id)
        }
    }

    @Keep
    override fun releaseAudioDataBuffer() {
        v8ThreadHandler.post {
            super.releaseAudioDataBuffer()
        }
    }

    override fun releaseBigDataBuffer() {
        v8ThreadHandler.post {
            super.releaseBigDataBuffer()
        }
    }

    override fun releaseZipDataBuffer() {
        v8ThreadHandler.post {
            super.releaseZipDataBuffer()
        }
    }

    override fun onDestroy() {
        // Guards against v8ThreadHandler never having been set, which happens if MSG_INIT_V8 was
        // never handled.
        if (::v8ThreadHandler.isInitialized) {
            // Pending messages are dropped first, so the buffer releases that super.onDestroy()
            // queues and the close still run.
            v8ThreadHandler.removeCallbacksAndMessages(null)
            super.onDestroy()
            // Posted after anything super.onDestroy() queued, so closing the runtime is the last
            // task on this looper.
            v8ThreadHandler.post {
                v8.close()
            }
        }
        try {
            // quitSafely still runs messages already due, such as the close above, but drops
            // delayed ones.
            handlerThread.quitSafely()
        } catch (throwable: Throwable) {
            FLog.e(TAG, "quit handler", throwable)
        }
        // Cancels pending 20 ms retries so no script is queued after teardown.
        mainHandler?.removeCallbacksAndMessages(null)
        isV8Initialized = false
    }

    companion object {

        private const val TAG = "J2V8DebuggerEngine"

        /**
         * Codes 1 to 5 are handled by mainHandler; 6 is used only on v8ThreadHandler.
         */
        const val MSG_FROM_DEV_TOOL = 1
        const val MSG_FROM_V8 = 2
        const val MSG_INIT_V8 = 3
        const val MSG_DEBUGGER_ENABLE = 4
        const val MSG_ON_DISCONNECT = 5
        const val MSG_FROM_DEV_TOOL_V8_HANDLER = 6
    }
}
