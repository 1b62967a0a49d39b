package com.syvonix.lib.applet.model

/**
 * Every field is mutable and defaults to an empty string, so an instance can be built empty and
 * filled later.
 */
data class MenuShareContent(
        /** 分享出去的小程序 API 地址 */
        var apiServer: String = "",
        /** 小程序 AppId **/
        var miniAppId: String = "",
        /** 小程序 名称 **/
        var miniAppName: String = "",
        /** 小程序 描述 **/
        var miniAppDesc: String = "",
        /** 小程序 logo **/
        var miniAppLogo: String = "",
        /** 小程序 Path **/
        var miniAppPath: String = "",
        /** 小程序 Query **/
        var miniAppQuery: String = "",
        /** 分享小程序 的链接 **/
        var miniAppLink: String = ""
)
