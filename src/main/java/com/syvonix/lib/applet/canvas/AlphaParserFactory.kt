/*
 * Supplies a new AlphaParser on each call, as a no-argument factory function.
 */
package com.syvonix.lib.applet.canvas

object AlphaParserFactory : () -> AlphaParser {

    override fun invoke(): AlphaParser {
        return AlphaParser()
    }
}
