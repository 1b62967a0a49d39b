/*
 * Groups HallHtmlBody items under a name and a non-null publish time.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep

@Keep
class LiveHallContentBody(
        val htmlList: ArrayList<HallHtmlBody>,// 互动体集合
        val name: String?,//节目名称
        val pubTime: String//发布时间

) : Body()
