/*
 * Exposes native helpers to page scripts through methods marked as JavascriptInterface: a log
 * probe, a canvas lookup by id, and conversion of a JavaScript typed array's numbers into a
 * matching java.nio buffer. Each instance is bound to one FinAppHomeActivity, which the canvas
 * lookup uses to reach its CanvasManager.
 */
package com.syvonix.lib.applet.service

import android.webkit.JavascriptInterface
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas.CanvasManager
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.DoubleBuffer
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.LongBuffer
import java.nio.ShortBuffer

class NativeGlobal private constructor(private val activity: FinAppHomeActivity) {

    companion object {

        private const val TAG = "NativeGlobal"
        private val nativeGlobalCache = HashMap<String, NativeGlobal>()

    }

    @JavascriptInterface
    fun helloWorld() {
        FLog.d(TAG, "helloWorld")
    }

    @JavascriptInterface
    fun Canvas(canvasId: String): ICanvas {
        FLog.d(TAG, "Canvas create")
        // The object from getCanvas is cast to ICanvas, so a value of any other type ends in a
        // ClassCastException.
        return CanvasManager.obtain(activity).getCanvas(canvasId) as ICanvas
    }

    /**
     * Numbers arrive as doubles whatever the typed array kind, and each branch narrows them; the
     * signed and unsigned kinds of one width share a branch.
     */
    @JavascriptInterface
    fun createArrayBuffer(type: String, data: DoubleArray): Buffer {
        return when (type) {
            "Int8Array", "Uint8Array", "Uint8ClampedArray" -> {
                val buffer = ArrayList<Byte>()
                // toInt truncates toward zero and toByte keeps the low 8 bits, so 300.0 becomes 44
                // and 255.0 becomes -1.
                data.forEach { d -> buffer.add(d.toInt().toByte()) }
                ByteBuffer.wrap(buffer.toByteArray())
            }
            "Uint16Array", "Int16Array" -> {
                val buffer = ArrayList<Short>()
                data.forEach { d -> buffer.add(d.toInt().toShort()) }
                ShortBuffer.wrap(buffer.toShortArray())
            }
            "Uint32Array", "Int32Array" -> {
                val buffer = ArrayList<Int>()
                data.forEach { d -> buffer.add(d.toInt()) }
                IntBuffer.wrap(buffer.toIntArray())
            }
            "BigUint64Array", "BigInt64Array" -> {
                val buffer = ArrayList<Long>()
                data.forEach { d -> buffer.add(d.toLong()) }
                LongBuffer.wrap(buffer.toLongArray())
            }
            "Float32Array" -> {
                val buffer = ArrayList<Float>()
                data.forEach { d -> buffer.add(d.toFloat()) }
                FloatBuffer.wrap(buffer.toFloatArray())
            }
            "Float64Array" -> {
                // wrap does not copy, so this buffer shares its storage with data.
                DoubleBuffer.wrap(data)
            }
            else -> {
                // Any other type name fails here.
                throw IllegalArgumentException("Unsupported argument type($type)")
            }
        }
    }


}
