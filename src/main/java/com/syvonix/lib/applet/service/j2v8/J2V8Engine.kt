/*
 * Runs applet scripts synchronously on the calling thread through a J2V8 runtime, which must be
 * handed over with init(runtime, userAgent) before anything touches v8. Every script call first
 * checks isV8Ready, so before init or after release it does nothing or reports null. Delayed tasks
 * wait on the main looper and then go through post, which a subclass can override to reach its own
 * thread. The big, zip and audio buffers are owned here: each create releases the previous buffer
 * of its kind, and onDestroy releases all of them.
 */
package com.syvonix.lib.applet.service.j2v8

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.webkit.ValueCallback
import androidx.annotation.Keep
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8ArrayBuffer
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.service.AbsJSEngine
import com.syvonix.lib.applet.service.AppServiceView
import com.syvonix.lib.applet.utils.FileUtils
import java.io.File

/**
 * The service engine on a J2V8 runtime. Subclasses make the runtime (on their own thread) and hand
 * it to init(runtime, userAgent); scripts then run in it directly. Binary data reaches the service
 * as ArrayBuffers: a buffer is created, filled in pieces and handed to the JS function the caller
 * names (target) once complete. The runtime's native library exists only on a device.
 */
@Keep
internal abstract class J2V8Engine(appService: AppServiceView) : AbsJSEngine(appService) {

    /**
     * Set only by init(runtime, userAgent). The buffer methods use it without the readiness check,
     * so calling them before init throws for an uninitialized lateinit.
     */
    lateinit var v8: V8

    /**
     * Delayed tasks use the task itself as their token, so cancel(task) can remove them and
     * onDestroy can clear them all.
     */
    private val delayHandler = Handler(Looper.getMainLooper())

    private var bigDataBuffer: V8ArrayBuffer? = null

    /**
     * Keyed by the caller's key; creating a buffer for a key already present releases the old one
     * first.
     */
    private val zipDataBuffers = HashMap<String, V8ArrayBuffer>()

    private var audioDataBuffer: V8ArrayBuffer? = null

    /**
     * Bytes written so far into audioDataBuffer, which is also where the next frame is written.
     */
    private var audioDataLength = 0

    /**
     * False both before init and after the runtime is released, so late calls become no-ops.
     */
    private val isV8Ready: Boolean get() = this::v8.isInitialized && !v8.isReleased

    open fun init(params: Bundle) {
        FLog.d(TAG, "init isGame=${params.getBoolean("isGame", false)}")
    }

    /** Sets the new runtime up: the user agent the service reads from navigator. */
    fun init(runtime: V8, userAgent: String) {
        v8 = runtime
        // The Java handle is released right after the object is added; the JS global keeps the
        // object.
        val navigator = V8Object(runtime).add("userAgent", userAgent)
        runtime.add("navigator", navigator)
        navigator.release()
    }

    /** Runs the service's own script, appservice.app.js of the applet's source. */
    fun preLoadService() {
        // Nothing runs when the file is missing, since evaluateScript then returns null.
        evaluateScript(SERVICE_JS)?.let { loadJavaScript(it, SERVICE_JS) }
    }

    open fun onDestroy() {
        // A null token removes every pending delayed task, so none fires after destroy. v8 itself
        // is not released here.
        delayHandler.removeCallbacksAndMessages(null)
        releaseBigDataBuffer()
        releaseZipDataBuffer()
        releaseAudioDataBuffer()
    }

    open fun loadJavaScript(js: String, url: String) {
        if (isV8Ready) v8.executeVoidScript(js, url, 0)
    }

    open fun loadJavaScript(js: String) {
        if (isV8Ready) v8.executeVoidScript(js)
    }

    open fun evaluateJavascript(js: String, callback: ValueCallback<String>?) {
        // The callback still gets an answer, null, when the runtime is not ready.
        if (!isV8Ready) {
            callback?.onReceiveValue(null)
            return
        }
        // A leading javascript: scheme is dropped. The result reaches the callback as its toString
        // text, and an object result is released only after the callback has read it.
        val result = v8.executeScript(js.removePrefix("javascript:"))
        callback?.onReceiveValue(result?.toString())
        if (result is V8Object) result.release()
    }

    open fun post(task: Runnable) {
        // Runs at once on the caller's thread, and delayed tasks also end up here.
        task.run()
    }

    open fun postDelay(delay: Long, task: Runnable) {
        // With a delay of 500, post(task) runs about 500 ms from now on the main looper, unless
        // cancel(task) removes it first.
        delayHandler.postAtTime({ post(task) }, task, SystemClock.uptimeMillis() + delay)
    }

    open fun cancel(task: Runnable) {
        delayHandler.removeCallbacksAndMessages(task)
    }

    open fun injectPackageJss(result: MutableList<Package>) {
        injectPackages(result)
    }

    override fun injectPackages(packages: List<Package>) {
        // Each path is also the script name V8 reports in errors. Files that are missing are
        // skipped, but every path is still reported as loaded.
        val scripts = getPackageJSs(packages)
        scripts.forEach { path ->
            evaluateScript(path)?.let { loadJavaScript(it, path) }
        }
        packageManager.onPackageJSLoadCompleted(scripts)
    }

    override fun evaluatePackages(packages: List<Package>, callback: ValueCallback<String>) {
        injectPackages(packages)
        // Loading is synchronous, so the callback fires right afterwards, always with null.
        callback.onReceiveValue(null)
    }

