/*
 * Wraps an argument-free context command, such as closing a path or restoring state, in a
 * DrawAction factory, and each invocation builds a fresh action.
 */
package com.syvonix.lib.applet.canvas

import org.json.JSONArray

class ContextCommandFactory(
    private val command: (CanvasContext, Unit) -> Unit
) : () -> WebCanvasContext2D.DrawAction<Unit> {

    override fun invoke(): WebCanvasContext2D.DrawAction<Unit> {
        return object : WebCanvasContext2D.DrawAction<Unit> {
            /**
             * Any JSON arguments are ignored; parsing always succeeds with Unit.
             */
            override fun apply(data: JSONArray): WebCanvasContext2D.ActionResult<Unit> {
                return WebCanvasContext2D.ActionResult.success(Unit)
            }

            override fun invoke(context2D: CanvasContext, params: Unit) {
                command(context2D, params)
            }
        }
    }
}
