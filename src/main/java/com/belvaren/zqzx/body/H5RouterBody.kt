package com.belvaren.zqzx.body

/**
 * autoPlay：
 * 是否自动播放
 */
data class H5RouterBody(val forwardType: String, val contId: String, val autoPlay: Boolean? = false, val link: String? = null, val name: String? = null, val wechatAppId: String? = null)
