package com.belvaren.zqzx.share

import app.model2.DetailHolder
import app.model2.SummaryHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody

/**
 * What every share sheet offers: the builder it shares from and that builder's per-platform
 * bodies (link, QQ, WeChat, save, Weibo). Each getter is null while no builder is set.
 */
interface ShareDialogContract {
    fun setShareBuilder(builder: ShareBuilder)

    fun getShareBuilder(): ShareBuilder?

    fun getShareLinkInfo(): TitleHolder?

    fun getShareImageInfo(): DetailHolder?

    fun getShareCallback(): WechatBody?

    fun getShareUser(): SummaryHolder?

    fun getShareMiniProgram(): TextTriple?
}
