/*
 * Stateless callback that calls recycle on a Style; StrokeStepFactory registers it as the recycle
 * hook.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.style.Style

internal object RecycleStyle : (Style) -> Unit {

    override fun invoke(style: Style) {
        style.recycle()
    }
}
