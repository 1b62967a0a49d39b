package com.syvonix.lib.applet.modules.applet_scope.chain

/** Told once when a scope request leaves the chain. */
interface IScopeRequestChainCallback {
    fun onRequestDone(result: ScopeRequestChainResult)
}
