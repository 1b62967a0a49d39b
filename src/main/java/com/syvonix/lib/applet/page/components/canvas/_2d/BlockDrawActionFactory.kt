/*
 * Adapts a lambda into an OnDrawActionFactory, so each step it builds carries the method name it
 * was created for.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionFactory
import org.json.JSONArray

class BlockDrawActionFactory(
        private val block: (String, JSONArray) -> DrawStep
) : OnDrawActionFactory {

    override fun create(method: String, data: JSONArray): DrawStep {
        return block.invoke(method, data).also {
            // The name is set after the block runs, so it replaces any name the block gave the
            // step.
            it.name = method
        }
    }
}
