package com.syvonix.lib.applet.rest.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * 模板授权信息
 *
 * @property authorizationStatus 授权状态
 * @property updateTime 授权更新时间戳
 */
data class TemplateAuthInfo(
        @c_2("authorizationStatus")
        var authorizationStatus: Int,
        @c_2("updateTime")
        var updateTime: Long
)
