/*
 * Maps a ShareType to the SharePlatform that carries out the share, and to a display name string.
 */
package com.belvaren.zqzx.share.platform

import com.belvaren.zqzx.share.ShareBuilder
import com.belvaren.zqzx.share.body.ShareType

object PlatformShareFactory {

    fun createPlatformShare(type: ShareType, mShareBuilder: ShareBuilder): SharePlatform {
        // Types other than the six listed get a NoOpPlatformShare, so callers always receive a
        // platform and never null.
        return when (type) {
            ShareType.WECHAT -> WechatPlatformShare(mShareBuilder)
            ShareType.MOMENT -> WechatMomentPlatformShare(mShareBuilder)
            ShareType.SINA -> SinaWeiboPlatformShare(mShareBuilder)
            ShareType.QQ -> QQPlatformShare(mShareBuilder)
            ShareType.LINK -> LinkPlatformShare(mShareBuilder)
            ShareType.LOCAL -> LocalPlatformShare(mShareBuilder)
            else -> NoOpPlatformShare(mShareBuilder)
        }
    }

    /**
     * Accepts null; null or an unlisted type yields an empty string.
     */
    fun getShareTypeName(type: ShareType?) = when (type) {
        ShareType.WECHAT -> "微信"
        ShareType.MOMENT -> "微信朋友圈"
        ShareType.SINA -> "新浪微博"
        ShareType.QQ -> "QQ"
        ShareType.LINK -> "外链"
        ShareType.LOCAL -> "本地"
        else -> ""
    }
}
