/*
 * Binds one mixed home-feed card into either a big or a small layout, and handles clicks on both
 * layouts and on a topic strip. bindCard stores the node, the card and its sibling list in fields,
 * picks a layout, and gathers that layout's views into a CardItemViews. bindContent then fills
 * those views, and the topic strip and divider visibility are set last. The click handlers are
 * registered once in init and read the stored fields later, so bindCard must run before a card
 * click is handled. A card click that is not throttled by view id caches the card list for audio,
 * marks the content as read and restyles both title views.
 */
package com.belvaren.zqzx.ui.holder

import android.text.Html
import android.text.TextUtils
import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ListContObject
import com.belvaren.zqzx.bean.MountInfo
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.ItemHomeCommonMixtureCardViewBinding
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager
import com.belvaren.zqzx.util.ValueChecks
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.readrecord.ReadTextStyler
import app.throttle.Throttle

class CommonViewHolder(itemView: View) : ViewHolderViewBindingWrapper<ItemHomeCommonMixtureCardViewBinding, CardBody>(itemView) {

    /**
     * Set by bindCard and read by onCardClick; null until the first bind.
     */
    private var node: NodeBody? = null
    private var card: CardBody? = null

    private var cards: ArrayList<CardBody>? = null

    /**
     * Copied from the mount info only when it has a content id, then passed as the format
     * arguments of the topic title.
     */
    private var name: String? = null
    private var prefixName: String? = null

    override fun viewBindingClass() = ItemHomeCommonMixtureCardViewBinding::class.java

    /**
     * Listeners are attached once per holder, not on each bind, so they must read the current card
     * from fields instead of capturing it.
     */
    init {
        getBinding()?.run {
            itemHomeCommonBigCardView.run {
                bigCardLayout.setOnClickListener(::onBigCardClick)
            }
            itemHomeCommonSmallCardView.run {
                smallCardLayout.setOnClickListener(::onSmallCardClick)
            }
            itemCommonTopicNewCardView.apply {
                topicCardLayout.setOnClickListener(::onTopicClick)
            }
        }
    }

