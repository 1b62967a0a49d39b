/*
 * A RecyclerView adapter that shows a flat list of CardBody items, where each card's cardMode
 * picks its view holder and layout. setDataSource replaces the whole list and appendCards adds a
 * page to its end. Both add a -113 footer card while more pages follow, and both push voice lists
 * to AudioGlobalManager when an audio key is set. onCreateViewHolder builds a holder from the view
 * type, and onBindViewHolder binds by the holder's class. The adapter also keeps some state that
 * holders receive when they are created: the BannerTicker counter for mode-100 cards, the
 * NodeBody, the click listener and a provider for lastId.
 */
package com.belvaren.zqzx.ui.main.fragment.home.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView

import cn.bratetia.android.logger.Logger

import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.ClickLoadMoreCardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager
import com.belvaren.zqzx.lib.audio.global.AudioGlobalUtils
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.belvaren.zqzx.ui.holder.Card100VH
import com.belvaren.zqzx.ui.holder.Card101VH
import com.belvaren.zqzx.ui.holder.Card102VH
import com.belvaren.zqzx.ui.holder.Card106VH
import com.belvaren.zqzx.ui.holder.Card107NegViewHolder
import com.belvaren.zqzx.ui.holder.Card119ViewHolder
import com.belvaren.zqzx.ui.holder.Card120ViewHolder
import com.belvaren.zqzx.ui.holder.Card128VH
import com.belvaren.zqzx.ui.holder.Card141ViewHolder
import com.belvaren.zqzx.ui.holder.Card147VH
import com.belvaren.zqzx.ui.holder.Card157VH
import com.belvaren.zqzx.ui.holder.Card159VH
import com.belvaren.zqzx.ui.holder.Card160VH
import com.belvaren.zqzx.ui.holder.Card161VH
import com.belvaren.zqzx.ui.holder.Card163VH
import com.belvaren.zqzx.ui.holder.Card164VH
import com.belvaren.zqzx.ui.holder.Card165VH
import com.belvaren.zqzx.ui.holder.Card167VH
import com.belvaren.zqzx.ui.holder.Card168VH
import com.belvaren.zqzx.ui.holder.Card169VH
import com.belvaren.zqzx.ui.holder.Card170VH
import com.belvaren.zqzx.ui.holder.Card171VH
import com.belvaren.zqzx.ui.holder.Card172VH
import com.belvaren.zqzx.ui.holder.Card173VH
import com.belvaren.zqzx.ui.holder.Card174VH
import com.belvaren.zqzx.ui.holder.Card175VH
import com.belvaren.zqzx.ui.holder.Card176VH
import com.belvaren.zqzx.ui.holder.Card177VH
import com.belvaren.zqzx.ui.holder.Card178VH
import com.belvaren.zqzx.ui.holder.Card180VH
import com.belvaren.zqzx.ui.holder.Card183VH
import com.belvaren.zqzx.ui.holder.Card184VH
import com.belvaren.zqzx.ui.holder.Card185VH
import com.belvaren.zqzx.ui.holder.Card186VH
import com.belvaren.zqzx.ui.holder.Card188VH
import com.belvaren.zqzx.ui.holder.Card189VH
import com.belvaren.zqzx.ui.holder.Card190VH
import com.belvaren.zqzx.ui.holder.Card191VH
import com.belvaren.zqzx.ui.holder.Card192VH
import com.belvaren.zqzx.ui.holder.Card193VH
import com.belvaren.zqzx.ui.holder.Card194VH
import com.belvaren.zqzx.ui.holder.Card195VH
import com.belvaren.zqzx.ui.holder.Card196VH
import com.belvaren.zqzx.ui.holder.Card197VH
import com.belvaren.zqzx.ui.holder.Card198VH
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder
import com.belvaren.zqzx.ui.holder.widget.BannerTicker
import com.belvaren.zqzx.ui.main.fragment.home.follow.holder.MyFollowQZVH

