/*
 * Binds a "load more" card: it picks the end icon from the node type and, on click, either opens
 * an activity detail or requests the next page of a special node list. The request map is built
 * from the card's paging fields. The request runs on an IO thread, delivers on the main thread and
 * hands its result to PageSubscriber, which checks contIdProvider and then calls onPageLoaded with
 * the position from bind time. Both callbacks are set by the owner, and a null onPageLoaded means
 * a loaded page is not used.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import api.config.RetrofitUtil2
import app.constants.RouterUtils
import app.throttle.Throttle
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.ClickLoadMoreCardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.databinding.ItemCard119Binding
import com.belvaren.zqzx.network.PaperService
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.RxUtils

class Card119ViewHolder(private val from: String, itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard119Binding, CardBody>(itemView) {

    /**
     * Called by PageSubscriber with the loaded page and the adapter position captured when the
     * click listener was set.
     */
    var onPageLoaded: ((PageBody<CardBody>, Int) -> Unit)? = null

    /**
     * PageSubscriber calls this when a page arrives and drops the page if the result differs from
     * the nodeId used for the request; null accepts every page.
     */
    var contIdProvider: (() -> Long?)? = null

    override fun bind(body: CardBody?, i: Int) {
        super.bind(body, i)
        // The cast throws ClassCastException for any other CardBody subtype or a null body, so
        // this holder must only be bound with ClickLoadMoreCardBody.
        val clickLoadMoreCardBody = body as ClickLoadMoreCardBody
        binding?.run {
            // Type 5 gets the detail icon and any other value the load-more icon; the same test
            // picks the click action below.
            tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (clickLoadMoreCardBody.specialNodeType == 5) R.drawable.ic_card_more_detail else R.drawable.ic_card_load_more, 0)
        }
        itemView.setOnClickListener {
            // A throttled click is still reported to tracking but starts no navigation or request.
            if (Throttle.isThrottled(it)) {
                CdpAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            when {
                clickLoadMoreCardBody.specialNodeType == 5 -> {
                    RouterUtils.openActDetail(body.contId)
                }
                else -> {
                    // A null nodeInfo puts null into the map and gives PageSubscriber a null id to
                    // compare against.
                    val nodeId = body.nodeInfo?.nodeId
                    val map =
                        mapOf(
                            "nodeId" to nodeId,
                            "pageNum" to clickLoadMoreCardBody.nextPageNum,
                            "specialNodeType" to 1,
                            "showNum" to (clickLoadMoreCardBody.showNum ?: ""),
                            "pageSize" to clickLoadMoreCardBody.pageSize
                        )

                    // Each click starts a new request; PageSubscriber writes nextPageNum and
                    // pageSize back into this body, so the next click asks for the following page.
                    RetrofitUtil2
                        .getInstance()
                        .getService(PaperService::class.java)
                        .getSpecialNodePageList(map)
                        .map(SimpleMapping())
                        .compose(RxUtils.ioToMainThreadScheduler())
                        .subscribe(PageSubscriber(this, nodeId, clickLoadMoreCardBody, i))
                }
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getBindingClass(): Class<ItemCard119Binding> {
        return ItemCard119Binding::class.java
    }

}
