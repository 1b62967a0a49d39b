/*
 * Ends a scope request with a refusal when the description strategy check is on and no requested
 * scope has a description. Descriptions come from the applet's app JSON permission object, falling
 * back to the stored privacy setting, which offline applets skip. Scopes without one are marked
 * DISALLOW in place, and the request moves on if any scope survives.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain.node

import android.app.Application
import android.content.Context

import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainParam
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainResult
import com.syvonix.lib.applet.modules.ext.isNullOrEmpty
import com.syvonix.lib.applet.rest.model.PrivacySetting

import org.json.JSONObject

class ScopeAuthStrategyChainNode : AbsScopeChainNode() {

    companion object {
        private const val TAG: String = "ScopeAuthStrategyChainNode"
        /**
         * Only strategy value 2 turns on the description check; any other value lets the request
         * pass untouched.
         */
        fun isForbiddenStrategy(authDescStrategy: Int): Boolean {
            return authDescStrategy == 2
        }

        fun getNotForbiddenScope(
            context: Context,
            scopeRequest: ScopeRequest,
            privacySetting: PrivacySetting?,
            appJson: String?,
        ): ArrayList<AppletScopeBean> {
            val scopes = scopeRequest.requestScopeList

            val permission = appJson?.let {
                // The JSONObject constructor throws JSONException if appJson is not valid JSON;
                // optJSONObject yields null when there is no permission object.
                val app = JSONObject(it)
                app.optJSONObject("permission")
            }

            // With neither source of descriptions, every requested scope is marked DISALLOW and an
            // empty list is returned.
            if (privacySetting == null && isNullOrEmpty(permission)) {
                scopes.map {
                    it.status = AppletScopeBean.Status.DISALLOW
                }
                return arrayListOf()
            }

            // An app JSON description wins; optString returns an empty string for a missing desc,
            // which triggers the fallback to the privacy setting.
            scopes.map { scopeBean ->
                val finPermissionId = AppletScopeBean.scopeToPermissionId(scopeBean.scope)
                ///获取本地scope描述
                val localDesc = permission?.optJSONObject(scopeBean.scope)?.optString("desc")

                //如果本地没有自定义scope描述，读取settings里的描述
                val finPermissionDesc =
                    if (localDesc.isNullOrEmpty() && privacySetting != null) {
                        privacySetting.getPrivacyPermissionShowDesc(context, finPermissionId)
                    } else {
                        localDesc
                    }

                if (finPermissionDesc.isNullOrEmpty()) {
                    scopeBean.status = AppletScopeBean.Status.DISALLOW
                }
            }
            // Keeps beans not marked DISALLOW, which also excludes any denied before this call;
            // for example, request [A, B] where only A has a description returns [A].
            return ArrayList<AppletScopeBean>().apply {
                scopes.forEach { if (it.status != AppletScopeBean.Status.DISALLOW) add(it) }
            }
        }
    }


    override fun process(param: ScopeRequestChainParam) {
        /**
         * 1.判断是否是restricted scopes
         */
        val finAppConfig = param.finAppConfig
        val authDescStrategy: Int = finAppConfig.authDescStrategy
        if (!isForbiddenStrategy(authDescStrategy)) {
            val next = getNextNode()
            next?.process(param)
            return
        }

        // Offline applets get no privacy setting, so only app JSON descriptions count for them.
        val privacySetting = if (param.finAppInfo.isOfflineApplet) {
            null
        } else {
            StoreManager.getInstance(param.activity.applicationContext as Application)
                .privacySettingStore.get(param.finAppInfo.appId)
        }

        val scopes =
            getNotForbiddenScope(
                param.activity,
                param.scopeRequest,
                privacySetting,
                param.finAppInfo.appJson
            )

        // The request list is not trimmed here, so both surviving and DISALLOW-marked beans reach
        // the next node.
        if (scopes.isEmpty()) {
            // 重新指定所有未声明描述的scope授权为拒绝
            disAllowAll(param)
            return
        }

        val next = getNextNode()
        next?.process(param)
    }

    /**
     * 授权拒绝
     */
    private fun disAllowAll(param: ScopeRequestChainParam) {
        val result = ScopeRequestChainResult()
        result.allow = false
        param.chainCallback?.onRequestDone(result)
    }
}
