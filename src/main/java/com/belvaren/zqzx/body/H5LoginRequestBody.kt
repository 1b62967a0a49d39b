/*
 * Groups seventeen properties into one data class, so equals, hashCode and copy use all of them.
 * Only forceGetLoginInfo and functionType must be passed; every other property defaults to null or
 * zero.
 */
package com.belvaren.zqzx.body

import app.parcel.RepeatableMarker

/**
 * forwardType and contId are var, so changing them after construction also changes equality and
 * hashCode.
 */
@RepeatableMarker
data class H5LoginRequestBody(val forceGetLoginInfo: String?,
                              val functionType: String?,

                              val wx_corpId: String? = null,
                              val wx_url: String? = null,
                              val wx_appletId: String? = null,
                              val wx_appletPath: String? = null,

                              var forwardType: Int = 0,
                              var contId: Long = 0,
                              val name: String? = null,
                              val link: String? = null,
                              val wechatAppId: String? = null,

                              val title: String? = null,
                              val shareUrl: String? = null,
                              val sharePic: String? = null,
                              val summary: String? = null,
                              val posterPath: String? = null,
                              val shareType: String? = null)
