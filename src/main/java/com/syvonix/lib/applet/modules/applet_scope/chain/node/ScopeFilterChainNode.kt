/*
 * Drops requested scopes the user has already answered, so they are not prompted again, and folds
 * those stored answers into param.allow. Each requested scope is matched by name against the
 * locally stored scope list and sorted by its always-ask or ask-once rule. If nothing remains, the
 * chain ends with the accumulated allow value; otherwise the request keeps only the remaining
 * scopes.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain.node

import android.app.Application

import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainParam
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainResult

/**
 * 过滤已经申请过权限的scope，避免重复弹窗
 */
class ScopeFilterChainNode : AbsScopeChainNode() {

    companion object {
        private const val TAG: String = "ScopeFilterChainNode"

        private fun getPrivacyRequestScopeStatus(param: ScopeRequestChainParam): PrivacyRequestScopeStatus {
            val privacySetting =
                StoreManager.getInstance(param.activity.applicationContext as Application)
                    .privacySettingStore.get(param.finAppInfo.appId)


            return param.scopeManager.getPrivacyRequestScopeStatus(param.scopeRequest, privacySetting)
        }
    }

    override fun process(param: ScopeRequestChainParam) {
        /**
         * 2.过滤已经授权过的scopes
         */
        val privacyRequestScopeStatus = getPrivacyRequestScopeStatus(param)
        // 总是询问
        val alwaysRequestScopeNames = privacyRequestScopeStatus.alwaysRequestScopeNames
        // 仅首次询问
        val requestOnceScopeNames = privacyRequestScopeStatus.requestOnceScopeNames

        // 如果都是总是询问的，表示不过滤
        if (param.scopeRequest.alwaysRequest && requestOnceScopeNames.isEmpty()) {
            // Filtering is skipped: an always-ask request with no ask-once names keeps every
            // scope.
            val next = getNextNode()
            next?.process(param)
            return
        }

        val localScopeList = param.scopeManager.getAppletScopeList(false)

        val locationScopeStatus = AppletScopeBean.getCombineLocationScopeStatus(localScopeList)

        //过滤已经申请过权限的scope，避免重复弹窗
        val hadOperatedScope = param.scopeRequest.requestScopeList.toMutableList()
        // A list iterator allows removing entries from the copy while walking it.
        val iterator = hadOperatedScope.listIterator()
        while (iterator.hasNext()) {
            val requestScope = iterator.next()
            val scopeBean = localScopeList.firstOrNull { it?.scope == requestScope.scope }

            if (scopeBean != null) {
                //位置权限已至少允许使用期间时，修改为允许
                if (scopeBean.isLocationScope && locationScopeStatus.isAtLeastAllowWhenUsing && !scopeBean.isAllow) {
                    // Only the local bean changes; it is not persisted here.
                    scopeBean.status = AppletScopeBean.Status.ALLOW
                }

                //总是询问的scope
                if (alwaysRequestScopeNames.contains(requestScope.scope)) {
                    continue
                }

                //仅首次询问的scope
                if (requestOnceScopeNames.contains(requestScope.scope)) {
                    // Ask-once scopes with a stored answer are removed, and allow becomes false if
                    // any such answer was a denial.
                    param.allow = param.allow && scopeBean.isAllow
                    iterator.remove()
                    continue
                }

                // 默认询问的scope
                if (!ScopeRequest.defaultAlwaysRequestScopeNames.contains(requestScope.scope)) {
                    // Scopes outside the default always-ask set are treated like ask-once; default
                    // ones stay for a new prompt.
                    param.allow = param.allow && scopeBean.isAllow
                    iterator.remove()
                }
            } else if (requestScope.isLocationScope && locationScopeStatus.isAtLeastAllowWhenUsing) {
                if (!alwaysRequestScopeNames.contains(requestScope.scope)) { //非总是询问的scope
                    // A location scope with no record is dropped when combined location access
                    // already covers it, without changing allow.
                    iterator.remove()
                }
            }
        }

        //所有的scope都已经授权，这种情况下，直接走回调不弹框
        if (hadOperatedScope.isEmpty()) {
            val result = ScopeRequestChainResult()
            result.allow = param.allow
            param.chainCallback?.onRequestDone(result)
            return
        }

        // The list is replaced in place, so every holder of this ScopeRequest sees only the scopes
        // still needing a prompt. For example, if X was stored allowed and Y was stored denied as
        // ask-once, both are removed, leaving unrecorded Z; the list becomes [Z] and allow becomes
        // false.
        param.scopeRequest.requestScopeList.clear()
        param.scopeRequest.requestScopeList.addAll(hadOperatedScope)

        val next = getNextNode()
        next?.process(param)
    }
}
