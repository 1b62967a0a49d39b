package com.syvonix.lib.applet.modules.applet_scope

import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean

/**
 * The scopes one API call asks for. alwaysRequest asks again even where a decision is stored.
 */
class ScopeRequest {

    val requestScopeList: MutableList<AppletScopeBean> = mutableListOf()

    var alwaysRequest: Boolean = false

    var isAlwaysRequest: Boolean
        @JvmName("isAlwaysRequestFlag") get() = alwaysRequest
        @JvmName("setAlwaysRequestFlag") set(value) {
            alwaysRequest = value
        }

    /** Adds the scope once; a second add of the same scope name is dropped. */
    fun addScope(scope: AppletScopeBean): ScopeRequest = apply {
        if (requestScopeList.none { it.scope == scope.scope }) requestScopeList.add(scope)
    }

    /** Adds a known scope by name; an unknown name is dropped. */
    fun addScope(scope: String): ScopeRequest = apply {
        AppletScopeBean.getBean(scope)?.let { addScope(it) }
    }

    companion object {
        /** Scopes asked on every request unless the store's privacy setting says otherwise. */
        @JvmField
        val defaultAlwaysRequestScopeNames: List<String> = listOf("scope.userInfo", "scope.getPhoneNumber")
    }
}
