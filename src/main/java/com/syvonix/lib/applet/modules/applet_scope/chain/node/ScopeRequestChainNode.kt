/*
 * Asks the user for each requested scope in turn, one authorization dialog per scope, and reports
 * one result through callbackOrNext. process builds the dialogs, gives each a callback that shares
 * one iterator, then shows the first dialog. Each allow moves that iterator to the next dialog. A
 * deny, or a failed pre-request while enablePreRequest is true, ends the run with allow = false;
 * allowing the last dialog ends it with allow = true.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain.node

import com.syvonix.lib.applet.modules.applet_scope.AppletScopeDialogHelper
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainParam
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainResult

/**
 * 用于申请scope的链式节点
 * 可以通过禁用预请求，直接弹出授权框
 */
class ScopeRequestChainNode : AbsScopeChainNode() {

    /**
     * 是否启用预请求，即先检查是否有对应权限，之后再弹出弹窗
     */
    var enablePreRequest: Boolean = true

    /**
     * Because the iterator is shared, allow on any dialog shows whichever dialog comes next in the
     * list: for scopes [A, B], allowing A shows B, and allowing B finds no next element and
     * reports allow = true.
     */
    private fun setScopeDialogCallback(
        param: ScopeRequestChainParam,
        currentDialog: AppletScopeDialogHelper,
        iterator: MutableIterator<AppletScopeDialogHelper>
    ) {
        currentDialog.requestCallback = object : AppletScopeDialogHelper.RequestCallback {
            override fun allow() {
                // 所有授权框都已处理完毕
                if (!iterator.hasNext()) {
                    val result = ScopeRequestChainResult()
                    result.allow = true
                    callbackOrNext(param, result)
                    return
                }
                val nextDialog = iterator.next()
                if (enablePreRequest.not()) {
                    nextDialog.show()
                    return
                }
                // The next dialog is shown only after the scope manager's pre-request for its
                // scope reports allow.
                param.scopeManager.preRequestAuth(arrayOf(nextDialog.scopeString)) { allow ->
                    if (allow) {
                        nextDialog.show()
                    } else {
                        // 如果前置请求失败，直接回调，并传递结果
                        val result = ScopeRequestChainResult()
                        result.allow = false
                        callbackOrNext(param, result)
                    }
                }
            }

            override fun deny() {
                val result = ScopeRequestChainResult()
                result.allow = false
                callbackOrNext(param, result)
            }
        }
    }

    override fun process(param: ScopeRequestChainParam) {
        val linkedList = mutableListOf<AppletScopeDialogHelper>()
        val scopes = param.scopeRequest.requestScopeList
        val helpers = scopes.mapTo(mutableListOf(), { scopeBean ->
            AppletScopeDialogHelper(
                param.activity, param.finAppInfo, param.finAppConfig, param.scopeManager, scopeBean, null
            )
        })
        linkedList.addAll(helpers)

        // The iterator is created before the callbacks are set, and the first dialog is taken from
        // it, so callbacks continue from the second dialog.
        val iterator = linkedList.iterator()
        linkedList.forEach { currentDialog ->
            setScopeDialogCallback(param, currentDialog, iterator)
        }

        // Needs at least one scope in requestScopeList.
        val firstDialog = iterator.next()

        // 如果禁用预请求，直接弹出授权窗口
        if (enablePreRequest.not()) {
            firstDialog.show()
            return
        }
        // 否则，检查赋权，成功之后，再弹出提示框
        param.scopeManager.preRequestAuth(arrayOf(firstDialog.scopeString)) { allow ->
            if (allow) {
                firstDialog.show()
            } else {
                val result = ScopeRequestChainResult()
                result.allow = false
                callbackOrNext(param, result)
            }
        }
    }

    companion object {
        private const val TAG = "ScopeRequestChainNode"
    }

}
