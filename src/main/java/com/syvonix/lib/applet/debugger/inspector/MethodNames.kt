package com.syvonix.lib.applet.debugger.inspector

/**
 * The DevTools methods the J2V8 debugger engine routes itself. Debugger.resume goes straight to
 * the messenger, since the V8 thread waits inside a pause for it; the hub keeps the debugger's
 * state from the other three, which then go on to V8 as any other message.
 */
class MethodNames private constructor() {

    fun directDispatchMethod(): String = "Debugger.resume"

    fun primaryHubMethod(): String = "Debugger.enable"

    fun secondaryHubMethod(): String = "Debugger.disable"

    fun tertiaryHubMethod(): String = "Runtime.runIfWaitingForDebugger"

    companion object {
        @JvmStatic
        val instance = MethodNames()
    }
}
