package com.syvonix.lib.applet.debugger.inspector

/** The DevTools methods that the JS engine's debugger routes apart from the rest. */
class MethodNames private constructor() {

    /** Handed to V8 at once from any thread: it must reach V8 while V8 waits paused at a breakpoint. */
    fun resumeMethod(): String = "Debugger.resume"

    /** Seen by [InspectorHub] (the session's debugger state) before they go to V8. */
    fun enableMethod(): String = "Debugger.enable"

    fun setBreakpointByUrlMethod(): String = "Debugger.setBreakpointByUrl"

    fun removeBreakpointMethod(): String = "Debugger.removeBreakpoint"

    companion object {
        @JvmStatic
        val instance = MethodNames()
    }
}
