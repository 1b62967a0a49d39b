/*
 * Reads a stroked text's JSON arguments into a Canvas2DContext.Text: the text at index 0, position
 * at 1 and 2, max width at 3.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.modules.ext.orIfNaN
import org.json.JSONArray

internal class StrokeTextExtra(private val data: JSONArray) : () -> Canvas2DContext.Text {
    override fun invoke() = data.run {
        val text = getString(0)
        val x = optDouble(1).toFloat()
        val y = optDouble(2).toFloat()
        // A missing index 3 comes back from optDouble as NaN, which orIfNaN turns into -1.
        val maxWidth = optDouble(3).orIfNaN(-1F).toFloat()
        Canvas2DContext.Text(text, x, y, maxWidth)
    }
}
