/*
 * An Android view that script running in a V8 runtime sees as a canvas element, and that registers
 * itself with a per-activity CanvasHostManager. bindToV8 must run before v8 or myBinding is read,
 * because it stores the runtime and installs the global "canvas" and "console" objects.
 * createBinding builds the element object that script sees, reporting the view's size in dp. The
 * bound style calls back into the view to resize its layout when script sets width or height.
 */
package com.syvonix.lib.applet.canvas3

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Object
import com.syvonix.lib.applet.canvas.BaseCanvasView
import com.syvonix.lib.applet.canvas.style.CanvasStyle
import com.syvonix.lib.applet.canvas3.CanvasStyle as WebCanvasStyle
import com.syvonix.lib.applet.canvas.v8.binding.Bindable
import com.syvonix.lib.applet.canvas.v8.binding.annotations.BindingAnnotation
import com.syvonix.lib.applet.canvas.v8.bridge.V8ObjectBinder
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.ext.justAs
import com.syvonix.lib.applet.modules.ext.pixels2dp
import com.syvonix.lib.applet.utils.MutableSizeF

class WebCanvasView(
    context: Context
) : BaseCanvasView(context), CanvasHost, Bindable {

    private lateinit var canvasContext: V8CanvasContext

    private lateinit var v8inner: V8

    override val v8: V8
        get() = v8inner

    /**
     * A non-empty id can be set only once, and any later assignment throws. Each assignment that
     * gets through calls putIfAbsent on the manager.
     */
    override var canvasId: String = ""
        set(value) {
            if (field.isNotEmpty()) {
                throw IllegalArgumentException("Changing canvas id is not allowed")
            }
            field = value
            CanvasHostManager.getInstance(context.justAs<FinAppHomeActivity>()).putIfAbsent(this)
        }

    // View size in dp, captured on first use.
    private val viewport by lazy {
        // The value is fixed after first access, so later resizes do not change the reported dp
        // size or the pixel ratios.
        MutableSizeF(
            width.pixels2dp(context), height.pixels2dp(context)
        )
    }

    override val bitmap: Bitmap
        get() {
            return canvasContext.bitmap
        }

    override val pixelRatioX: Float
        get() {
            // Physical pixels per dp, for example 1080 px over a 360 dp viewport gives 3.0.
            return width.toFloat() / viewport.width.toFloat()
        }

    override val pixelRatioY: Float
        get() {
            return height.toFloat() / viewport.height.toFloat()
        }

    override fun bindToV8(v8: V8) {
        v8inner = v8
        // Binds this view's annotated members into a new object and publishes it as the global
        // "canvas". Closing releases only the Java handle, while the global keeps the object.
        V8Object(v8).also {
            V8ObjectBinder.bind(it, this)
            v8.add("canvas", it)
            it.close()
        }
        // A fresh CanvasStore backs the global "console" object.
        val store = CanvasStore()
        V8Object(v8).also { ob ->
            V8ObjectBinder.bind(ob, store)
            v8.add("console", ob)
            ob.close()
        }
    }

    override fun getStyle(): WebCanvasStyle = style

    // Resizes the view when the script changes the style's width or height.
    @field:BindingAnnotation(binding = true)
    private val style = WebCanvasStyle { s, key ->
        when (key) {
            "width" -> applyLayoutSize(CanvasStyle.resolveWidth(s, context), height)
            "height" -> applyLayoutSize(width, CanvasStyle.resolveHeight(s, context))
        }
    }

    override val careForFieldKeys: Array<String>
        get() = arrayOf("width", "height")

    override fun createBinding(v8: V8): V8Object {
        val binding = super<Bindable>.createBinding(v8)
        val widthDp = viewport.width.toDouble()
        val heightDp = viewport.height.toDouble()
        Log.d(
            "V8WebCanvasView",
            "getMyBinding apply widthDp=$widthDp heightDp=$heightDp"
        )
        // The id is added only while no type has been bound and an id exists, and "canvas" is the
        // default type. Width and height are always written in dp.
        if (!binding.contains("type") && canvasId.isNotEmpty()) {
            binding.add("id", canvasId)
        }
        if (!binding.contains("type")) {
            binding.add("type", "canvas")
        }
        binding.add("width", widthDp)
        binding.add("height", heightDp)
        binding.add("clientWidth", widthDp)
        binding.add("clientHeight", heightDp)
        return binding
    }

    /**
     * Each read builds a new V8Object, which the caller must close.
     */
    val myBinding: V8Object get() = createBinding(v8)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CanvasHostManager.getInstance(context.justAs<FinAppHomeActivity>())
            .register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!context.justAs<FinAppHomeActivity>().isDestroyed) {
            CanvasHostManager.getInstance(context.justAs<FinAppHomeActivity>())
                .remove(this)
        }
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    private fun applyLayoutSize(width: Int, height: Int) {
        // Posting defers the change to the view's UI thread, wherever the style callback runs.
        post {
            layoutParams.also {
                it.width = width
                it.height = height
            }
            requestLayout()
        }
    }

    companion object
}
