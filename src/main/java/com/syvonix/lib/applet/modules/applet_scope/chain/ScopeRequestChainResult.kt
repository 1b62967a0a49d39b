package com.syvonix.lib.applet.modules.applet_scope.chain

/** The outcome of one scope request, handed to the chain's callback by the node that ends it. */
class ScopeRequestChainResult {
    var allow: Boolean = false
}
