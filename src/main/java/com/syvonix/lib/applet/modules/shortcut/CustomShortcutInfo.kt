package com.syvonix.lib.applet.modules.shortcut

import androidx.annotation.Keep

/**
 * Function: 自定义快捷方式的参数类型定义
 */
@Keep
data class CustomShortcutInfo(
    val activityClassName: String?,
    val schema: String?,
)
