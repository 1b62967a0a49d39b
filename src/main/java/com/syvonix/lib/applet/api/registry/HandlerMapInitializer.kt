/*
 * Produces a new, empty, insertion-ordered map from names to actions each time it is invoked.
 */
package com.syvonix.lib.applet.api.registry

internal object HandlerMapInitializer : () -> LinkedHashMap<String, () -> Unit> {
    override fun invoke(): LinkedHashMap<String, () -> Unit> {
        return LinkedHashMap()
    }
}
