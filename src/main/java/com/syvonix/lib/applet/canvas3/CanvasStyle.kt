/*
 * Bindable canvas style whose binding-annotated width and height can be read anywhere but set only
 * inside the class; both start as empty strings.
 */
package com.syvonix.lib.applet.canvas3

import com.syvonix.lib.applet.canvas.v8.binding.Bindable
import com.syvonix.lib.applet.canvas.v8.binding.annotations.BindingAnnotation

class CanvasStyle(
        onStyleChange: (CanvasStyle, String) -> Unit
) : com.syvonix.lib.applet.canvas.style.CanvasStyle, Bindable {

    companion object

    @field:BindingAnnotation(binding = true)
    override var width: String
        private set

    @field:BindingAnnotation(binding = true)
    override var height: String
        private set

    init {
        this.width = ""
        this.height = ""
    }

}
