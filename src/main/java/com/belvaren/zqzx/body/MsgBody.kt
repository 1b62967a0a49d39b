/*
 * Describes a comment with its user, its target object and, through quoteInfo, an optional quoted
 * comment of the same type.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep

@Keep
class MsgBody(
        val commentId: String?,//评论id
        val content: String?,//评论内容
        val createTime: String?,//评论时间
        val floor: String?,//楼层
        val objInfo: CardBody?,//评论对象信息
        val objectType: Int,//评论对象类型
        val pubTime: String?,//发表时间
        val quoteInfo: MsgBody?,//被引用评论信息
        val userName: String?,
        val userInfo: UserBody?,//评论用户信息
        val postObjInfo: CardBody? =null
) : Body()
