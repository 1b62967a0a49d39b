package com.syvonix.lib.applet.debugger.session

/**
 * DevTools methods that the debug session acts on itself. NETWORK_SHARED turns the JS engine's
 * debugger on (the engine's message 4, MSG_DEBUGGER_ENABLE).
 */
enum class DebuggerMethod(private val method: String) {
    NETWORK_SHARED("Debugger.enable");

    fun methodName(): String = method
}
