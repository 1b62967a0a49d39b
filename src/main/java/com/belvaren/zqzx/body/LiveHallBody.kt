/*
 * Holds a dated list of LiveHallContentBody entries.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep

@Keep
class LiveHallBody(
        val contentList: ArrayList<LiveHallContentBody>, // 内容集合
        val pubDate: String?// 发布日期

) : Body()
