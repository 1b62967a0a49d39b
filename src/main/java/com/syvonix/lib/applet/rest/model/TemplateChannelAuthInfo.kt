package com.syvonix.lib.applet.rest.model

import com.google.gson.annotations.SerializedName

/**
 * 授权选项信息
 *
 * @property templateId 模板id
 * @property channelCode 渠道代码
 * @property channelName 渠道名称
 * @property isChecked 是否选中
 * @property updateTime 更新时间戳
 */
data class TemplateChannelAuthInfo(
        @SerializedName("templateId")
        val templateId: String,
        @SerializedName("channelName")
        val channelName: String,
        @SerializedName("channelCode")
        val channelCode: String,
        @SerializedName("isChecked")
        var isChecked: Boolean,
        @SerializedName("updateTime")
        var updateTime: Long
)
