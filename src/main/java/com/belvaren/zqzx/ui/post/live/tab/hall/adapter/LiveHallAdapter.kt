/*
 * Flattens a live detail page into one mixed list of rows for a RecyclerView and maps each row's
 * class to a view type, a layout and a holder. buildItems walks the page data in a fixed order: a
 * forecast row first, then the top contents with their sub-rows, then one date row per group
 * followed by that group's contents. addItem appends to the rows already held and refreshes the
 * list, while setItem clears them, rebuilds them and re-checks the live state. When a room that
 * was live stops, an EventBus event is posted.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.bean.LiveCont
import com.belvaren.zqzx.bean.LiveDetailPage
import com.belvaren.zqzx.bean.LivingRoomInfo
import com.belvaren.zqzx.ui.base.recycler.adapter.RecyclerAdapter
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.ContentDateHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.ContentImageHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.ContentRelateHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.ContentTextHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.ContentTitleHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.ContentVideoHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.ForecastHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.base.BaseHolder
import com.belvaren.zqzx.util.ValueChecks
import org.greenrobot.eventbus.EventBus
import liveitem.DateItem
import liveitem.ForecastBean
import liveitem.ImageItem
import liveitem.RelateItem
import liveitem.TextItem
import liveitem.VideoItem
import app.model.EventFactory

class LiveHallAdapter(
    context: Context?,
    page: LiveDetailPage?
) : RecyclerAdapter<LiveDetailPage>(context) {

    companion object {
        const val FLAG_ON = "1"
        const val TYPE_TITLE = 1
        const val TYPE_DATE = 2
        const val TYPE_TEXT = 3
        const val TYPE_IMAGE = 4
        const val TYPE_VIDEO = 5
        const val TYPE_RELATE = 6
        /**
         * Content types run from 1 to 6 and the forecast type is 9. getItemViewType returns 0 for
         * any other class, and onCreateViewHolder sends that to the unknown-item layout.
         */
        const val TYPE_FORECAST = 9
    }

    var page = page

    /**
     * The rows in display order: each is a LiveCont, DateItem, TextItem, ImageItem, VideoItem,
     * RelateItem or ForecastBean.
     */
    val items = ArrayList<Any>()

    /**
     * Only init sets this to true. Afterwards only checkLiveStatus changes it, and only from true
     * to false.
     */
    var isLive = false

    init {
        buildItems(items, page)
        // A null page, or a page with no data, counts as not live.
        isLive = page?.data?.run {
            ValueChecks.isLiving(liveInfo)
        } ?: false
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        items[position].let {
            return when (it) {
                is LiveCont -> TYPE_TITLE
                is DateItem -> TYPE_DATE
                is TextItem -> TYPE_TEXT
                is ImageItem -> TYPE_IMAGE
                is VideoItem -> TYPE_VIDEO
                is RelateItem -> TYPE_RELATE
                is ForecastBean -> TYPE_FORECAST
                else->0
            }
        }
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].let {
            // Each cast is safe only because onCreateViewHolder builds the holder class that
            // matches the type getItemViewType gave for this row. An unknown-item holder matches
            // no branch and gets no data.
            when (holder) {
                is ContentDateHolder -> holder.bindDate(it as DateItem)
                is ContentTitleHolder -> holder.bindTitle(it as LiveCont)
                is ForecastHolder -> holder.bindForecast(it as ForecastBean)
                is ContentTextHolder -> holder.bindText(it as TextItem)
                is ContentImageHolder -> holder.bindImage(it as ImageItem)
                is ContentVideoHolder -> holder.bindVideo(it as VideoItem)
                is ContentRelateHolder -> holder.bindRelate(it as RelateItem)
            }
        }
        // Margins depend on the row above and on whether this is the last row, so they are set on
        // every bind.
        if (holder is BaseHolder) {
            holder.setMargins(
                shouldShowTopLine(position),
                isLastItem(position)
            )
        }
    }

    /**
     * Rows are appended without clearing. Because the forecast check looks for an empty list, a
     * page added this way never adds a second forecast row.
     */
    override fun addItem(page: LiveDetailPage?) {
        buildItems(items, page)
        notifyDataSetChanged()
    }

    fun checkLiveStatus(info: LivingRoomInfo) {
        // The event fires once, on the move from live to not live. A room that was not live at
        // construction never triggers it.
        if (isLive && !ValueChecks.isLiving(info)) {
            isLive = false
            EventBus.getDefault().post(
                EventFactory.createLivingRoomEvent(
                    false,
                    info
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE -> {
                val view = inflater.inflate(R.layout.item_live_hall_title, parent, false)
                ContentTitleHolder(view)
            }
            TYPE_DATE -> {
                val view = inflater.inflate(R.layout.item_live_hall_date, parent, false)
                ContentDateHolder(view)
            }
            TYPE_TEXT -> {
                val view = inflater.inflate(R.layout.item_live_hall_text, parent, false)
                ContentTextHolder(view)
            }
            TYPE_IMAGE -> {
                val view = inflater.inflate(R.layout.item_live_hall_image, parent, false)
                ContentImageHolder(view)
            }
            TYPE_VIDEO -> {
                val view = inflater.inflate(R.layout.item_live_hall_video, parent, false)
                ContentVideoHolder(view)
            }
            TYPE_RELATE -> {
                val view = inflater.inflate(R.layout.item_live_hall_relate, parent, false)
                ContentRelateHolder(view)
            }
            TYPE_FORECAST -> {
                val view = inflater.inflate(R.layout.item_live_hall_forecast, parent, false)
                ForecastHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_default_unknown, parent, false)
                ItemDefaultUnknownViewHolder(view)
            }
        }
    }

    /**
     * Example: the room is living and the list is empty; there is one top content whose single
     * html block has text and two images; and there is one date group holding one bare content.
     * The rows are then forecast, top content, text, image, image, DateItem and content, which
     * makes 7.
     */
    fun buildItems(list: ArrayList<Any>, page: LiveDetailPage?) {
        page?.data?.apply {
            if (ValueChecks.isLiving(liveInfo) && list.isEmpty()) {
                //添加预告item
                list.add(ForecastBean(liveInfo))
            }

            //添加置顶
            if (topList?.isNotEmpty() == true) {
                topList.forEach {
                    // This flag is set on the page's own content objects, not on copies.
                    it.isTopCont = true
                    list.add(it)
                    addHtmlItems(list, it)
                    addVideoItems(list, it)
                    addRelateItem(list, it)
                }
            }
            //添加非置顶
            if (this.list?.isNotEmpty() == true) {
                this.list.forEach { liveData ->
                    val cont = LiveCont().apply {
                        pubDate = liveData.pubDate
                    }
                    list.add(
                        DateItem(
                            cont
                        )
                    )
                    // contentList is read without a null check, unlike topList and list.
                    liveData.contentList.forEach {
                        list.add(it)
                        addHtmlItems(list, it)
                        addVideoItems(list, it)
                        addRelateItem(list, it)
                    }
                }
            }
        }
    }

    fun addRelateItem(list: ArrayList<Any>, cont: LiveCont) {
        // A content with no strongRelateCont adds no relate row.
        cont.strongRelateCont?.let {
            list.add(
                RelateItem(
                    it
                )
            )
        }
    }


    /**
     * Per html block, the text comes first if it is non-empty, then one ImageItem per image. All
     * of them keep the owning cont.
     */
    fun addHtmlItems(list: ArrayList<Any>, cont: LiveCont) {
        cont.htmlList?.forEach {
            it.let {
                // Null text is skipped as well as empty text.
                if (!TextUtils.isEmpty(it.text)) {
                    list.add(
                        TextItem(
                            it.text
                        )
                    )
                }
                // A block with null images adds only its text row.
                it.images?.forEach {
                    list.add(
                        ImageItem(
                            it,
                            cont
                        )
                    )
                }
            }
        }
    }


    /**
     * Videos are paired with www_video images by position. For example, with image tags
     * [www_video, other, www_video] and videos v0, v1 and v2, imageList has 2 entries. v0 is
     * paired with the first image and v1 with the third, and v2 is dropped because index 2 is not
     * below size 2.
     */
    fun addVideoItems(list: ArrayList<Any>, cont: LiveCont) {
        cont.videos?.apply {
            //保证video的index与image中www_video tag的index对应
            //所以需要从images中过滤掉非www_video tag图片
            val imageList = ArrayList<ImageObject>()
            cont.images.forEach {
                if (TextUtils.equals(
                        it.tags,
                        "www_video"
                    )
                ) {
                    imageList.add(it)
                }
            }
            forEach {
                // indexOf returns the first equal element, so equal videos share an index and the
                // same image.
                val index = cont.videos.indexOf(it)
                if (imageList.size > index) {
                    val item = VideoItem(
                        it,
                        imageList[index]
                    )
                    list.add(item)
                }
            }
        }
    }

    override fun setItem(page: LiveDetailPage?) {
        // Clearing first lets buildItems add the forecast row again. addItem then performs the
        // notifyDataSetChanged.
        items.clear()
        this.page = page
        addItem(page)
        page?.data?.run {
            // The live check runs against the new page's liveInfo, after the rows have been
            // rebuilt.
            checkLiveStatus(liveInfo)
        }
    }

    fun isLastItem(position: Int) = position == itemCount - 1

    //针对DateHolder逻辑，这里控制一下显示线
    fun shouldShowTopLine(position: Int): Boolean {
        // The first row never shows a top line.
        if (position == 0) {
            return false
        }
        // The row directly under a date row hides its top line. For example, if a DateItem sits at
        // position 4, position 5 returns false and position 6 returns true.
        return getItemViewType(position - 1) != TYPE_DATE
    }

}
