/*
 * Holds the paging cursor and node metadata shared by node card loaders. A companion filter
 * removes cards whose cardMode is not in ResponseCodes' supported set, and subclasses call it on
 * each fetched page.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import app.constants.ResponseCodes
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.body.PageBody

abstract class NodeRequestBase(
    private val context: Context,
    private val node: NodeBody?,
    private val lifecycleScope: LifecycleCoroutineScope
): BasicCardsLoader {
    var pageNum: Int = 1
    /**
     * A null node gives nodeId 0 and isChannel false.
     */
    val nodeId = node?.nodeId ?: 0L
    var filterIdArray: ArrayList<String> = arrayListOf()
    var startTime: Long = 0L
    var contentCount = 0
    val isChannel = node?.isChannel ?: false

    companion object CardFilter {
        // Removes cards whose mode is not in the supported set
        fun filterCards(body: PageBody<CardBody>?) {
            // Cards are removed through the iterator, so the list is edited in place while it is
            // traversed; a null body or list does nothing.
            body?.list?.iterator()?.apply {
                while (hasNext()) {
                    val inner = next()
                    if (!ResponseCodes.INSTANCE.getSupportedCodes().contains(inner.cardMode)) {
                        remove()
                    }
                }
            }
        }
    }
}
