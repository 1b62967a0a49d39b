/*
 * Runs scripts and buffer work for the app service on a V8 runtime owned by v8Executor, queuing
 * each request there instead of running it in the calling method. Each buffer override reposts its
 * superclass method through the executor. Scripts go out through v8Executor.execute as an
 * "executeScript" command, and MessageHandler, registered in the runtime as messageHandler, runs
 * them. Results come back as a Message to EngineHandler, which removes the matching ValueCallback
 * and invokes it. init must run before anything else because it sets every lateinit field and
 * starts the executor, and onDestroy releases the executor and drops pending callbacks.
 */
package com.syvonix.lib.applet.service.j2v8

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.webkit.ValueCallback

import androidx.annotation.Keep

import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.page.view.webview.UserAgentLoader
import com.syvonix.lib.applet.service.AppServiceView

@Keep
internal class J2V8AsyncEngine(appService: AppServiceView) : J2V8Engine(appService) {

    companion object {
        /**
         * The only what code EngineHandler acts on; messages with any other code are ignored.
         */
        private const val MSG_POST_MESSAGE_VALUE_CALLBACK = 1
        private const val TAG = "J2V8AsyncEngine"
    }

    /**
     * Set in init to a GameV8Executor or a DefaultV8Executor, depending on the isGame flag; every
     * buffer, post and script call goes through it.
     */
    private lateinit var v8Executor: V8Executor
    /**
     * Built in init with the no-argument Handler constructor, so it runs on the looper of the
     * thread that called init; it paces the 20 ms retries and carries script results back.
     */
    private lateinit var handler: EngineHandler
    /**
     * Holds pending evaluateJavascript callbacks keyed by callback id; an entry leaves when
     * EngineHandler delivers its reply or when onDestroy clears the map.
     */
    private lateinit var postMessageValueCallbacks: MutableMap<String, ValueCallback<String>>
    /**
     * Becomes true only after the runtime has the messageHandler bridge and the superclass setup;
     * script calls wait on it, and onDestroy resets it.
     */
    private var isV8Initialized = false

