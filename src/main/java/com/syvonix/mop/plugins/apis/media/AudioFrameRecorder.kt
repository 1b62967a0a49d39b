/*
 * Collects audio frames from a caller and processes them on a dedicated looper thread. With a
 * J2V8Engine, it cuts the bytes into frameSize chunks and injects them into the engine. With any
 * other engine, it appends the bytes to a temp file and reports each full frame to the JS bridge
 * as a temp URL with an offset and size. start() creates the thread and the file, enqueueFrame()
 * posts buffers to the thread's handler, and stop() or the last frame posts an arg1 = -1 message
 * that closes the stream and quits the looper. The handler is published from the new thread, so
 * enqueueFrame() calls made before it exists do nothing.
 */
package com.syvonix.mop.plugins.apis.media

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.StatFs

import kotlin.concurrent.thread

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.service.j2v8.J2V8Engine
import com.syvonix.lib.applet.utils.FinFileResourceUtil

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue

import org.json.JSONObject

class AudioFrameRecorder(
    private val host: Host,
    private val useWebBridge: Boolean
) {
    private var outputStream: FileOutputStream? = null
    private var tempFile: File? = null
    /**
     * Free bytes on the data partition, read once at start(). File writes are refused once the
     * temp file reaches half of this.
     */
    private var availableSpace: Long = 0L
    private var handler: Handler? = null
    private val audioQueue = LinkedBlockingQueue<ByteArray>()
    /**
     * Reused chunk for the J2V8 path. It is reallocated whenever frameSize changes, which discards
     * any bytes already buffered.
     */
    private var frameBuffer: ByteBuffer? = null
    private var isJ2V8Engine = false
    private var isRecording = false

    fun start() {
        if (isRecording) {
            return
        }
        isRecording = true
        // Fixed for the whole session, this flag picks between the engine-injection path and the
        // temp-file path in handleMessage.
        isJ2V8Engine = host.jsEngine is J2V8Engine

        if (!isJ2V8Engine) {
            val tempFinFile = FinFileResourceUtil.getTempFinFile(
                host.activity,
                host.appConfig,
                "${System.currentTimeMillis()}_audioframe.tmp"
            )
            if (tempFinFile.exists()) {
                tempFinFile.delete()
            }
            // Append mode, on a file deleted just before, so each session starts from an empty
            // file.
            outputStream = FileOutputStream(tempFinFile, true)
            tempFile = tempFinFile
            availableSpace = StatFs(Environment.getDataDirectory().absolutePath).availableBytes
        }

        audioQueue.clear()
        startRecordingThread()
    }

    fun stop() {
        // The current stream travels as obj, so the looper thread can still close it after
        // clearState() below nulls the field.
        handler?.sendMessage(handler!!.obtainMessage().apply { arg1 = -1; obj = outputStream })
        isRecording = false
        tempFile?.delete()
        clearState()
    }

    fun enqueueFrame(buffer: ByteArray?, frameSize: Long, isLastFrame: Boolean) {
        handler?.let {
            // The first buffer is only held. Every later call adds its buffer and posts the oldest
            // one, so delivery runs one frame behind.
            if (audioQueue.isEmpty() && buffer != null && !isLastFrame) {
                audioQueue.add(buffer)
                return
            }
            if (buffer != null) {
                audioQueue.add(buffer)
            }
            // On the last frame this drains the queue and flags isLastFrame only on the final
            // message. For calls A, B, C(last): A is held, B posts A, and C posts B (false) and
            // then C (true).
            do {
                val message = it.obtainMessage()
                message.obj = audioQueue.poll()
                val bundle = Bundle()
                bundle.putLong("frameSize", frameSize)
                bundle.putBoolean("isLastFrame", isLastFrame && audioQueue.isEmpty())
                message.data = bundle
                message.sendToTarget()
            } while (isLastFrame && audioQueue.isNotEmpty())
        }
    }

    private fun startRecordingThread(): Thread = thread {
        Looper.prepare()
        Looper.myLooper()?.let { looper ->
            var offset = 0L
            handler = object : Handler(looper) {
                override fun handleMessage(msg: Message) {
                    if (msg.arg1 == -1) {
                        outputStream?.let { stream ->
                            outputStream = null
                            stream.close()
                        }
                        (msg.obj as? FileOutputStream)?.close()
                        // The field is cleared only if no newer handler has replaced this one.
                        if (handler === this) {
                            handler = null
                        }
                        looper.quit()
                        return
                    }

                    val buffer = msg.obj as? ByteArray ?: return@handleMessage
                    val frameSize = msg.data.getLong("frameSize")
                    val isLastFrame = msg.data.getBoolean("isLastFrame")

                    if (frameBuffer?.limit() != frameSize.toInt()) {
                        frameBuffer = ByteBuffer.allocate(frameSize.toInt())
                    }

                    if (isJ2V8Engine) {
                        if (isLastFrame) {
                            // The partial chunk plus the whole final buffer are sent together
                            // without splitting.
                            injectAudioData(frameBuffer!!.array().copyOf(frameBuffer!!.position()) + buffer, true)
                        } else {
                            if (frameBuffer!!.remaining() >= buffer.size) {
                                frameBuffer!!.put(buffer)
                            } else {
                                // With frameSize 4 and two 3-byte buffers, the first fills 3
                                // bytes. The second puts 1 byte, injects 4 bytes, rewinds and
                                // stores the other 2. The leftover must fit in one frame, or put
                                // throws BufferOverflowException.
                                val pos = frameBuffer!!.remaining()
                                frameBuffer!!.put(buffer, 0, pos)
                                injectAudioData(frameBuffer!!.toByteArray(), false)
                                frameBuffer!!.rewind()
                                frameBuffer!!.put(buffer, pos, buffer.size - pos)
                            }
                        }
                    } else {
                        // Reports failure and drops the buffer once the temp file uses half the
                        // space measured at start.
                        if ((tempFile?.length() ?: 0L) >= availableSpace / 2) {
                            val result = JSONObject()
                            result.put("errMsg", "onFrameRecorded:fail frame cache is up to limit")
                            sendToJSBridge(result)
                            return
                        }
                        outputStream?.write(buffer)
                        outputStream?.flush()

                        val file = tempFile ?: return

                        // With frameSize 1000, offset 0 and a file of 1500 bytes, this reports
                        // offset 0 and size 1000, then offset becomes 1000. The last frame reports
                        // every remaining byte.
                        val length = file.length() - offset
                        if (length < frameSize && !isLastFrame) {
                            return
                        }

                        val url = FinFileResourceUtil.createTempUrl(
                            file,
                            "offset" to offset.toString(),
                            "frameSize" to if (isLastFrame) length.toString() else frameSize.toString(),
                            "event" to "onFrameRecorded"
                        )

                        val result = JSONObject()
                        result.put("data", JSONObject().apply {
                            put("url", url)
                            put("isLastFrame", isLastFrame)
                        })
                        result.put("method", "onFrameRecorded")

                        sendToJSBridge(result)
                        offset += frameSize

                    }

                    if (isLastFrame) {
                        scheduleTempFileDeletion()
                    }
                }
            }
            Looper.loop()
        }
    }

    /**
     * A buffer of the same size is created before injection under the "recorderManager" name.
     */
    private fun injectAudioData(buffer: ByteArray, isLastFrame: Boolean) {
        val jsEngine = host.jsEngine as J2V8Engine
        jsEngine.createAudioDataBuffer(buffer.size)
        jsEngine.injectAudioDataBuffer("recorderManager", buffer, isLastFrame)
    }

    /**
     * Copies indexes 0 until limit with absolute reads, so the current position is ignored.
     */
    private fun ByteBuffer.toByteArray(): ByteArray {
        val byteArray = ByteArray(this.limit())
        for (i in 0 until this.limit()) {
            byteArray[i] = this[i]
        }
        return byteArray
    }

    /**
     * This runs on the looper thread, so the close message is handled after the current one. File
     * deletion and state clearing run on the main looper 1000 ms later.
     */
    private fun scheduleTempFileDeletion() {
        handler?.sendMessage(handler!!.obtainMessage().apply { arg1 = -1 })
        isRecording = false
        Handler(Looper.getMainLooper()).postDelayed({
            tempFile?.delete()
            clearState()
        }, 1000)
    }

    private fun clearState() {
        audioQueue.clear()
        frameBuffer = null
        outputStream = null
        tempFile = null
        handler = null
    }

    /**
     * Sends every event as "onRecorderManager", to the web bridge or the service bridge depending
     * on useWebBridge.
     */
    private fun sendToJSBridge(await: JSONObject) {
        if (useWebBridge) {
            host.sendToWebJSBridge("onRecorderManager", await.toString(), -1)
        } else {
            host.sendToServiceJSBridge("onRecorderManager", await.toString())
        }
    }

    companion object
}
