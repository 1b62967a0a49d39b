package com.belvaren.zqzx.body

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 * 评论
 */
@Parcelize
@Keep
data class CommentBody constructor(var childList: ArrayList<CommentBody>? = null, val childNum: String? = null,
                                   val commentId: Long = 0, val contObject: CardBody? = null,
                                   val communityObject: CardBody? = null,
                                   val content: String? = null,
                                   val objectType: Int = 0,
                                   val parentId: String? = null,
                                   var praiseTimes: String? = null,
                                   val pubTime: String? = null,
                                   val quoteUserInfo: UserBody?,
                                   val userInfo: UserBody?,
                                   val objId: Long,
                                   val ipLocation: String? = null,
                                   var localHasPraised: Boolean? = false, var commentType: String = "",
                                   var parentIds: String = "", var quoteInfo: CommentBody? = null,
                                   var isPraise: Boolean? = false

) : Parcelable
