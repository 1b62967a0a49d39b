package com.syvonix.lib.applet.rest.model

import com.google.gson.annotations.SerializedName

/**
 * 模板授权信息
 *
 * @property authorizationStatus 授权状态
 * @property updateTime 授权更新时间戳
 */
data class TemplateAuthInfo(
        @SerializedName("authorizationStatus")
        var authorizationStatus: Int,
        @SerializedName("updateTime")
        var updateTime: Long
)
