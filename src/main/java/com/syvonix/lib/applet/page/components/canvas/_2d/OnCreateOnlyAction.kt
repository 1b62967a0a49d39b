/*
 * Draw action that runs only a callback with the paint during onCreate, and uses the adapter's
 * defaults for the other stages.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionAdapter

internal class OnCreateOnlyAction(
        private val onCreateCallback: (paint: MyPaint) -> Unit
) : OnDrawActionAdapter() {

    override fun onCreate(paint: MyPaint) {
        onCreateCallback.invoke(paint)
    }
}
