package com.belvaren.zqzx.ui.link

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * A link to a piece of content: from a "cyol" deep link, a push's extras, a WeChat extInfo or a
 * page's newsClicked JSON. RouterUtils.handleLink/openLink open the screen for it.
 */
@Keep
@Parcelize
class LinkBody(
    var contId: String? = null,
    var forwardType: String? = null,
    var link: String? = null,
    var name: String? = null,
    var encode: String? = null,
    var wechatAppId: String? = null,
) : Parcelable
