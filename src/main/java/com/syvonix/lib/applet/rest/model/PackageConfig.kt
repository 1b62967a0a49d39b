package com.syvonix.lib.applet.rest.model

import com.google.gson.annotations.SerializedName

/**
 * 包配置
 * @property isLazyLoading 是否懒加载
 * @property entryPagePath 入口页路径
 */
data class PackageConfig(
    @SerializedName("isLazyLoading")
    val isLazyLoading: Boolean?,
    @SerializedName("entryPagePath")
    val entryPagePath: String?
)
