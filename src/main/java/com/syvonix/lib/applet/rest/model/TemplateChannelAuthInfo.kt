package com.syvonix.lib.applet.rest.model

import com.google.gson.annotations.SerializedName as c_2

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
        @c_2("templateId")
        val templateId: String,
        @c_2("channelName")
        val channelName: String,
        @c_2("channelCode")
        val channelCode: String,
        @c_2("isChecked")
        var isChecked: Boolean,
        @c_2("updateTime")
        var updateTime: Long
)
