/*
 * On success, flips the favorite state it was built with, passes the new value to the callback and
 * stores it on the body.
 */
package com.belvaren.zqzx.ui.verticalvideo

import api.config.ApiSubscriber
import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.body.NewsDetailBody

class FavoriteObserver(
    private val refreshFavorite: (Boolean) -> Unit,
    private val isFavorite: Boolean,
    private val body: NewsDetailBody
) : ApiSubscriber<BaseInfo>() {
    override fun doNext(t: BaseInfo) {
        refreshFavorite.invoke(!isFavorite)
        body.favorite = !isFavorite
    }
}
