package com.syvonix.lib.applet.debugger.inspector

/** The DevTools domains the J2V8 debugger engine tells apart in the messages DevTools sends. */
enum class DomainNames(private val domain: String) {
    runtime("Runtime"),
    debugger("Debugger");

    fun domain(): String = domain
}
