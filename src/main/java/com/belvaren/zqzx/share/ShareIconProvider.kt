package com.belvaren.zqzx.share

import com.belvaren.zqzx.R
import com.belvaren.zqzx.share.body.ShareIconBody
import com.belvaren.zqzx.share.body.ShareType
import com.belvaren.zqzx.share.platform.PlatformShareFactory

/**
 * The platform icons of the share sheets, in the order they are shown. Each call builds a new
 * list, so a sheet may replace entries in its own copy.
 */
object ShareIconProvider {

    fun getIcons(): MutableList<ShareIconBody> = mutableListOf(
        icon(R.drawable.share_wechat, ShareType.WECHAT),
        icon(R.drawable.share_moment, ShareType.MOMENT),
        icon(R.drawable.share_sina, ShareType.SINA),
        icon(R.drawable.share_qq, ShareType.QQ),
        icon(R.drawable.share_link, ShareType.LINK),
    )

    private fun icon(iconRes: Int, type: ShareType) =
        ShareIconBody(iconRes, PlatformShareFactory.getShareTypeName(type), type)
}
