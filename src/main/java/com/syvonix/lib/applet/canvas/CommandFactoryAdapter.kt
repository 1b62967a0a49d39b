/*
 * Adapts a no-argument DrawAction factory into an ActionDefinition, so each create() call returns
 * whatever the creator builds.
 */
package com.syvonix.lib.applet.canvas

class CommandFactoryAdapter(
    private val creator: () -> WebCanvasContext2D.DrawAction<*>
) :
    WebCanvasContext2D.ActionDefinition {

    override fun create(): WebCanvasContext2D.DrawAction<*> {
        return creator.invoke()
    }
}
