/*
 * Holds one message template parsed by Gson from the matching JSON keys, plus two fields set after
 * parsing; updateAuthResult derives authResult from enableStatus and the channel statuses.
 */
package com.syvonix.lib.applet.rest.model

import com.google.gson.annotations.SerializedName

/**
 * 模板信息
 */
data class TemplateInfo(
    @SerializedName("messageTemplateId")
    val messageTemplateId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("authorizationType")
    var authorizationType: Int,
    @SerializedName("subscribeType")
    val subscribeType: Int,
    @SerializedName("enableStatus")
    val enableStatus: Int,
    @SerializedName("channels")
    val channels: List<TemplateChannelInfo>
) {
    /**
     * updateAuthResult leaves a value of filter unchanged unless enableStatus is 2.
     */
    var authResult: String = "" // accept 表示授权通过，reject 表示授权被拒绝，ban 表示禁用
    var authTipText: String = ""

    /**
     * 更新当前权限结果
     *
     */
    fun updateAuthResult() {
        // A disabled template gives ban before any other check, even overriding filter.
        if (enableStatus == 2) {
            authResult = "ban"
            return
        }
        if (authResult == "filter") return
        if (channels.isNotEmpty()) {
            // The return inside this inline forEach exits updateAuthResult itself, so any channel
            // with status 1 wins: statuses [2, 1] give accept.
            channels.forEach {
                if (it.channelStatus == 1) {
                    authResult = "accept"
                    return
                }
            }
            channels.forEach {
                if (it.channelStatus == 2) {
                    authResult = "reject"
                    return
                }
            }
            // When no channel has status 1 or 2, any earlier result is cleared to empty.
            authResult = ""
        } else {
            authResult = ""
        }
    }
}
