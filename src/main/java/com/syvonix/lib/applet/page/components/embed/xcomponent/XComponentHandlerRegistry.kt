/*
 * Stores XComponent handlers by key and builds new ones by reflection from a class name; removing
 * a key also destroys that handler's component, so clear tears down every stored handler.
 */
package com.syvonix.lib.applet.page.components.embed.xcomponent

class XComponentHandlerRegistry {

    private val handlers = mutableMapOf<String, AppletXComponentHandler>()

    fun createHandler(className : String?): AppletXComponentHandler? {
        var xComponentHandler: AppletXComponentHandler? = null
        if (className != null) {
            try {
                val handlerClass = Class.forName(className)
                // Needs a public no-arg constructor; any failure, including a failed cast, is
                // printed and yields null.
                xComponentHandler = handlerClass.newInstance() as AppletXComponentHandler
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return xComponentHandler
    }

    operator fun get(key: String): AppletXComponentHandler? {
        return handlers[key]
    }

    fun remove(key: String) {
        val handler = handlers.remove(key)
        handler?.destroyXComponent(handler.xParams, handler.host.activity, handler.xComponentView)
    }

    fun put(key: String, handler: AppletXComponentHandler) {
        handlers[key] = handler
    }

    fun clear() {
        // Keys are copied first so remove can change the map during the loop.
        handlers.keys.toList().forEach { remove(it) }
        handlers.clear()
    }

}
