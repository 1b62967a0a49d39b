/*
 * Provides an off-screen 2D drawing surface: an android.graphics.Canvas bound to its own ARGB_8888
 * bitmap, paired with an OffScreenCanvasContext that does the drawing. renderer() clears the
 * surface, lets the context draw onto this canvas, and then passes the context to the debug
 * overlay. Callers read the result through bitmap, which is built from the drawing bitmap by
 * Bitmap.createBitmap. The Activity is held weakly, and getContext() throws once it has been
 * collected.
 */
package com.syvonix.lib.applet.page.components.canvas.offscreen

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.getDensity
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext
import com.syvonix.lib.applet.page.components.canvas._2d.clear

import java.lang.ref.WeakReference

import org.json.JSONObject

class OffScreenCanvas(
    override val canvasId: String,
    context: Context,
    width: Int,
    height: Int
) : android.graphics.Canvas(), ICanvas {

    companion object {
        private const val TAG = "OffScreenCanvas"
    }

    /**
     * Held weakly so that the canvas does not keep the Activity alive.
     */
    private val contextRef = WeakReference(context)

    override fun getContext(): Context = contextRef.get()
        ?: throw IllegalStateException("Do not use a destroyed Canvas")

    /**
     * Initializers run in declaration order, so the context receives this before drawingBitmap
     * exists and before the init block binds it.
     */
    override val canvasContext = OffScreenCanvasContext(this)

    /**
     * Inside a getter, width is Canvas.getWidth() of the bound bitmap, not the constructor
     * parameter. For example, 720 px at density 2.0 gives 360 dp.
     */
    override val widthDp: Float
        get() = width / contextRef.get()!!.getDensity()

    override val heightDp: Float
        get() = height / contextRef.get()!!.getDensity()

    /**
     * Sized in pixels from the constructor arguments. A zero or negative size makes createBitmap
     * throw IllegalArgumentException.
     */
    private val drawingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    override val bitmap: Bitmap
        get() = Bitmap.createBitmap(drawingBitmap)

    init {
        // Binds the bitmap so that every draw on this canvas lands in drawingBitmap. This must
        // follow its creation above.
        setBitmap(drawingBitmap)
        OffScreenDebugger.setDebuggable(false)
        OffScreenDebugger.install(context as Activity)
    }

    override fun renderer() {
        // The 2D clear step runs before the context redraws onto this canvas.
        clear()
        canvasContext.onDraw(this)
        OffScreenDebugger.display(canvasContext)
    }

    /**
     * Both arguments are ignored, and the same context is returned for every type.
     */
    override fun getContext(type: String, jsonObject: JSONObject?): ICanvasContext {
        return canvasContext
    }

    /**
    * 调试窗口
    *
    * 获取当前Activity的DecorView，根据TAG往里添加一个ImageView，然后根据宽高居中FrameLayout.
    * 每次onDraw之后，根据TAG获取ImageView，重新设置Bitmap.
    *
    */
    object OffScreenDebugger {

        private const val DISPLAY_VIEW_TAG = "FIN_OFFSCREEN_CANVAS_DISPLAY_TAG"

        /**
         * Searches the whole decor view tree by tag and yields null when no overlay has been
         * added.
         */
        private fun getDisplayView(activity: Activity): ImageView? {
            return activity.window.decorView.findViewWithTag(DISPLAY_VIEW_TAG)
        }

        private var isDebuggable: Boolean = false

        fun setDebuggable(isDebuggable: Boolean) {
            this.isDebuggable = isDebuggable
        }

        private fun isActive(): Boolean {
            return false
        }

        private fun isInstalled(activity: Activity): Boolean {
            return getDisplayView(activity) != null
        }

        /**
         * Returns at once while isActive is false. Otherwise it pushes the live drawing bitmap
         * into an already installed overlay.
         */
        fun display(context: OffScreenCanvasContext) {
            if (!isActive()) {
                return
            }
            val activity = context.context as Activity
            if (isInstalled(activity)) {
                val displayView = getDisplayView(activity)
                displayView?.setImageBitmap((context.iCanvas as OffScreenCanvas).drawingBitmap)
            }
        }

        fun install(activity: Activity) {
            if (!isActive()) {
                return
            }
            if (isInstalled(activity)) {
                return
            }
            val mImageView = ImageView(activity)
            mImageView.tag = DISPLAY_VIEW_TAG

            val mBackground = GradientDrawable()
            mBackground.setStroke(
                1.dp2pixels(mImageView.context),
                Color.LTGRAY,
                4.dp2pixels(mImageView.context).toFloat(),
                2.dp2pixels(mImageView.context).toFloat())
            mImageView.background = mBackground
            val layoutParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER)
            (activity.window.decorView as FrameLayout).addView(mImageView, layoutParam)
        }
    }
}
