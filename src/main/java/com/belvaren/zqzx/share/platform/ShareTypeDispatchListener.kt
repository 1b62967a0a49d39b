/*
 * Adapts ShareSDK's PlatformActionListener callbacks into three hooks keyed by ShareType. The SDK
 * callbacks are final, so subclasses implement only onCancelled, onSucceeded and onFailed, each
 * given the platform converted by toShareType. The result map passed to onComplete is discarded.
 */
package com.belvaren.zqzx.share.platform

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.belvaren.zqzx.share.body.ShareType
import java.util.HashMap

abstract class ShareTypeDispatchListener : PlatformActionListener{

    /**
     * Matches the platform name against four SDK platform names; a null platform or any other name
     * maps to LINK, so a callback from an unlisted platform is reported as LINK.
     */
    fun toShareType(platform: Platform?): ShareType {
        val name = platform?.name
        return when (name) {
            Wechat.NAME -> ShareType.WECHAT
            WechatMoments.NAME -> ShareType.MOMENT
            QQ.NAME -> ShareType.QQ
            SinaWeibo.NAME -> ShareType.SINA
            else -> ShareType.LINK
        }
    }

    final override fun onCancel(platform: Platform?, action: Int) {
        onCancelled(toShareType(platform), action)
    }

    final override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
        onSucceeded(toShareType(platform))
    }

    final override fun onError(platform: Platform?, action: Int, errorMessage: Throwable?) {
        onFailed(toShareType(platform), action, errorMessage)
    }

    abstract fun onCancelled(type: ShareType, action: Int)
    abstract fun onSucceeded(type: ShareType)
    abstract fun onFailed(type: ShareType, action: Int, throwable: Throwable?)
}
