/*
 * Bindable holder of a private map from string keys to CanvasPair values.
 */
package com.syvonix.lib.applet.canvas3

import com.syvonix.lib.applet.canvas.v8.binding.Bindable

class CanvasStore : Bindable {

    companion object

    private val store = HashMap<String, CanvasPair>()
}
