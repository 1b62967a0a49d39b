/*
 * Builds an ActionDefinition from a separate parser function and command function. Each create()
 * returns a new DrawAction whose apply runs the parser on the JSON arguments and whose invoke
 * hands a value to the command.
 */
package com.syvonix.lib.applet.canvas

import org.json.JSONArray

class CommandWrapper(
    private val parser: (JSONArray) -> WebCanvasContext2D.ActionResult<Any?>,
    private val command: (CanvasContext, Any?) -> Unit
) : WebCanvasContext2D.ActionDefinition {

    override fun create(): WebCanvasContext2D.DrawAction<*> {
        // Both halves are typed Any?, so the parser's result type must match what the command
        // expects; nothing here checks that pairing.
        return object : WebCanvasContext2D.DrawAction<Any?> {
            override fun apply(data: JSONArray): WebCanvasContext2D.ActionResult<Any?> {
                return parser(data)
            }

            override fun invoke(context2D: CanvasContext, params: Any?) {
                command(context2D, params)
            }
        }
    }
}
