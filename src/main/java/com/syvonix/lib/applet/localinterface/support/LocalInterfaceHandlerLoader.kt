package com.syvonix.lib.applet.localinterface.support

import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.api.ILocalInterfaceAppletHandler

/**
 * The handler that serves local-interface applets (their info, framework and packages), made from
 * the class name set in FinAppConfig.localInterfaceAppletHandlerClass. One instance per class name.
 */
object LocalInterfaceHandlerLoader {

    private val handlers = HashMap<String, ILocalInterfaceAppletHandler>()

    /** Null when no class is set, or when it can't be made into a handler. */
    @Synchronized
    fun loadHandler(className: String?): ILocalInterfaceAppletHandler? {
        if (className.isNullOrBlank()) return null
        handlers[className]?.let { return it }
        return try {
            (Class.forName(className).getDeclaredConstructor().newInstance() as ILocalInterfaceAppletHandler)
                .also { handlers[className] = it }
        } catch (e: Exception) {
            FLog.e("LocalInterfaceHandlerLoader", "loadHandler $className failed", e)
            null
        }
    }
}
