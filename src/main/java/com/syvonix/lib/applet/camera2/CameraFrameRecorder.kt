/*
 * Records camera frames either into the JavaScript engine's big-data buffer, when the host engine
 * is a J2V8AsyncEngine, or into an append-only temp cache file whose byte ranges are handed to the
 * service JS bridge as temp URLs. start() picks the mode, prepares the file and its size budget,
 * and launches a worker looper thread. submitFrame() posts each frame to that looper, where it is
 * injected or written, and in file mode a (url, width, height) triple is queued in pendingFrames.
 * requestNextFrame() threads drain that queue into "cameraFrameListener" bridge events. stop()
 * queues a stop message behind pending frames, clears recording, and deletes the cache file a
 * second later unless recording has restarted.
 */
package com.syvonix.lib.applet.camera2

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.StatFs

import androidx.fragment.app.FragmentActivity

import com.syvonix.lib.applet.api.ApiBase
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.screenOrientation
import com.syvonix.lib.applet.service.j2v8.J2V8AsyncEngine
import com.syvonix.lib.applet.service.j2v8.J2V8Engine
import com.syvonix.lib.applet.utils.FinFileResourceUtil
import com.syvonix.lib.applet.utils.MainHandler

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread

import org.json.JSONObject

internal class CameraFrameRecorder(private val host: Host, private val event: String) {

    private val activity: FragmentActivity
    /**
     * Holds (temp URL, width, height) per written frame. It is filled only in file mode, by the
     * worker thread, and drained by requestNextFrame threads, so a blocking deque is used for
     * cross-thread handoff.
     */
    private val pendingFrames = LinkedBlockingDeque<Triple<String, Int, Int>>()
    /**
     * Volatile because it is assigned in start() on the caller's thread and read, written and
     * nulled on the worker thread.
     */
    @Volatile
    private var outputStream: FileOutputStream? = null
    /**
     * Volatile because requestNextFrame threads poll it to decide whether to keep waiting for
     * frames.
     */
    @Volatile
    private var recording: Boolean = false
    private var cacheFile: File? = null
    /**
     * Free space on the data partition, sampled at start(). The cache file may grow to half of
     * this value.
     */
    private var availableBytes = 0L
    private var handler: Handler? = null
    /**
     * frameWidth and frameHeight hold the largest frame size the engine buffer was sized for. Both
     * are reset to 0 on each start.
     */
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0
    /**
     * Fixed for the session in start(), but the worker thread checks host.jsEngine again for every
     * message.
     */
    private var engineFrames: Boolean = false

    init {
        activity = host.activity
    }

    fun isRecording(): Boolean {
        return recording
    }

    @Throws(FileNotFoundException::class)
    fun start() {
        // A second start while recording does nothing, so the file and worker are never replaced
        // mid-session.
        if (recording) {
            return
        }
        engineFrames = (host.jsEngine is J2V8AsyncEngine)
        frameWidth = 0
        frameHeight = 0
        if (!engineFrames) {
            val file = FinFileResourceUtil.getTempFinFile(activity, host.appConfig, CAMERA_FRAME)
            // Deleting first and then opening in append mode gives each session an empty file, so
            // frame offsets start at 0.
            if (file.exists()) {
                file.delete()
            }
            outputStream = FileOutputStream(file, true)
            cacheFile = file
            // Example: 8 GB free means frames are refused once the cache file reaches 4 GB.
            val availableBytes = StatFs(Environment.getDataDirectory().absolutePath).availableBytes
            this.availableBytes = availableBytes
            // Drops triples left from an earlier session, because they point at offsets in a file
            // that was just truncated.
            pendingFrames.clear()
        }

        // The handler is assigned later on the worker thread, so frames submitted right after
        // start() can find it still null and are dropped.
        startWorkerThread()
        recording = true
    }

