package com.syvonix.lib.applet.rest.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * 渠道信息
 *
 * @property channelCode 渠道代码
 * @property channelName 渠道名称
 * @property channelStatus 渠道状态
 * @property updateTime 更新时间戳
 */
data class TemplateChannelInfo(
        @c_2("channelCode")
        val channelCode: String,
        @c_2("channelName")
        val channelName: String,
        @c_2("channelStatus")
        var channelStatus: Int,
        @c_2("updateTime")
        var updateTime: Long
)
