/*
 * Image pattern style that loads a bitmap by URL or local path and wraps it in a shader tiled by
 * the mode. The first fill or stroke request starts an asynchronous load and meanwhile gives the
 * paint a shader over a 1x1 placeholder. When the image arrives, the real shader is cached and
 * applied on the main thread and the canvas is invalidated to redraw. Later requests apply the
 * cached shader without invalidating.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.style

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Shader
import android.webkit.URLUtil
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint
import com.syvonix.lib.applet.utils.MainHandler

class PatternStyle(
    canvasContext: Canvas2DContext,
    type: String,
    path: String,
    val mode: String
) : Style(canvasContext, type) {
    /**
     * Network URLs are loaded as given; anything else is resolved to a local absolute file path,
     * which requires the canvas context's context to be a FinAppHomeActivity or the cast throws.
     */
    private val realPath = if (URLUtil.isNetworkUrl(path)) {
        path
    } else {
        (canvasContext.context as FinAppHomeActivity).configProvider.appConfig.getLocalFileAbsolutePath(
            canvasContext.context,
            path
        )
    }
    private var bitmapShader: BitmapShader? = null
    private var bitmap: Bitmap? = null
    private var placeholderBitmap: Bitmap? = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    private var placeholderShader: BitmapShader? = null
    private var isRequesting = false

    private fun loadResource(
        onPlaceholder: (shader: Shader) -> Unit,
        callback: (shader: Shader, await: Boolean) -> Unit
    ) {
        bitmapShader?.let {
            callback(it, false)
            return
        }
        // While a load is pending, further requests return without touching the paint, so it keeps
        // the shader set earlier.
        if (isRequesting) return
        // repeat-x repeats horizontally and clamps vertically, repeat-y the reverse; any other
        // mode throws when a shader is first built.
        val createBitmapShader: (bitmap: Bitmap) -> BitmapShader = {
            when (mode) {
                "repeat" -> BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                "repeat-x" -> BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
                "repeat-y" -> BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT)
                "no-repeat" -> BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                else -> throw IllegalArgumentException("Unknown mode when create PatternStyle")
            }
        }
        isRequesting = true
        placeholderBitmap?.let {
            placeholderShader = createBitmapShader(it)
            placeholderShader?.let { s -> onPlaceholder(s) }
        }
        ImageLoader.get(canvasContext.context).load(realPath, object : BitmapCallback {
            override fun onLoadSuccess(r: Bitmap) {
                isRequesting = false
                val res = Bitmap.createScaledBitmap(r, r.width, r.height, false)
                bitmap = res
                // Shader creation and the callback are posted to the main handler, so the paint
                // update and invalidate run there.
                MainHandler.getHandler().post {
                    isRequesting = false
                    bitmapShader = createBitmapShader(res)
                    callback(bitmapShader!!, true)
                    placeholderShader = null
                }
            }

            // Clearing the flag lets the next request start a new load and set the placeholder
            // again.
            override fun onLoadFailure() {
                isRequesting = false
            }
        })
    }

    /**
     * bitmapShader is not cleared, so a loaded shader is still reused, while a request before any
     * load succeeds now skips the placeholder.
     */
    override fun recycle() {
        placeholderShader = null
        placeholderBitmap?.recycle()
        placeholderBitmap = null
        bitmap = null
    }

    override fun setFillStyle(context: Context, paint: MyPaint) {
        loadResource({
            paint.setFillStyle(it)
        }, { s, await ->
            paint.setFillStyle(s)
            if (await) {
                canvasContext.invalidate()
            }
        })
    }

    override fun setStrokeStyle(context: Context, paint: MyPaint) {
        loadResource({
            paint.setStrokeStyle(it)
        }, { s, await ->
            paint.setStrokeStyle(s)
            if (await) {
                canvasContext.invalidate()
            }
        })
    }

    companion object {
        private val TAG = "PatternStyle"
    }
}
