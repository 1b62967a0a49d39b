/*
 * Shows CardBody items in a banner as cards with an image, a title, a user or node line, an
 * optional avatar, a corner label and a watermark. onCreateHolder inflates item_card108_child, and
 * onBindView fills it through the holder's bind. Click listeners are attached once per holder and
 * read the holder's current data when clicked. They open card detail, a user's home or a node
 * page, and every click is reported to CdpAutoTrackHelper. isContentChanged compares a new list
 * with the adapter's data by size and by per-position uniqueKey.
 */
package com.belvaren.zqzx.ui.main.fragment.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.constants.RouterUtils
import app.device.DisplayUtils
import app.image.ImageLoader
import app.ui2.marginStart
import cn.bratetia.android.library.banner2.adapter.BannerAdapter
import cn.bratetia.android.logger.Logger
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard108ChildBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class Card108Adapter(private val mList: ArrayList<CardBody>) :
    BannerAdapter<CardBody, Card108Adapter.BannerCard108ChildViewHolder>(mList) {

    class BannerCard108ChildViewHolder(itemView: View) :
        ViewHolderViewBindingWrapper<ItemCard108ChildBinding, CardBody>(itemView) {

        /**
         * 2dp in pixels, used as the desc start margin when the avatar is shown.
         */
        private val radiusPx = DisplayUtils.dpToPx(2f, itemView.context)

        /**
         * Handlers call getData() at click time, so they act on whatever body was bound last.
         */
        init {
            itemView.setOnClickListener {
                onItemClick(this, it)
            }
            // If getBinding() returns null, only the whole-item click is wired.
            getBinding()?.run {
                desc.setOnClickListener {
                    onDescClick(this@BannerCard108ChildViewHolder, it)
                }
                personalAvatar.setOnClickListener {
                    onAvatarClick(this@BannerCard108ChildViewHolder, it)
                }
            }
        }

        override fun getBindingClass(): Class<ItemCard108ChildBinding> = ItemCard108ChildBinding::class.java


        /**
         * A null body leaves the views unchanged.
         */
        override fun bind(body: CardBody?, position: Int) {
            super.bind(body, position)
            if (body != null) {
                getBinding()?.let {
                    it.title.text = body.name ?: ""
                    // Center-cropped and drawn with 2dp rounded corners and a margin of 0.
                    ImageLoader.getInstance().displayImage(
                        body.pic,
                        it.image,
                        ImageLoader.centerCropOptions()
                            .transform(
                                RoundedCornersTransformation(
                                    DisplayUtils.dpToPx(
                                        2f,
                                        it.image.context
                                    ), 0
                                )
                            )
                    )

                    // Prefers the user's nickname, then the node name, then an empty string;
                    // onDescClick follows the same order.
                    it.desc.text = body.userInfo?.nickname ?: (body.nodeInfo?.name ?: "")
                    // A missing or blank avatar url hides the avatar and sets the desc margin to 0
                    // so the text starts at the edge; otherwise the margin is radiusPx.
                    it.personalAvatar.visibility = if (body.userInfo?.pic.isNullOrBlank()) {
                        it.desc.marginStart = 0
                        View.GONE
                    } else {
                        it.desc.marginStart = radiusPx
                        ImageLoader.getInstance().displayImage(body.userInfo?.pic, it.personalAvatar)
                        View.VISIBLE
                    }
                    // 角标
                    if (!body.cornerLabelDesc.isNullOrBlank()) {
                        it.recomend.text = body.cornerLabelDesc
                        it.recomend.visibility = View.VISIBLE
                    } else {
                        // Visibility is set in both branches, so the label shows only for the
                        // current body.
                        it.recomend.visibility = View.GONE
                    }
                    it.waterMark.setWaterMark(body.waterMark)

                }
            }
        }

        companion object {
            /**
             * Card detail opens only when data is bound, but the click is tracked either way.
             */
            private fun onItemClick(holder: BannerCard108ChildViewHolder, view: View) {
                if (holder.getData() != null) {
                    RouterUtils.openCardDetail(holder.getData())
                }
                CdpAutoTrackHelper.trackViewOnClick(view)
            }

            /**
             * Opens the user's home when userInfo exists, otherwise the node page if nodeInfo
             * exists; with neither, only tracking happens.
             */
            private fun onDescClick(holder: BannerCard108ChildViewHolder, view: View) {
                if (holder.getData()?.userInfo != null) {
                    RouterUtils.openPersonalHomeByBody(holder.getData()?.userInfo)
                } else {
                    holder.getData()?.nodeInfo?.run {
                        RouterUtils.openNodeInfo(nodeInfo = this)
                    }
                }
                CdpAutoTrackHelper.trackViewOnClick(view)
            }

            private fun onAvatarClick(holder: BannerCard108ChildViewHolder, view: View) {
                // The avatar is visible only when userInfo has a non-blank pic, so userInfo is
                // normally present here.
                RouterUtils.openPersonalHomeByBody(holder.getData()?.userInfo)
                CdpAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }


    override fun onBindView(
        holder: BannerCard108ChildViewHolder,
        body: CardBody?,
        position: Int,
        listSize: Int
    ) {
        holder.bind(body, position)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerCard108ChildViewHolder {
        // Inflated against the parent for layout params but not attached, so that the banner can
        // add it.
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_card108_child, parent, false)
        return BannerCard108ChildViewHolder(view)
    }

    /**
     * Example: 3 old items against 4 new gives true with no key check. 3 against 3 with keys
     * matching at every position gives false.
     */
    fun isContentChanged(newList: ArrayList<CardBody>): Boolean {
        val oldItemCount = getRealCount()
        val newItemCount = newList.size
        val hasChanged = oldItemCount != newItemCount
        Logger.d("notifyItemChanged, oldItemCount:${oldItemCount}, newItemCount:${newItemCount}")
        if (!hasChanged) {
            newList.forEachIndexed { index, body ->
                if (body.uniqueKey() != mDatas[index].uniqueKey()) {
                    return true
                }
            }
        }
        return hasChanged
    }

}