/**
 * from is passed to many holders and logged once. lifecycleScope goes only to the 163 and
 * 102-group holders. A null or empty audioListKey turns off every AudioGlobalManager call in the
 * data methods.
 */
open class NewsCardAdapter(private val from: String, private val lifecycleScope: LifecycleCoroutineScope, private val audioListKey: String? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set on every setDataSource call, but it reaches Card101VH only when that holder is created,
     * so holders that already exist keep the value they got.
     */
    private var nodeBody: NodeBody? = null

    /**
     * Null until the first non-empty setDataSource. Each Card100VH takes the instance that is
     * current when the holder is created.
     */
    private var cardCountHolder: BannerTicker?=null

    @JvmOverloads
    @SuppressLint("NotifyDataSetChanged")
    open fun setDataSource(isLastPage: Boolean, list: ArrayList<CardBody>?, nodeBody: NodeBody? = null) {
        this.nodeBody = nodeBody
        // On a null or empty list the adapter clears and returns early, so trackHeaderCount is not
        // called and the audio list is left as it was.
        if (list.isNullOrEmpty()){
            cards.clear()
            notifyDataSetChanged();
            return
        }
        if (cards.isNotEmpty()) cards.clear()

        // Counts mode-100 cards before the footer is added; the footer's -113 mode is never
        // counted anyway.
        trackHeaderCount(list)
        // -113: no-more footer card
        if (list.isNotEmpty() && showPlaceholder && !isLastPage) {
            val cardBody = CardBody()
            cardBody.cardMode = -113
            list.add(cardBody)
        }
        cards.addAll(list)
        notifyDataSetChanged()

        if (audioListKey.isNullOrEmpty()) return
        // init audio list
        AudioGlobalManager.instance().resetAudioList(audioListKey, AudioGlobalUtils.getVoiceList(cards, 0))
    }

    /**
     * Treats a null list as empty. The new page's footer is added first and the old trailing
     * footer is then removed, so only one footer sits at the end. Example: 10 cards plus a footer,
     * then 5 new cards with isLastPage false, gives newCards of 6 and itemCount 10 after the
     * removal. The insert then covers positions 10 to 15, for 16 items.
     */
    fun appendCards(isLastPage: Boolean, list: ArrayList<CardBody>?) {
        val newCards = list ?: Lists.newArrayList()
        if (!isLastPage && showPlaceholder) {
            val cardBody = CardBody()
            cardBody.cardMode = -113
            newCards.add(cardBody)
        }
        // removeAt sends its own removal notice, so the count read on the next lines already
        // leaves out the old footer.
        if (cards.lastOrNull()?.cardMode == -113) removeAt(cards.size - 1)
        val originItemCount = newCards.size
        // Read after the footer is removed, so it is both the insert start and the index of the
        // first new card used for the audio append.
        val originDataSourceCount = itemCount
        cards.addAll(newCards)
        notifyItemRangeInserted(originDataSourceCount, originItemCount)

        if (audioListKey.isNullOrEmpty()) return
        // Passes the index of the first appended card.
        AudioGlobalManager.instance().addAudioList(audioListKey, AudioGlobalUtils.getVoiceList(cards, originDataSourceCount))
    }

    /**
     * A linear scan over cards. The itemCount check only returns false early for an empty adapter.
     */
    fun containsCardMode(cardMode: Int): Boolean {
        return if (itemCount == 0) false else {
            cards.find { it.cardMode == cardMode } != null
        }
    }

    /**
     * Out-of-range indexes are ignored without notifying.
     */
    private fun removeAt(index: Int) {
        if (index < 0 || index >= cards.size) return
        cards.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * A public mutable list that backs every position. Code that changes it directly must also
     * notify the adapter, or RecyclerView will fall out of step.
     */
    val cards = ArrayList<CardBody>()
    /**
     * Read lazily by the -119 holder's contIdProvider, so changes made after that holder exists
     * are still seen.
     */
    var lastId: Long? = null

    /**
     * Passed by value to the 176, 177, 178 and 180 holders when they are created, so setting it
     * later reaches only holders created afterwards.
     */
    var itemClickListener: ((position: Int) -> Unit)? = null

    /**
     * Read at the moment each -119 page finishes loading, so it can be set at any time.
     */
    var loadMoreListener: ((body: PageBody<CardBody>, position: Int) -> Unit)? = null

    override fun getItemCount(): Int = cards.size

    /**
     * The view type is the raw cardMode. Modes that share a holder class, such as 101 and 144,
     * still get separate view types and recycling pools.
     */
    override fun getItemViewType(position: Int): Int {
        return cards[position].cardMode
    }

    /**
     * Binding is chosen by the holder's runtime class, not by view type, and each class has its
     * own method name: bind, bindData or bindItem. Footer and unknown holders bind nothing, and
     * Card141ViewHolder gets no position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is Card101VH -> holder.bind(cards[position], position)
            is Card102VH -> holder.bind(cards[position], position)
            is Card159VH -> holder.bind(cards[position], position)
            is Card160VH -> holder.bindData(cards[position], position)
            is Card161VH -> holder.bindData(cards[position], position)
            is Card106VH -> holder.bindData(cards[position], position)
            is Card128VH -> holder.bind(cards[position], position)
            is Card147VH -> holder.bind(cards[position], position)
            is Card173VH -> holder.bind(cards[position], position)
            is Card170VH -> holder.bind(cards[position], position)
            is Card171VH -> holder.bind(cards[position], position)
            is Card172VH -> holder.bind(cards[position], position)
            is Card163VH -> holder.bindData(cards[position], position)
            is Card164VH -> holder.bind(cards[position], position)
            is Card165VH -> holder.bind(cards[position], position)
            is Card167VH -> holder.bind(cards[position], position)
            is Card175VH -> holder.bind(cards[position],position)
            is Card176VH -> holder.bindItem(cards[position], position)
            is Card177VH -> holder.bindItem(cards[position], position)
            is Card178VH -> holder.bindItem(cards[position], position)
            is Card180VH -> holder.bind(cards[position], position)
            is MyFollowQZVH -> holder.bind(cards[position],position)
            is Card183VH -> holder.bind(cards[position], position)
            is Card184VH -> holder.bind(cards[position], position)
            is Card168VH -> holder.bind(cards[position], position)
            is Card169VH -> holder.bind(cards[position], position)
            is Card174VH -> holder.bind(cards[position], position)
            is Card186VH -> holder.bindData(cards[position], position)
            is Card188VH -> holder.bindData(cards[position], position)
            is Card189VH -> holder.bind(cards[position], position)
            is Card190VH -> holder.bindData(cards[position], position)
            is Card191VH -> holder.bindData(cards[position], position)
            is Card192VH -> holder.bindData(cards[position], position)
            is Card193VH -> holder.bind(cards[position], position)
            is Card194VH -> holder.bindData(cards[position], position)
            is Card195VH -> holder.bind(cards[position], position)
            is Card196VH -> holder.bind(cards[position], position)
            is Card197VH -> holder.bind(cards[position], position)
            is Card198VH -> holder.bind(cards[position], position)
            is Card185VH -> holder.bindData(cards[position], position)
            is Card157VH -> holder.bind(cards[position], position)
            is Card100VH -> holder.bind(cards[position], position)
            is Card119ViewHolder -> holder.bind(cards[position], position)
            is Card120ViewHolder -> holder.bind(cards[position], position)
            is Card107NegViewHolder -> holder.bindData(cards[position], position)
            is NoMoreFooterViewHolder -> {}
            is Card141ViewHolder -> holder.bind(cards[position])
            else -> {}
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            164 -> {
                val card164VH = Card164VH(inflater.inflate(R.layout.item_card_164, parent, false), from)
                card164VH
            }
            163 -> {
                Card163VH(inflater.inflate(R.layout.item_card_163, parent, false), lifecycleScope, audioListKey)
            }
            // Three modes share one holder and one layout.
            106, 114, 201 -> {
                Card106VH(inflater.inflate(R.layout.item_card_106, parent, false))
            }
            173 -> {
                Card173VH(inflater.inflate(R.layout.item_card_173, parent, false))
            }
            172 -> {
                Card172VH(inflater.inflate(R.layout.item_card_172, parent, false))
            }
            171 -> {
                Card171VH(inflater.inflate(R.layout.item_card_171, parent, false))
            }
            170 -> {
                Card170VH(inflater.inflate(R.layout.item_card_170, parent, false))
            }
            128 -> {
                Card128VH(inflater.inflate(R.layout.item_card_128, parent, false))
            }
            178 -> {
                // Modes 176, 177 and 178 inflate the same layout but use different holder classes.
                Card178VH(from, itemClickListener, inflater.inflate(R.layout.item_news_card_body608, parent, false))
            }
            177 -> {
                Card177VH(from, itemClickListener, inflater.inflate(R.layout.item_news_card_body608, parent, false))
            }
            176 -> {
                Card176VH(from, itemClickListener, inflater.inflate(R.layout.item_news_card_body608, parent, false))
            }
            175 -> {
                Card175VH(from, inflater.inflate(R.layout.item_news_card_body605, parent, false))
            }
            174 -> {
                Card174VH(inflater.inflate(R.layout.item_card_174, parent, false))
            }
            169 -> {
                Card169VH(inflater.inflate(R.layout.item_card_169, parent, false))
            }
            168 -> {
                Card168VH(inflater.inflate(R.layout.item_card_168, parent, false))
            }
            147 -> {
                Card147VH(inflater.inflate(R.layout.item_card_147, parent, false))
            }
            165 -> {
                Card165VH(inflater.inflate(R.layout.item_card_165, parent, false), audioListKey)
            }
            167 -> {
                Card167VH(inflater.inflate(R.layout.item_card_167, parent, false))
            }
            180 -> {
                Card180VH(from, itemClickListener, inflater.inflate(R.layout.item_card_180, parent, false))
            }
            191 -> {
                Card191VH(inflater.inflate(R.layout.item_card_191, parent, false))
            }
            192 ->{
                Card192VH(inflater.inflate(R.layout.item_card_192, parent, false))
            }
            193 -> {
                Card193VH(inflater.inflate(R.layout.item_card_193, parent, false))
            }
            194 -> {
                Card194VH(inflater.inflate(R.layout.item_card_194, parent, false))
            }
            195 -> {
                Card195VH(inflater.inflate(R.layout.item_card_195, parent, false))
            }
            196 -> {
                Card196VH(inflater.inflate(R.layout.item_card_196, parent, false))
            }
            197 -> {
                Card197VH(inflater.inflate(R.layout.item_card_197, parent, false))
            }
            198 -> {
                Card198VH(inflater.inflate(R.layout.item_card_198, parent, false))
            }
            184 -> {
                Card184VH(inflater.inflate(R.layout.item_card_184, parent, false))
            }
            183 -> {
                Card183VH(from, inflater.inflate(R.layout.item_card_183, parent, false))
            }
            160 -> {
                Card160VH(inflater.inflate(R.layout.item_card_160, parent, false))
            }
            161 -> {
                Card161VH(inflater.inflate(R.layout.item_card_161, parent, false))
            }
            157 -> {
                Card157VH(from, inflater.inflate(R.layout.item_card_157, parent, false))
            }
            186 -> {
                Card186VH(inflater.inflate(R.layout.item_card_186, parent, false))
            }
            188 -> {
                Card188VH(inflater.inflate(R.layout.item_card_188, parent, false))
            }
            189 -> {
                Card189VH(from, inflater.inflate(R.layout.item_card_189, parent, false))
            }
            190 ->{
                Card190VH(inflater.inflate(R.layout.item_card_190, parent, false))
            }
            185 -> {
                Card185VH(inflater.inflate(R.layout.item_card_185, parent, false))
            }
            159 -> {
                Card159VH(inflater.inflate(R.layout.item_card_159, parent, false))
            }
            100 -> {
                // The current BannerTicker is passed in, and it is replaced when trackHeaderCount
                // runs again.
                Card100VH(cardCountHolder,inflater.inflate(R.layout.item_card_100, parent, false))
            }
            101, 144 -> Card101VH(inflater.inflate(R.layout.item_card_101, parent, false), nodeBody)
            // These five modes share Card102VH, which gets the same scope and audio key as mode
            // 163.
            102, 116, 162, 187, 200 -> Card102VH(inflater.inflate(R.layout.item_card_102, parent, false), lifecycleScope, from, audioListKey)
            -119 -> Card119ViewHolder(from, inflater.inflate(R.layout.item_card_119, parent, false)).apply {
                contIdProvider = { this@NewsCardAdapter.lastId }
                // The guard drops a result whose position no longer holds a ClickLoadMoreCardBody,
                // for example after the list was replaced. With no next page, the load-more card
                // is removed and the page goes at the end of cards. Otherwise the page is inserted
                // at the card's position, pushing it down: at position 5 a 3-card page fills 5 to
                // 7 and the load-more card moves to 8.
                onPageLoaded = label@{ body, position ->
                    if (position < 0 || position >= cards.size || cards[position.toInt()] !is ClickLoadMoreCardBody) return@label
                    if (!body.hasNext) {
                        cards.removeAt(position.toInt())
                        body.list?.let { cards.addAll(it) }
                    } else body.list?.let { cards.addAll(position.toInt(), it) }
                    // A full refresh is used because an insert and a removal can happen at
                    // different places. The listener runs only after the list has been updated.
                    notifyDataSetChanged()
                    loadMoreListener?.invoke(body, position.toInt())
                }
            }
            -107 -> Card107NegViewHolder(from, inflater.inflate(R.layout.item_card_107_neg, parent, false))
            120 -> Card120ViewHolder(inflater.inflate(R.layout.item_card_120, parent, false))
            181 -> {
                    MyFollowQZVH(from, inflater.inflate(R.layout.item_my_follow_qz, parent, false))
            }
            -113 -> NoMoreFooterViewHolder.create(parent, from)
            else -> ItemDefaultUnknownViewHolder(inflater.inflate(R.layout.item_default_unknown, parent, false))
        }
    }

    /**
     * Paired with the detach override below: a Card160VH schedules its scroll check when it is
     * attached and clears its children when it is detached.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is Card160VH){
            holder.scheduleScrollCheck()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is Card160VH){
            holder.clearChildren()
        }
    }



    /**
     * Counts mode-100 cards and swaps in a new BannerTicker, clearing the listeners on the old one
     * first. For modes [100, 100, 102] it creates BannerTicker(2). A null or empty list keeps the
     * old ticker.
     */
    fun trackHeaderCount(list: ArrayList<CardBody>?) {
        if (list.isNullOrEmpty()) return;
        var cardCount = 0;
        if (list == null || list.isNotEmpty()){
            list.forEach {
                if (it.cardMode == 100){
                    cardCount++
                }
            }
        }

        // Holders created earlier still hold the old ticker, whose listeners are now cleared.
        cardCountHolder?.clearListeners()
        cardCountHolder = BannerTicker(cardCount)
    }


    /**
     * Checked only when setDataSource or appendCards runs, so changing it does not add or remove a
     * footer that is already in the list.
     */
    var showPlaceholder = true

    var label: String? = null

    var position: Int = -1
    private val helper = NewsDetailsShareHelper()

    init {
        // Runs once per adapter after the property initializers above it, in the order they
        // appear.
        Logger.log("source is $from")
    }

    /**
     * Matches isCardsEmpty because itemCount is cards.size, and a list holding only a footer
     * counts as not empty.
     */
    val isAdapterEmpty: Boolean
        get() = itemCount == 0

    fun hasCards(): Boolean {
        return cards.isNotEmpty()
    }

    fun isCardsEmpty(): Boolean {
        return cards.isEmpty()
    }


}
