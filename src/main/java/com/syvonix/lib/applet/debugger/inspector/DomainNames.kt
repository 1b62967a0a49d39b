package com.syvonix.lib.applet.debugger.inspector

/** DevTools protocol calls of a domain that the JS engine's debugger drops instead of handing to V8. */
enum class DomainNames(private val domain: String) {

    /** The engine never starts waiting for a debugger, so the runtime's call to stop waiting is dropped. */
    runtime("Runtime.runIfWaitingForDebugger");

    fun domain(): String = domain
}
