/*
 * Describes the page addresses of a mini program as parsed by Gson from JSON, with a nested type
 * for extra pages keyed by field name.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Only extUrls is declared nullable, so callers should expect the extension list to be absent.
 */
public data class FetchWechatLoginInfo(
    /** 小程序原始 Id */
    @SerializedName("wechatOriginId") val wechatOriginId: String,
    /** 小程序profile页面地址 */
    @SerializedName("profileUrl") val profileUrl: String,
    /** 小程序获取手机号页面地址 */
    @SerializedName("phoneUrl") val phoneUrl: String,
    /** 小程序收款页面地址 */
    @SerializedName("paymentUrl") val paymentUrl: String,
    /** 扩展的页面信息数组 */
    @SerializedName("extUrls") val extUrls: List<WeChatLoginInfoExtUrls>?,
) {
    /**
     * 扩展的页面信息
     */
    public data class WeChatLoginInfoExtUrls(
        /** 配置的 key */
        @SerializedName("fieldName") val fieldName: String,
        /** 页面地址 */
        @SerializedName("pageUrl") val pageUrl: String
    )
}
