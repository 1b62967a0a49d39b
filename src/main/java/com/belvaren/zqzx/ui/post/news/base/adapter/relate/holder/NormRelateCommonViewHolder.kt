/*
 * Looks up the views of a related-content row by id and routes taps on its container to
 * handleClick. handleClick takes the content item from the container's tag, marks it read,
 * restyles the title and opens its video detail. buildFlowInfo puts the item in that tag and fills
 * the title and thumbnail. So it must run before a tap, or the cast in handleClick has nothing to
 * read.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter.relate.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ListContObject
import com.belvaren.zqzx.ui.base.praise.PostPraiseView
import com.belvaren.zqzx.ui.base.waterMark.BaseWaterMarkView
import com.belvaren.zqzx.ui.holder.CardItemViews
import com.belvaren.zqzx.widget.text.CornerLabelTextView
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils
import app.readrecord.ReadTextStyler
import app.throttle.Throttle
import app.image.ImageLoader

class NormRelateCommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var thumbnail: ImageView? = null

    var icon: ImageView? = null

    var waterMark: BaseWaterMarkView? = null

    var title: TextView? = null

    var tagContainer: ViewGroup? = null

    var subtitle: TextView? = null

    var praiseView: PostPraiseView? = null

    var timeText: TextView? = null

    var sourceText: TextView? = null

    var cornerLabel: CornerLabelTextView? = null

    //ConstraintLayout 被点击的容器
    var container: ConstraintLayout? = null

    var divider: View? = null

    var commentText: TextView? = null

    var bottomLayout: LinearLayout? = null

    var bottomDivider: View? = null

    var footerLayout: LinearLayout? = null

    /**
     * Keeps the arguments of the last buildFlowInfo call.
     */
    private var flowCard: ListContObject? = null

    private var flowContId: String? = null

    init {
        // Runs the lookup at construction, so each field holds its view from then on, or null if
        // the layout lacks that id.
        bindViews(itemView)
    }

    fun bindViews(bindSource: View) {
        container = bindSource.findViewById(R.id.rk)
        // The click listener is attached only here, once per holder. Rebinding new data only
        // changes the container's tag.
        container!!.setOnClickListener { view ->
            handleClick(view)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        thumbnail = bindSource.findViewById(R.id.nk)

        waterMark = bindSource.findViewById(R.id.wk)
        icon = bindSource.findViewById(R.id.kk)
        title = bindSource.findViewById(R.id.vk)

        tagContainer = bindSource.findViewById(R.id.ok)

        subtitle = bindSource.findViewById(R.id.sk)

        divider = bindSource.findViewById(R.id.bg)

        bottomDivider = bindSource.findViewById(R.id.lf)

        footerLayout = bindSource.findViewById(R.id.g1)
        commentText = bindSource.findViewById(R.id.mf)

        bottomLayout = bindSource.findViewById(R.id.eg)
        sourceText = bindSource.findViewById(R.id.lk)
        timeText = bindSource.findViewById(R.id.uk)
        praiseView = bindSource.findViewById(R.id.tk)
        cornerLabel = bindSource.findViewById(R.id.qk)
    }

    fun handleClick(view: View) {
        // Taps that Throttle reports as throttled for this view id are dropped before any state
        // changes.
        if(Throttle.isThrottled(view.id)) return
        (view.tag as ListContObject).run {
            // Records on the item whether the watermark view needs a network refresh, before
            // navigating away.
            isFlowShow = this@NormRelateCommonViewHolder.waterMark!!.needsNetworkRefresh()
            ReadTextStyler.markRead(contId)
            // Reapplies the title style right after marking the item read, so the row shows its
            // read state without a rebind.
            ReadTextStyler.applyTitleStyle(this@NormRelateCommonViewHolder.title, contId)
            // contId must parse as a Long, or toLong throws before navigation.
            RouterUtils.openVideoDetail(contId.toLong())
        }
    }

    /**
     * 构建 CardItemViews
     */
    fun buildFlowInfo(flowCardBody: ListContObject, contId: String?): CardItemViews {
        flowCard = flowCardBody
        flowContId = contId
        // handleClick reads the content off the container's tag.
        container?.tag = flowCardBody
        title?.text = flowCardBody.name
        ImageLoader.getInstance().displayImage(flowCardBody.pic, thumbnail, ImageLoader.listOptions())
        // Returns a new CardItemViews and passes none of this holder's views into it.
        return CardItemViews()
    }

}