    // Frames are processed on a dedicated looper thread until a stop message arrives.
    private fun startWorkerThread() {
        thread {
            Looper.prepare()
            Looper.myLooper()?.let {
                handler = object :
                    Handler(it) {
                    override fun handleMessage(msg: Message) {
                        // Frame messages never set arg1, so only stop() messages match here.
                        if (msg.arg1 == MSG_TYPE_STOP) {
                            if ((host.jsEngine is J2V8AsyncEngine)) {
                                (host.jsEngine as J2V8AsyncEngine).releaseBigDataBuffer()
                            }
                            (msg.obj as? FileOutputStream)?.let {
                                // The field is cleared only if it still holds this stream, so a
                                // stream opened by a later start() is kept.
                                if (outputStream === it) {
                                    outputStream = null
                                }
                                it.close()
                            }
                            // Quitting the looper ends the worker thread. When handler still points
                            // here it is cleared, so later submitFrame and stop calls become no-ops.
                            if (handler === this) {
                                handler = null
                            }
                            looper.quit()
                        } else {
                            val data = msg.obj as? ByteArray
                            val deviceOrientation = msg.data.getInt("deviceOrientation")
                            val width = msg.data.getInt("width")
                            val height = msg.data.getInt("height")
                            if ((host.jsEngine is J2V8AsyncEngine)) {
                                if (data != null) {
                                    pushFrameToEngine(data, width, height)
                                }
                            } else {
                                // Quota check. An over-limit frame is dropped and a failure event
                                // is sent, but the looper keeps running for later messages.
                                if ((cacheFile?.length() ?: 0L) >= availableBytes / 2) {
                                    sendToBridge(JSONObject().apply {
                                        put("errMsg", "$event:fail frame cache is up to limit")
                                    })
                                    return
                                }

                                data?.let {
                                    outputStream?.write(it)
                                    outputStream?.flush()
                                    cacheFile?.let { cacheFile ->
                                        val skip = cacheFile.length() - it.size

                                        // skip is this frame's start offset in the file: its
                                        // length after appending minus the frame size. Example:
                                        // with 100-byte frames, the first gives 100-100=0 and the
                                        // second gives 200-100=100. The width and height values
                                        // are reported as both the origin size and the output
                                        // size.
                                        val urlParams = arrayOf(
                                            "skip" to skip.toString(),
                                            "length" to data.size.toString(),
                                            "deviceOrientation" to deviceOrientation.toString(),
                                            "originWidth" to width.toString(),
                                            "originHeight" to height.toString(),
                                            "width" to width.toString(),
                                            "height" to height.toString(),
                                            "event" to event
                                        )
                                        val frameUrl = FinFileResourceUtil.createTempUrl(
                                            cacheFile,
                                            *urlParams
                                        )
                                        pendingFrames.put(Triple(frameUrl, width, height))

                                        // Only the session's first frame triggers a delivery on
                                        // its own. Later frames reach the bridge only when
                                        // requestNextFrame is called again.
                                        if (skip == 0L) {
                                            requestNextFrame(null)
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

                // Blocks this thread, dispatching messages in order, until the stop branch quits
                // the looper.
                Looper.loop()
            }
        }
    }

    /**
     * Runs on a new thread per call. The loop waits up to about 2 s for a frame, then keeps
     * waiting only while recording.
     */
    fun requestNextFrame(callback: ICallback?) {
        thread {
            var count = 0
            while (count < 10) {
                if (pendingFrames.isEmpty()) { // wait for frame
                    Thread.sleep(200)
                }
                count++
            }
            // A non-blocking poll comes first. The loop then waits in 200 ms slices and stops once
            // recording is false, so a stop ends the thread while the queue is empty.
            var pair = pendingFrames.poll()
            while (pair == null && recording) {
                pair = pendingFrames.poll(200, TimeUnit.MILLISECONDS)
            }
            if (pair == null) {
                return@thread
            }

            sendToBridge(JSONObject().apply {
                put("url", pair.first)
                put("width", pair.second)
                put("height", pair.third)
            })
            activity.runOnUiThread {
                // The callback is completed on the UI thread, and only if it is an InvokeCallback
                // that has not already completed.
                if (callback != null && callback is ApiBase.InvokeCallback && !callback.isCompleted()) {
                    callback.onSuccess(apiOk("cameraFrameListenerRemove"))
                }
            }
        }
    }

    private fun sendToBridge(data: JSONObject) {
        // Frame URLs and the cache-limit failure both go out as the same "cameraFrameListener"
        // event.
        host.sendToServiceJSBridge("cameraFrameListener", data.toString(), 0, null)
    }

    fun stop() {
        handler?.let {
            val message = it.obtainMessage()
            message.arg1 = MSG_TYPE_STOP
            // Carrying the current stream in the message lets the worker close the stream this
            // session opened. It runs after frames already queued ahead of it have been written.
            message.obj = outputStream
            message.sendToTarget()
        }

        // Cleared immediately, so waiting requestNextFrame threads exit on their next poll
        // timeout.
        recording = false

        // If start() runs again within this second, recording is true and the file is kept.
        MainHandler.getHandler().postDelayed({
            if (!recording) {
                cacheFile?.delete()
            }
        }, 1000)
    }

    fun submitFrame(rawFrame: ByteArray, weight: Int, height: Int) {
        if (engineFrames) {
            val engine = host.jsEngine as J2V8Engine
            // The buffer is regrown at 4 bytes per pixel whenever either dimension exceeds the
            // stored one. Example: 640x480 allocates 1,228,800 bytes, and a following 480x640
            // frame allocates again because its height is larger.
            if (weight > frameWidth || height > frameHeight) {
                engine.createBigDataBuffer(weight * height * 4)
                frameWidth = weight
                frameHeight = height
            }
        }

        handler?.let {
            val message = it.obtainMessage()
            message.obj = rawFrame
            val bundle = Bundle()
            bundle.putInt("width", weight)
            bundle.putInt("height", height)
            // Orientation is sampled on the submitting thread when the frame is posted, not when
            // it is processed.
            bundle.putInt("deviceOrientation", activity.screenOrientation())
            message.data = bundle
            message.sendToTarget()
        }
    }

    private fun pushFrameToEngine(data: ByteArray?, width: Int, height: Int) {
        val engine = host.jsEngine as J2V8AsyncEngine
        // The whole array is injected under the "camera" key, starting at offset 0.
        data?.let { engine.injectBigDataBuffer("camera", it, 0, it.size) }
    }

    companion object {
        /**
         * Negative so it cannot match the arg1 of frame messages, which is never set.
         */
        private const val MSG_TYPE_STOP = -1
        private const val CAMERA_FRAME = "cameraframe.tmp"
    }

}