    override fun evaluateScript(path: String): String? {
        val file = File(appConfig.getMiniAppSourcePath(activity), path)
        return if (file.exists()) FileUtils.readFileText(file) else null
    }

    override fun executeJavaScript(script: String, callback: ValueCallback<String>?) {
        evaluateJavascript(script, callback)
    }

    override fun getJsBridgeManager(): String = "j2v8:${hashCode()}"

    override val bridgeTag: String get() = TAG

    override fun webInvoke(event: String?, params: String?, callbackId: String) {
        invoke(event, params, callbackId)
    }

    override fun callbackResult(event: String?, params: String?) {
        removeHandler(event, params)
    }

    override fun startEngine() {
    }

    override fun pauseEngine() {
    }

    override fun resumeEngine() {
    }

    override fun destroy() {
        onDestroy()
    }

    open fun createBigDataBuffer(length: Int) {
        // Releasing first means only one big buffer exists at a time.
        releaseBigDataBuffer()
        bigDataBuffer = V8ArrayBuffer(v8, length)
    }

    /** Copies length bytes of buffer to index; the full buffer goes to target. */
    open fun injectBigDataBuffer(target: String, buffer: ByteArray, index: Int, length: Int) {
        // Pieces that arrive with no buffer are dropped. Completion is judged only by a piece
        // reaching the end: with capacity 10, the pieces (0,4), (4,4) and (8,2) call target after
        // the third, because 8 + 2 >= 10.
        val arrayBuffer = bigDataBuffer ?: return
        arrayBuffer.position(index)
        arrayBuffer.put(buffer, 0, length)
        if (index + length >= arrayBuffer.capacity()) {
            callTarget(target, arrayBuffer)
        }
    }

    open fun releaseBigDataBuffer() {
        bigDataBuffer?.release()
        bigDataBuffer = null
    }

    open fun createZipDataBuffer(key: String, length: Int) {
        zipDataBuffers.remove(key)?.release()
        zipDataBuffers[key] = V8ArrayBuffer(v8, length)
    }

    open fun releaseZipDataBuffer() {
        zipDataBuffers.values.forEach { it.release() }
        zipDataBuffers.clear()
    }

    /** Each (name, value, encoding): binary values become ArrayBuffers, the rest text; target gets (id, entries). */
    open fun injectArrayBufferTriple(target: String, tripleList: List<Triple<String, Any, String>>, id: String) {
        val entries = V8Object(v8)
        tripleList.forEach { (name, value, encoding) -> addEntry(entries, name, value, encoding) }
        callTarget(target, id, entries)
        entries.release()
    }

    open fun injectArrayBufferMap(target: String, map: Map<String, Any>, encoding: String, id: String) {
        val entries = V8Object(v8)
        map.forEach { (name, value) -> addEntry(entries, name, value, encoding) }
        callTarget(target, id, entries)
        entries.release()
    }

    open fun createAudioDataBuffer(length: Int) {
        releaseAudioDataBuffer()
        audioDataBuffer = V8ArrayBuffer(v8, length)
        audioDataLength = 0
    }

    /** Appends a frame; target gets the buffer and whether it is the last. */
    open fun injectAudioDataBuffer(target: String, buffer: ByteArray, isLast: Boolean) {
        val arrayBuffer = audioDataBuffer ?: return
        arrayBuffer.position(audioDataLength)
        // Frames are clipped to the space left. With capacity 1000 and 900 bytes written, a
        // 300-byte frame copies 100, and later frames copy nothing but still reach target.
        val length = minOf(buffer.size, arrayBuffer.capacity() - audioDataLength)
        arrayBuffer.put(buffer, 0, length)
        audioDataLength += length
        // The whole buffer goes to target on every frame, not only on the last one.
        callTarget(target, arrayBuffer, isLast)
    }

    open fun releaseAudioDataBuffer() {
        audioDataBuffer?.release()
        audioDataBuffer = null
        audioDataLength = 0
    }

    private fun addEntry(entries: V8Object, name: String, value: Any, encoding: String) {
        // A byte array with no encoding, or with "binary", becomes a fresh ArrayBuffer. Other byte
        // arrays are decoded with the named charset, and any other value is sent as its text.
        if (value is ByteArray && (encoding.isEmpty() || encoding == "binary")) {
            val arrayBuffer = V8ArrayBuffer(v8, value.size)
            arrayBuffer.put(value)
            entries.add(name, arrayBuffer)
            arrayBuffer.release()
        } else {
            entries.add(name, if (value is ByteArray) String(value, charset(encoding)) else value.toString())
        }
    }

    private fun callTarget(target: String, vararg args: Any) {
        // The call is skipped with a warning when the runtime is not ready or target is not a
        // global function.
        if (!isV8Ready || v8.getType(target) != V8Value.V8_FUNCTION) {
            FLog.w(TAG, "no function $target in the service")
            return
        }
        val params = V8Array(v8)
        // V8Object and Boolean arguments are pushed as they are; anything else, such as the id, is
        // pushed as its text.
        args.forEach {
            when (it) {
                is V8Object -> params.push(it)
                is Boolean -> params.push(it)
                else -> params.push(it.toString())
            }
        }
        v8.executeVoidFunction(target, params)
        params.release()
    }

    companion object {
        private const val TAG = "J2V8Engine"
        private const val SERVICE_JS = "appservice.app.js"
    }
}
