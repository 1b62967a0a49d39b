/*
 * Immutable value describing one permission scope and its optional custom privacy document, handed
 * to the scope handlers.
 */
package com.syvonix.lib.applet.sdk.api

data class ScopeInfo(
    /** 权限名称 */
    val scopeName: String,
    /** 权限描述 */
    val scopeDesc: String?,
    /** 权限详细描述 */
    val scopeDetailDesc: String?,
    /** 自定义隐私文档名称 */
    val customPrivacyDocName: String?,
    /** 自定义隐私文档链接 */
    val customPrivacyDocUrl: String?
)
