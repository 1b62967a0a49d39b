/*
 * Links nodes into a chain and starts a request at its head.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain

import com.syvonix.lib.applet.modules.applet_scope.chain.node.AbsScopeChainNode

class ScopeRequestChainProcessor {

    private var firstNode: AbsScopeChainNode? = null

    fun addNode(node: AbsScopeChainNode) {
        if (firstNode == null) {
            firstNode = node
        } else {
            // Later nodes are appended at the tail, so nodes run in the order they were added.
            firstNode!!.setNextNode(node)
        }
    }

    fun start(param: ScopeRequestChainParam) {
        firstNode?.process(param)
    }
}