    /**
     * Like each buffer override below, this only queues the superclass method on v8Executor, so it
     * returns before the buffer work has run.
     */
    override fun createBigDataBuffer(length: Int) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.createBigDataBuffer(length)
            }
        })
    }

    override fun createZipDataBuffer(key: String, length: Int) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.createZipDataBuffer(key, length)
            }
        })
    }

    override fun injectBigDataBuffer(target: String, buffer: ByteArray, index: Int, length: Int) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.injectBigDataBuffer(target, buffer, index, length)
            }
        })
    }

    override fun injectArrayBufferTriple(
        target: String,
        tripleList: List<Triple<String, Any, String>>,
        id: String,
    ) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.injectArrayBufferTriple(target, tripleList, id)
            }
        })
    }

    override fun injectArrayBufferMap(
        target: String,
        map: Map<String, Any>,
        encoding: String,
        id: String,
    ) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.injectArrayBufferMap(target, map, encoding, id)
            }
        })
    }

    @Keep
    override fun createAudioDataBuffer(length: Int) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.createAudioDataBuffer(length)
            }
        })
    }

    @Keep
    override fun releaseAudioDataBuffer() {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.releaseAudioDataBuffer()
            }
        })
    }

    @Keep
    override fun injectAudioDataBuffer(target: String, buffer: ByteArray, isLast: Boolean) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.injectAudioDataBuffer(target, buffer, isLast)
            }
        })
    }

    override fun releaseBigDataBuffer() {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.releaseBigDataBuffer()
            }
        })
    }

    override fun releaseZipDataBuffer() {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.releaseZipDataBuffer()
            }
        })
    }

    override fun init(params: Bundle) {
        super.init(params)
        this.postMessageValueCallbacks = mutableMapOf()
        this.handler = EngineHandler(this)
        // Loads the user agent once if FinAppEnv has none; initV8Executor captures the value read
        // here and passes it to the runtime setup.
        var userAgent: String = FinAppEnv.userAgent
        if (TextUtils.isEmpty(FinAppEnv.userAgent)) {
            UserAgentLoader.load(activity, false)
            userAgent = FinAppEnv.userAgent
        }

        // Shared setup for both executor kinds, which hand in their runtime through initRuntime.
        // messageHandler is registered before the superclass init(runtime, userAgent) and before
        // the flag is set, so MessageHandler is in place before any waiting script call proceeds.
        fun initV8Executor(runtime: V8) {
            runtime.registerJavaMethod(
                MessageHandler(this@J2V8AsyncEngine),
                "messageHandler",
                "messageHandler",
                arrayOf<Class<*>>(V8Array::class.java)
            )
            this@J2V8AsyncEngine.init(runtime, userAgent)
            isV8Initialized = true
            preLoadService()
        }


        // isGame defaults to false, so a Bundle without it gets DefaultV8Executor; both executors
        // get the name messageHandler, the same name registered on the runtime.
        this.v8Executor =
            if (params.getBoolean("isGame", false)) {
                object : GameV8Executor(this@J2V8AsyncEngine.activity, "messageHandler") {
                    override fun initRuntime(runtime: V8) {
                        initV8Executor(runtime)
                    }
                }
            } else {
                object : DefaultV8Executor(this@J2V8AsyncEngine.activity, "messageHandler") {
                    override fun initRuntime(runtime: V8) {
                        initV8Executor(runtime)
                    }
                }
            }
        // In this class initV8Executor is reached only through the executor's initRuntime, so
        // isV8Initialized stays false until the executor has done its part.
        v8Executor.start()
    }

    override fun onDestroy() {
        // Removing the handler's messages stops any 20 ms retry loop and drops undelivered
        // replies, and clearing the map means a later reply finds no callback, so pending
        // callbacks are dropped without being invoked.
        super.onDestroy()
        v8Executor.release()
        this.postMessageValueCallbacks.clear()
        this.handler.removeCallbacksAndMessages(null)
        this.isV8Initialized = false
    }

    override fun loadJavaScript(js: String, url: String) {
        fun post() {
            try {
                // The command name matches the "executeScript" branch of MessageHandler, which
                // reads the script at index 1; a thrown exception is printed and the script is
                // dropped.
                v8Executor.execute("executeScript", js)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Retry every 20 ms until the V8 runtime has been initialized
        fun postDelay() {
            if (isV8Initialized) {
                post()
            } else {
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        postDelay()
                    }
                }, 20)
            }
        }
        // Example: if the runtime becomes ready 45 ms after this call, the checks run at about 0,
        // 20, 40 and 60 ms, and the script is sent on the 60 ms check. Once the runtime is ready,
        // the first check sends at once.
        postDelay()
    }

    /**
     * Uses the same wait-then-send path as the overload above.
     */
    override fun loadJavaScript(js: String) {
        fun post() {
            try {
                v8Executor.execute("executeScript", js)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Retry every 20 ms until the V8 runtime has been initialized
        fun postDelay() {
            if (isV8Initialized) {
                post()
            } else {
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        postDelay()
                    }
                }, 20)
            }
        }
        postDelay()
    }

    override fun evaluateJavascript(js: String, callback: ValueCallback<String>?) {
        // A blank script gets a null reply at once, on the caller's thread, without touching V8 or
        // the callback map.
        if (js.isBlank()) {
            callback?.onReceiveValue(null)
            return
        }
        fun post() {
            try {
                if (callback == null) {
                    v8Executor.execute("executeScript", js)
                } else {
                    // The id is the callback's hashCode in decimal. It is sent to the runtime at
                    // index 2 and comes back in the reply so EngineHandler can find the callback.
                    // Registering the same callback again before its reply reuses the same key.
                    val callbackId = callback.hashCode().toString()
                    postMessageValueCallbacks[callbackId] = callback
                    v8Executor.execute("executeScript", js, callbackId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Retry every 20 ms until the V8 runtime has been initialized
        fun postDelay() {
            if (isV8Initialized) {
                post()
            } else {
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        postDelay()
                    }
                }, 20)
            }
        }
        postDelay()
    }

    /**
     * post, postDelay and cancel pass tasks straight to v8Executor; unlike the script calls, they
     * do not wait for isV8Initialized.
     */
    override fun post(task: Runnable) {
        v8Executor.post(task)
    }

    override fun postDelay(delay: Long, task: Runnable) {
        v8Executor.postDelayed(delay, task)
    }

    override fun cancel(task: Runnable) {
        v8Executor.cancel(task)
    }

    @Keep
    class MessageHandler(private val engine: J2V8AsyncEngine) {

        @Keep
        fun messageHandler(v8Array: V8Array) {
            val size = v8Array.length()
            val type = v8Array.get(0)
            if (type == "executeScript") {
                if (size >= 2) {
                    val js = v8Array.get(1)?.toString()
                    if (js.isNullOrBlank()) {
                        return
                    }
                    // If the script throws, the result is null, so a registered callback still
                    // receives null and its entry is removed from postMessageValueCallbacks.
                    val result = try {
                        v8.executeScript(js)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (size > 2) {
                        val valueCallbackId = v8Array.get(2)?.toString()
                        if (!valueCallbackId.isNullOrBlank()) {
                            // Arrays are turned into text with the runtime's JSON.stringify, so a
                            // result of [1, 2] reaches the callback as "[1,2]". Every other result
                            // uses toString, and a failed script gives null.
                            val callbackResult = if (result is V8Array) {
                                val v8json = v8.getObject("JSON")
                                val jsonArgs = V8Array(v8).push(result)
                                val strResult = v8json.executeFunction("stringify", jsonArgs)
                                    ?.toString()
                                val message = mapOf("valueCallbackId" to valueCallbackId, "result" to strResult)
                                // The JSON object and the argument array hold native V8 handles,
                                // so both are released right after use.
                                v8json.release()
                                jsonArgs.release()
                                message
                            } else {
                                mapOf(
                                    "valueCallbackId" to valueCallbackId,
                                    "result" to result?.toString()
                                )
                            }
                            // The reply goes through EngineHandler, so the ValueCallback runs on
                            // the handler's thread rather than inside this JavaScript call.
                            handler.obtainMessage(MSG_POST_MESSAGE_VALUE_CALLBACK, callbackResult)
                                .sendToTarget()
                        }
                    }
                    // Released only after the reply is built, because the JSON branch still reads
                    // it; V8Array is a V8Object, so arrays are released here too.
                    if (result is V8Object) result.release()
                }
            } else if (type == "add") {
                if (size >= 3) {
                    val objName = v8Array.get(1)?.toString() ?: return
                    val value = v8Array.get(2)
                    // Only these five value types are added to the runtime's global object under
                    // objName; null and any other type are skipped without error.
                    when (value) {
                        is V8Object -> {
                            v8.add(objName, value)
                        }
                        is String -> {
                            v8.add(objName, value)
                        }
                        is Int -> {
                            v8.add(objName, value)
                        }
                        is Double -> {
                            v8.add(objName, value)
                        }
                        is Boolean -> {
                            v8.add(objName, value)
                        }
                    }
                }
            }
        }

        /**
         * Read from the engine on every access, so it always follows the runtime the engine holds
         * at call time.
         */
        private val v8: V8
            get() = engine.v8

        private val handler: EngineHandler
            get() = engine.handler
    }

    /**
     * Bound at construction to the looper of the constructing thread, which is the thread that ran
     * init.
     */
    class EngineHandler(private val engine: J2V8AsyncEngine) : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_POST_MESSAGE_VALUE_CALLBACK) {
                // Anything other than a map is dropped; the cast does not check key or value
                // types.
                val data = msg.obj as? Map<String, Any?> ?: return
                val valueCallbackId = data["valueCallbackId"] as String?
                val valueCallback = engine.postMessageValueCallbacks.remove(valueCallbackId)
                valueCallback?.onReceiveValue(data["result"] as String?)
            }
        }
    }
}
