package com.syvonix.lib.applet.canvas3

import com.syvonix.lib.applet.canvas.v8.binding.Bindable
import com.syvonix.lib.applet.canvas.v8.binding.annotations.BindingAnnotation

class CanvasStyle(
        private val onStyleChange: (CanvasStyle, String) -> Unit
) : com.syvonix.lib.applet.canvas.style.CanvasStyle, Bindable {

    companion object

    /**
     * Both start as empty strings. Each later set calls onStyleChange with the key that changed,
     * "width" or "height".
     */
    @field:BindingAnnotation(binding = true)
    override var width: String = ""
        set(value) {
            field = value
            onStyleChange(this, "width")
        }

    @field:BindingAnnotation(binding = true)
    override var height: String = ""
        set(value) {
            field = value
            onStyleChange(this, "height")
        }

}
