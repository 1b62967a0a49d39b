/*
 * Base chain node that links to a successor and either forwards the shared parameter or reports a
 * result.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain.node

import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainParam
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainResult

abstract class AbsScopeChainNode {

    private var nextNode: AbsScopeChainNode? = null

    abstract fun process(param: ScopeRequestChainParam)

    /**
     * The result is delivered only when this is the last node; otherwise it is discarded and the
     * next node runs with the same parameter.
     */
    fun callbackOrNext(param: ScopeRequestChainParam, result: ScopeRequestChainResult) {
        if (nextNode == null) {
            param.chainCallback?.onRequestDone(result)
        } else {
            nextNode!!.process(param)
        }
    }

    internal fun setNextNode(nextNode: AbsScopeChainNode?) {
        // Walks to the tail recursively, appending after every existing node.
        if (this.nextNode == null) {
            this.nextNode = nextNode
        } else {
            this.nextNode!!.setNextNode(nextNode)
        }
    }

    fun getNextNode(): AbsScopeChainNode? {
        return nextNode
    }
}