    /**
     * Returns the views of the chosen layout, and the other layout is set to gone. For example, a
     * card with an empty pic gets the big layout with its cover hidden. A card with a pic, for a
     * user who is not type 2, gets the small layout.
     */
    fun bindCard(node: NodeBody?, cards: ArrayList<CardBody>?, contObject: CardBody): CardItemViews {
        this.node = node
        this.card = contObject
        this.cards = cards

        val isPicEmpty = TextUtils.isEmpty(contObject.pic)
        // 无图时使用大卡
        val isBigCard = isPicEmpty || ValueChecks.isCurrentUserType2()

        // These two visibilities are exact complements, so exactly one of the two layouts shows.
        getBinding()?.itemHomeCommonBigCardView?.bigCardLayout?.visibility = if (isBigCard) View.VISIBLE else View.GONE

        getBinding()?.itemHomeCommonSmallCardView?.smallCardLayout?.visibility = if (!isBigCard) View.VISIBLE else View.GONE

        // Both branches fill the same CardItemViews fields, so the code after them works the same
        // for either layout.
        var cardItemViews = CardItemViews()
        if (isBigCard) {
            getBinding()?.itemHomeCommonBigCardView?.run {
                cardItemViews.run {
                    ivCover = bigCardImage
                    waterMark = bigCardWaterMark
                    ivIcon = bigCardAdMark
                    tvSource = bigCardTitle


                    tvTitle = itemCardInfoBig.bigCardNode
                    tvSubtitle = itemCardInfoBig.bigCardTime
                    tvTag = itemCardInfoBig.bigCardCommentNum
                    cornerLabel = itemCardInfoBig.bigCardLabel
                    clContainer = bigCardLayout
                    praiseView = itemCardInfoBig.bigCardPostPraise
                    vBottomLine=itemCardInfoBig.bigCardInfo
                }
            }
        } else {
            getBinding()?.itemHomeCommonSmallCardView?.run {
                cardItemViews.run {
                    ivCover = smallCardImage
                    waterMark = smallCardWaterMark
                    ivIcon = smallCardAdMark
                    tvSource = smallCardTitle


                    tvTitle = itemCardInfoSmall.smallCardNode
                    tvSubtitle = itemCardInfoSmall.smallCardTime
                    tvTag = itemCardInfoSmall.smallCardCommentNum
                    cornerLabel = itemCardInfoSmall.smallCardLabel
                    clContainer = smallCardLayout
                    praiseView = itemCardInfoSmall.smallCardPostPraise
                    vBottomLine=itemCardInfoSmall.smallCardInfo
                }
            }
        }

        cardItemViews.run {
            // isPicEmpty is passed as well as isBigCard, because a big card can also be chosen by
            // user type while a picture exists.
            bindContent(contObject, isBigCard, isPicEmpty)

            this.tvTitle?.requestLayout()

            // The cover hides when the card has no pic or when ValueChecks.isVisible rejects the
            // view, so a big card without a picture shows no image area.
            ivCover?.visibility = if (TextUtils.isEmpty(contObject.pic) || !ValueChecks.isVisible(ivCover)) View.GONE else View.VISIBLE

            var mountInfo = MountInfo()

            // The topic strip and mountLayout show only when the mount info has a non-empty
            // content id. The strip's tag is set in both branches, so it always holds the current
            // mount info.
            if (TextUtils.isEmpty(mountInfo.getContId())) {
                getBinding()?.itemCommonTopicNewCardView?.topicCardLayout?.apply {
                    visibility = View.GONE
                    tag = mountInfo
                }
            } else {

                name = mountInfo.name
                prefixName = mountInfo.prefixName
                val defaultTxt = R.string.h6
                getBinding()?.itemCommonTopicNewCardView?.topicCardTitle?.apply {
                    // The resource is formatted with the prefix and then the name, and the result
                    // is parsed as HTML, so markup in either value is rendered.
                    text = Html.fromHtml(itemView.context.getString(defaultTxt, prefixName, name))
                }
                 getBinding()?.itemCommonTopicNewCardView?.topicCardLayout?.apply {
                     visibility =  View.VISIBLE
                     tag = mountInfo
                 }

            }

            getBinding()?.oneLineLayout?.visibility = View.VISIBLE
            // oneLine is overridden below: it stays visible only when there is no mount content
            // id, the opposite of mountLayout.
            getBinding()?.oneLine?.visibility = View.VISIBLE
            getBinding()?.oneTagMount?.visibility = View.GONE

            getBinding()?.mountLayout?.visibility = if (TextUtils.isEmpty(mountInfo.getContId())) View.GONE else View.VISIBLE
            getBinding()?.lineTop?.visibility = View.VISIBLE
            getBinding()?.oneLine?.visibility = if (TextUtils.isEmpty(mountInfo.getContId())) View.VISIBLE else View.GONE
        }

        return cardItemViews
    }

    // ==================== 专题点击 ====================
    private fun onTopicClick(v: View) {
        checkRapidClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    // ==================== 小卡点击 ====================
    private fun onSmallCardClick(v: View) {
        // The click is reported for tracking even when onCardClick skipped it because of
        // throttling.
        onCardClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    // ==================== 大卡点击 ====================
    private fun onBigCardClick(v: View) {
        onCardClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }


    // ====================卡片点击====================
    private fun onCardClick(view: View) {
        // When Throttle reports this view id as throttled, the whole handling is skipped.
        if (!Throttle.isThrottled(view.id)) {
            AudioGlobalManager.cacheAudioList(cards, card)
            // Precondition: the tag of the clicked layout holds a ListContObject.
            var contId: ListContObject = view.tag as ListContObject

            // isFlowShow is updated only when the big watermark view exists. It becomes true if
            // either the big or the small watermark reports needsNetworkRefresh.
            getBinding()?.itemHomeCommonBigCardView?.bigCardWaterMark?.let { waterMark ->
                contId.isFlowShow =
                    waterMark.needsNetworkRefresh() || getBinding()?.itemHomeCommonSmallCardView?.smallCardWaterMark?.needsNetworkRefresh() == true
            }

            // 阅读记录
           ReadTextStyler.markRead(contId.contId)

            // Both titles are restyled, not just the visible one, so either layout shows the read
            // state for this content id.
            getBinding()?.itemHomeCommonBigCardView?.bigCardTitle?.run {
                ReadTextStyler.applyTitleStyle(
                    this,
                    contId.contId
                )
            }
            getBinding()?.itemHomeCommonSmallCardView?.smallCardTitle?.run {
                ReadTextStyler.applyTitleStyle(
                    this,
                    contId.contId
                )
            }
        }
    }

    fun checkRapidClick(view: View) {
        Throttle.isThrottled(view.id)
    }
}
