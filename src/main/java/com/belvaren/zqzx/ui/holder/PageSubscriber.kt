/*
 * Receives one page from a load-more request started by Card119ViewHolder. It drops the page when
 * the holder now reports a different id; otherwise it copies the paging values into the card and
 * passes the page and position to onPageLoaded.
 */
package com.belvaren.zqzx.ui.holder

import api.config.ApiSubscriber
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.ClickLoadMoreCardBody
import com.belvaren.zqzx.body.PageBody

class PageSubscriber(
    private val holder: Card119ViewHolder,
    private val contId: Long?,
    private val body: ClickLoadMoreCardBody,
    private val position: Int
) : ApiSubscriber<PageBody<CardBody>>() {

    override fun doNext(element: PageBody<CardBody>) {
        // 判空
        val isEnable = holder.contIdProvider == null || holder.contIdProvider?.invoke() == contId
        if (!isEnable) return
        // 只更新 更多的条件
        body.nextPageNum = element.nextPageNum
        body.pageSize = element.pageSize
        holder.onPageLoaded?.invoke(element, position)
    }

}
