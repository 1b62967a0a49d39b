/*
 * On a successful favorite request, passes the new favorite state (the inverse of cancel) to the
 * refresh callback, then stores it on the body.
 */
package com.belvaren.zqzx.ui.verticalvideo

import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.body.NewsDetailBody
import api.config.ApiSubscriber

internal class FavoriteCallback(
    private val refreshFavorite: (favorite: Boolean) -> Unit,
    private val cancel: Boolean,
    private val body: NewsDetailBody
) : ApiSubscriber<BaseInfo>() {

    override fun doNext(baseInfo: BaseInfo) {
        refreshFavorite(cancel.not())
        body.favorite = cancel.not()
    }
}
