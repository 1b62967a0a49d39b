package com.syvonix.lib.applet.rest.model

import com.google.gson.annotations.SerializedName

/**
 * 渠道信息
 *
 * @property channelCode 渠道代码
 * @property channelName 渠道名称
 * @property channelStatus 渠道状态
 * @property updateTime 更新时间戳
 */
data class TemplateChannelInfo(
        @SerializedName("channelCode")
        val channelCode: String,
        @SerializedName("channelName")
        val channelName: String,
        @SerializedName("channelStatus")
        var channelStatus: Int,
        @SerializedName("updateTime")
        var updateTime: Long
)
