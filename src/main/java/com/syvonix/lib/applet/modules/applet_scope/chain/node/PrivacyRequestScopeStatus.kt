package com.syvonix.lib.applet.modules.applet_scope.chain.node

/**
 * Desc:  Scope授权申请情况
 */
data class PrivacyRequestScopeStatus(
    val requestOnceScopeNames: List<String>, //仅首次询问
    val alwaysRequestScopeNames: List<String> //总是询问
)
