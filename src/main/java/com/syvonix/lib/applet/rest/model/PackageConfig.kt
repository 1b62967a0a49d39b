package com.syvonix.lib.applet.rest.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * 包配置
 * @property isLazyLoading 是否懒加载
 * @property entryPagePath 入口页路径
 */
data class PackageConfig(
    @c_2("isLazyLoading")
    val isLazyLoading: Boolean?,
    @c_2("entryPagePath")
    val entryPagePath: String?
)
