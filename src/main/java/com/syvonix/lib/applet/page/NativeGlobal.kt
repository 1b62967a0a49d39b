/*
 * Exposes a JavaScript bridge object, one per activity, that hands out canvases by id, converts
 * JavaScript number arrays into NIO buffers chosen by typed-array name, and logs a probe call. The
 * constructor is private, so other code gets an instance through getInstance, which looks it up in
 * an ActivityScope cache and passes a shared creator that builds a new instance for the given
 * activity.
 */
package com.syvonix.lib.applet.page

import android.webkit.JavascriptInterface
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas.CanvasManager
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.utils.ActivityScope
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.DoubleBuffer
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.LongBuffer
import java.nio.ShortBuffer

class NativeGlobal private constructor(val activity: FinAppHomeActivity) {
    companion object {
        private const val TAG = "NativeGlobal"
        private val nativeGlobalCache = ActivityScope<NativeGlobal>()
        fun getInstance(appHomeActivity: FinAppHomeActivity): NativeGlobal {
            return nativeGlobalCache.get(appHomeActivity) { NativeGlobalCreator.instance(appHomeActivity) }
        }

        private class NativeGlobalCreator private constructor() :
            (FinAppHomeActivity) -> NativeGlobal {
            companion object {
                /**
                 * One stateless creator is reused for every cache lookup.
                 */
                val instance = NativeGlobalCreator()
            }

            override fun invoke(activity: FinAppHomeActivity) =
                NativeGlobal(activity)
        }
    }


    @JavascriptInterface
    fun Canvas(canvasId: String): ICanvas {
        FLog.d(TAG, "Canvas create")
        // The `as` cast throws ClassCastException if the object returned for this id is not an
        // ICanvas.
        return CanvasManager.obtain(activity).getCanvas(canvasId) as ICanvas
    }

    @JavascriptInterface
    fun createArrayBuffer(type: String, data: DoubleArray): Buffer {
        // JS numbers arrive as doubles and are narrowed per typed-array name. Fractions truncate
        // toward zero, so 3.7 becomes 3 and -3.7 becomes -3. Bytes keep the low 8 bits (clamped
        // arrays first limit values to 0..255), so 200.0 is stored as -56, the same bits as unsigned 200.
        return when (type) {
            "Float32Array" -> {
                FloatBuffer.wrap(FloatArray(data.size) { data[it].toFloat() })
            }
            "Float64Array" -> {
                // Wraps the caller's array itself without copying, so later writes to data show
                // through the buffer; the other branches copy into new arrays.
                DoubleBuffer.wrap(data)
            }
            "Int8Array", "Uint8Array" -> {
                ByteBuffer.wrap(ByteArray(data.size) { data[it].toInt().toByte() })
            }
            "Uint8ClampedArray" -> {
                ByteBuffer.wrap(ByteArray(data.size) { data[it].coerceIn(0.0, 255.0).toInt().toByte() })
            }
            "Uint16Array", "Int16Array" -> {
                ShortBuffer.wrap(ShortArray(data.size) { data[it].toInt().toShort() })
            }
            "Uint32Array", "Int32Array" -> {
                // Going through Long keeps the low 32 bits, so 4294967295.0 becomes -1; a direct
                // toInt() would saturate to Int.MAX_VALUE instead.
                IntBuffer.wrap(IntArray(data.size) { data[it].toLong().toInt() })
            }
            "BigUint64Array", "BigInt64Array" -> {
                // toLong saturates outside the Long range and maps NaN to 0.
                LongBuffer.wrap(LongArray(data.size) { data[it].toLong() })
            }
            else -> {
                // Any name not listed above, including a different letter case, is rejected.
                throw IllegalArgumentException("Unsupported argument type($type)")
            }
        }
    }

    @JavascriptInterface
    fun helloWorld() {
        FLog.d(TAG, "helloWorld")
    }


}
