package com.belvaren.zqzx.body

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 * 帖子详情
 */
@Keep
@Parcelize
class DynamicDetailBody(
    val circle: CardBody? = null,
    val shareInfo: ShareBody? = null,
    val post: CardBody?,
    val canComment:Boolean? = null,//false-不可以评论，true-可以评论
) : Body(), Parcelable
