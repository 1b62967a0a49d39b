package com.belvaren.zqzx.body

import androidx.annotation.Keep

/**
 * 个人中心图文等内容
 */
@Keep
data class PersonalDetailsBody(
        var author: String? = "",// 作者
        var contId: Int? = null,// 内容id
        var des: String? = null,// 描述
        var forwardType: Int? = null,
        var images: List<PersonalDetailImageBody>? = null,//图片路径列表
        var productionId: Int? = null,//作品id
        var title: String? = null,//标题
        var type: Int? = null,//类型
        var video: PersonalDetailVideo? = null//视频路径
) : Body()
