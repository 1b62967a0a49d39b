package com.syvonix.lib.applet.sdk.model

/**
 * 获取收藏小程序列表请求参数
 */

data class FavoriteAppletListRequest(
    var apiServer: String,
    val pageNo: Int = 1,
    val pageSize: Int = 20
)
