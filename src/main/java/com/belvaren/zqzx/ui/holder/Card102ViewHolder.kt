/*
 * Shows one content card in a RecyclerView row and handles taps on it, with layout choices driven
 * by the from string given at construction. The owner calls bindView for each body, which stores
 * it so that the click listeners set once in init act on the last bound body. Read state is cached
 * on the body's readTag: bindView fills it from RecordReadHelper, a tap sets it, and it picks the
 * title color.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.ui.base.waterMark.NewWaterMarkCardView
import com.belvaren.zqzx.widget.CardLabelLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import kotlinx.coroutines.runBlocking
import app.constants.RouterUtils

class Card102ViewHolder(
    private val from: String,
    itemView: View,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both colors are resolved once per holder, so recoloring the title on bind or tap needs no
     * resource lookup.
     */
    private val readColor = ResourcesCompat.getColor(itemView.resources, R.color.T1, null)
    private val unreadColor = ResourcesCompat.getColor(itemView.resources, R.color.L1, null)

    /**
     * Stays null until the first bindView, and returns to null when bindView receives null; while
     * it is null, row and label taps only send tracking.
     */
    private var cardBody: CardBody? = null
    private var position = 0
    /**
     * Set by the owner; a null value makes a tap on tagView do nothing beyond tracking.
     */
    var onCallbackClick: (() -> Unit)? = null

    private val coverImage = itemView.findViewById<ShapeableImageView>(R.id.e1)
    private val waterMarkCard = itemView.findViewById<NewWaterMarkCardView>(R.id.Ys)
    private val titleView = itemView.findViewById<TextView>(R.id.am)
    private val labelLayout = itemView.findViewById<CardLabelLayout>(R.id.pe)
    private val cornerLabelView = itemView.findViewById<TextView>(R.id.Ei)
    private val timeView = itemView.findViewById<TextView>(R.id.Fq)
    private val tagView = itemView.findViewById<ImageView>(R.id.e2)
    private val subtitleView = itemView.findViewById<TextView>(R.id.Cn)
    private val dividerView = itemView.findViewById<View>(R.id.Pb)
    private val bottomBar = itemView.findViewById<LinearLayout>(R.id.yl)
    private val rankIcon = itemView.findViewById<ImageView>(R.id.E6)
    private val rankText = itemView.findViewById<TextView>(R.id.g8)
    private val adLabelView = itemView.findViewById<View>(R.id.E8)

    init {
        // Opens the card and records the read, then marks the body and recolors the title at once,
        // so the row looks read without a rebind.
        itemView.setOnClickListener { v ->
            cardBody?.let { card ->
                RouterUtils.openCard(card)
                runBlocking {
                    RecordReadHelper.recordReadArticle(lifecycleScope, card.contId.toString())
                }
                card.readTag = true
                titleView?.setTextColor(readColor)
            }
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        // Picks one target: the personal home for userInfo when present, otherwise the node's main
        // tab, which is "ACTIVITY" only when from is "ACTIVITY" and "HOME" for every other source;
        // with neither userInfo nor nodeInfo nothing opens.
        labelLayout?.setOnClickListener { v ->
            cardBody?.let { card ->
                val userInfo = card.userInfo
                if (userInfo != null) {
                    RouterUtils.openPersonalHomeByBody(userInfo)
                } else if (from == "ACTIVITY") {
                    card.nodeInfo?.let { nodeInfo ->
                        RouterUtils.openMainTab("ACTIVITY", nodeInfo)
                    }
                } else {
                    card.nodeInfo?.let { nodeInfo ->
                        RouterUtils.openMainTab("HOME", nodeInfo)
                    }
                }
            }
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        tagView?.setOnClickListener { v ->
            onCallbackClick?.invoke()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindView(body: CardBody?, position: Int) {
        this.cardBody = body
        this.position = position
        // Body and position are stored before this return, so a null body clears the tap targets
        // while the views keep their previous content.
        if (body == null) return

        // 图片
        if (body.pic.isNullOrEmpty()) {
            coverImage?.visibility = View.GONE
        } else {
            coverImage?.visibility = View.VISIBLE
            coverImage?.let {
                ImageLoader.getInstance().displayImage(body.pic, it)
            }
        }
        waterMarkCard?.setWaterMark(body.waterMark)
        adLabelView?.visibility = if (body.showAdLabel) View.VISIBLE else View.GONE

        // 标签
        tagView?.visibility =
            if (!body.recTags.isNullOrEmpty()) View.VISIBLE else View.GONE

        // 标题（搜索时按 html 显示）
        titleView?.text = if (from == "SEARCH") {
            // Only search results parse the name as HTML; a null name becomes empty text.
            HtmlCompat.fromHtml(body.name ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            body.name ?: ""
        }

        // 已读标记：仅当 readTag 为 false 时查询已读状态
        if (body.readTag != true) {
            // Once readTag is true it is never queried again for this body; false or null triggers
            // a blocking lookup by contId whose result is stored back.
            body.readTag = runBlocking {
                RecordReadHelper.loadReadArticle(lifecycleScope, body.contId.toString())
            }
        }
        titleView?.setTextColor(if (body.readTag == true) readColor else unreadColor)

        // 多标签
        labelLayout?.cardBody = body

        // 角标
        if (!body.cornerLabelDesc.isNullOrBlank()) {
            // isNullOrBlank also hides a label that holds only whitespace.
            cornerLabelView?.text = body.cornerLabelDesc
            cornerLabelView?.visibility = View.VISIBLE
        } else {
            cornerLabelView?.visibility = View.GONE
        }

        // 按来源控制水印与分割线显示
        when (from) {
            "HOME", "SEARCH" -> {
                // Every branch first syncs the watermark with the cover image; HOME and SEARCH
                // then always show the divider, while the else branch leaves it unchanged.
                syncDividerVisibility()
                dividerView?.visibility = View.VISIBLE
            }
            "recommend", "NEWS_FLASH" -> {
                syncDividerVisibility()
                // The divider is hidden only on the body flagged lastIndex, so the final row has
                // no trailing line.
                dividerView?.visibility =
                    if (!body.lastIndex) View.VISIBLE else View.GONE
            }
            "readHistory" -> {
                syncDividerVisibility()
                dividerView?.visibility = View.VISIBLE
                // Only this branch touches timeView; for example a pubTime of "10:20" shows
                // "10:20阅读".
                timeView?.visibility = View.VISIBLE
                timeView?.text = body.pubTime + "阅读"
            }
            else -> {
                syncDividerVisibility()
            }
        }

        // 搜索排名
        if (from == "SEARCH") {
            // Rank comes from absoluteAdapterPosition, not the position argument: adapter position
            // 0 gives rank 1 and the first icon, while position 9 gives rank 10 shown as text.
            val rank = absoluteAdapterPosition + 1
            when (rank) {
                // Ranks 1 to 3 hide the number with INVISIBLE, which keeps its space; each case is
                // skipped when rankIcon is absent.
                1 -> {
                    rankIcon?.let { icon ->
                        icon.visibility = View.VISIBLE
                        icon.setImageResource(R.drawable.Yl)
                        rankText?.visibility = View.INVISIBLE
                    }
                }
                2 -> {
                    rankIcon?.let { icon ->
                        icon.visibility = View.VISIBLE
                        icon.setImageResource(R.drawable.Zl)
                        rankText?.visibility = View.INVISIBLE
                    }
                }
                3 -> {
                    rankIcon?.let { icon ->
                        icon.visibility = View.VISIBLE
                        icon.setImageResource(R.drawable.am)
                        rankText?.visibility = View.INVISIBLE
                    }
                }
                else -> {
                    rankText?.let { text ->
                        rankIcon?.visibility = View.INVISIBLE
                        text.visibility = View.VISIBLE
                        text.text = rank.toString()
                    }
                }
            }
        }
    }

    /**
     * 水印可见时跟随封面图的可见性（无封面图控件时隐藏），否则保持不变。
     */
    fun syncDividerVisibility() {
        // Only a VISIBLE watermark is changed, so this method never reveals a hidden one; for
        // example, a bind with no pic makes the cover GONE and then the watermark GONE as well.
        waterMarkCard?.visibility = if (waterMarkCard?.visibility == View.VISIBLE) {
            coverImage?.visibility ?: View.GONE
        } else {
            waterMarkCard?.visibility ?: View.GONE
        }
    }

    /**
     * 设置分割线隐藏状态
     *
     * @param hidden true 隐藏分割线（INVISIBLE），false 显示分割线
     */
    fun setDividerHidden(hidden: Boolean) {
        // INVISIBLE keeps the divider's space, so hiding it leaves the row height unchanged.
        dividerView?.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }
}
