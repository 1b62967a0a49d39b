package com.syvonix.lib.applet.modules.applet_scope.chain.node

import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainParam
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainResult

class ScopeCheckAutoAuthorizeChainNode : AbsScopeChainNode() {

    /**
     * Precedence: the applet's own setting, then the running applet's version config, then the SDK
     * flag. A null at one level falls through to the next.
     */
    private fun shouldAutoAuthorize(param: ScopeRequestChainParam): Boolean {
        //当前小程序的应用级配置，优先级最高
        param.finAppInfo.isAppletAutoAuthorize()?.let {
            return it
        }

        //当前小程序的版本级配置
        FinAppEnv.getFinContext(param.finAppInfo.appId)?.appConfig?.appletAutoAuthorize?.let {
            return it
        }

        //SDK配置
        return param.finAppConfig.isAppletAutoAuthorize
    }

    override fun process(param: ScopeRequestChainParam) {
        /**
         * 2.检查自动授权参数查看是否需要自动授权小程序申请的所有 scope
         */
        if (!shouldAutoAuthorize(param)) {
            val next = getNextNode()
            next?.process(param)
            return
        }

        // Every requested scope not already marked DISALLOW is stored as ALLOW and the chain ends. The result still reports
        // param.allow, which earlier nodes may have lowered.
        for (scope in param.scopeRequest.requestScopeList) {
            if (scope.status == AppletScopeBean.Status.DISALLOW) continue
            scope.status = AppletScopeBean.Status.ALLOW
            param.scopeManager.updateAppletScope(scope)
        }

        val result = ScopeRequestChainResult()
        result.allow = param.allow
        param.chainCallback?.onRequestDone(result)
    }
}
