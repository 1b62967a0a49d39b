/*
 * Binds one news flash time entry in a RecyclerView: the time, the styled title and text, an
 * optional image sized from its aspect ratio, stock quotes laid out two per row, and the comment
 * count. Click listeners are attached once in init and read the bound item at tap time, routing to
 * the flash detail, its comments, sharing or an image preview. The shared list holds the adapter's
 * (type, body) pairs, and bind reads the previous entry's type to decide whether the top connector
 * line is shown.
 */
package com.belvaren.zqzx.ui.main.fragment.home.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.body.Body
import com.belvaren.zqzx.body.ImageBody
import com.belvaren.zqzx.body.NewsFlashStockBody
import com.belvaren.zqzx.body.NewsFlashTimeBody
import com.belvaren.zqzx.databinding.ItemNewsFlashContentAdapterType2Binding
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils
import app.device.DisplayUtils
import app.image.ImageLoader
import news.flash.NewsFlashStockViewHolder

class ItemTimeHolder(
    val shareHelper: NewsDetailsShareHelper,
    val lifecycleScope: LifecycleCoroutineScope,
    val fm: FragmentManager,
    val list: ArrayList<Pair<Int, Body>>,
    itemView: View
) : ViewHolderViewBindingWrapper<ItemNewsFlashContentAdapterType2Binding, NewsFlashTimeBody>(itemView) {

    private val normalTextColor = Color.parseColor("#E6000000")
    /**
     * 240dp converted to pixels for this device; bindImage uses it as the fixed side of the image.
     */
    private val imageSize: Int = DisplayUtils.dpToPx(240f, itemView.context)

    init {
        getBinding()?.run {
            // Listeners read getItemData() at click time, so after recycling they act on the currently
            // bound item.
            itemView.setOnClickListener {
                RouterUtils.openNewsFlash(getItemData())
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            // The icon and the surrounding comment area both open the flash with key_to_comment
            // set, so either tap lands on the comments.
            ivComment.setOnClickListener {
                val args: ArrayMap<String, Any> = ArrayMap()
                args["key_to_comment"] = true
                RouterUtils.openNewsFlashTime(getItemData(), args)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            llComment.setOnClickListener {
                val args: ArrayMap<String, Any> = ArrayMap()
                args["key_to_comment"] = true
                RouterUtils.openNewsFlashTime(getItemData(), args)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            share.setOnClickListener {
                // Sharing runs only when the bound item has shareInfo, but the click is tracked
                // either way.
                getItemData()?.shareInfo?.also {
                    shareHelper.share(
                        getItemData()?.contId,
                        it,
                        fm
                    )
                }
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            image.setOnClickListener {
                val imgArrays = arrayListOf(ImageObject().apply {
                    url = getItemData()?.image?.url
                })
                RouterUtils.openImagePreview(0, imgArrays)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    fun setTimeTopMargin(topMargin: Int) {
        getBinding()?.run {
            // Only margin-capable params are changed; assigning them back makes the view lay out
            // again with the new top margin.
            val lp = time.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin = topMargin
                time.layoutParams = lp
            }
        }
    }

    /**
     * A non-blank title is always bold over [0, title.length), and the text span starts where the
     * title ends and is bold or normal depending on isSetBold. Example: title "AB" and text "xyz"
     * give bold over 0..2 and the text style over 2..5. With an empty title, end stays 0 and the
     * text span covers 0..3. isSetRed colours the whole view.
     */
    fun bindTitleAndText(title: String, text: String, isSetRed: Boolean, isSetBold: Boolean, view: TextView) {
        val sb = SpannableStringBuilder()
        sb.append(title).append(text)
        var end = 0
        if (title.isNotBlank()) {
            end = title.length
            sb.setSpan(StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        if (text.isNotBlank()) {
            val start = end
            val textEnd = end + text.length
            if (isSetBold) {
                sb.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    textEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else {
                sb.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    start,
                    textEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        view.setTextColor(if (isSetRed) Color.RED else normalTextColor)
        view.text = sb
    }

    fun bindImage(binding: ItemNewsFlashContentAdapterType2Binding, imageBody: ImageBody?) {
        if (imageBody == null) {
            binding.image.visibility = View.GONE
            return
        }
        binding.image.visibility = View.VISIBLE
        val lp = binding.image.layoutParams as ConstraintLayout.LayoutParams
        // Landscape images (width greater than height) fix the width at imageSize, while square
        // and portrait ones fix the height. The width:height ratio string, such as "800:400", sets
        // the other side.
        if (imageBody.width > imageBody.height) {
            lp.width = imageSize
            lp.dimensionRatio = "${imageBody.width}:${imageBody.height}"
        } else {
            lp.height = imageSize
            lp.dimensionRatio = "${imageBody.width}:${imageBody.height}"
        }
        binding.image.layoutParams = lp
        ImageLoader.getInstance().displayImage(imageBody.url, binding.image)
    }

    fun bindStockList(binding: ItemNewsFlashContentAdapterType2Binding, list: ArrayList<NewsFlashStockBody>?){
        if(list.isNullOrEmpty()){
            binding.mLinearLayout.visibility = View.GONE
            return
        }
        // 需要remove所有行，不然来回切换会新增view
        if(binding.mLinearLayout.childCount > 0){
            binding.mLinearLayout.removeAllViews()
        }
        val size = list.size
        binding.mLinearLayout.visibility = View.VISIBLE
        // Each row shows list[i] on the left and list[i+1] on the right, or null when i+1 is past
        // the end. Example with 5 stocks: rows (0,1), (2,3), (4,null). The flag passed to bindRows
        // is true only for the final row, where i + 2 >= size first holds: i = 4 for 5 stocks, i =
        // 2 for 4 stocks.
        for(i in 0 until size step 2){
            // Inflated with no parent, so the row layout's own root layout params are not applied
            // and addView gives it the LinearLayout's defaults.
            val view = LayoutInflater.from(itemView.context).inflate(R.layout.item_news_flash_stock, null)
            val newsFlashStockViewHolder = NewsFlashStockViewHolder(view)
            val leftStockItem = list[i]
            val rightStock = i + 1
            val rightStockItem = if (rightStock < size) list[rightStock] else null
            binding.mLinearLayout.addView(view)
            val isLast = rightStock >= size
            val isSecondLast = i + 2 >= size
            newsFlashStockViewHolder.bindRows(leftStockItem, rightStockItem, isLast || isSecondLast, binding.mLinearLayout)
        }

    }

    override fun getBindingClass(): Class<ItemNewsFlashContentAdapterType2Binding> {
        return ItemNewsFlashContentAdapterType2Binding::class.java
    }

    override fun bind(item: NewsFlashTimeBody?, position: Int) {
        super.bind(item, position)
        item ?: return
        getBinding()?.run {
            time.text = item.time
            val title = item.title.orEmpty()
            val text = item.text.orEmpty()
            val isSetRed = item.red
            val isSetBold = item.weight
            bindTitleAndText(title, text, isSetRed, isSetBold, description)
            // Hidden at position 0. Otherwise, when position - 1 falls inside list, the line is
            // hidden only if the previous entry's type is 1. If position - 1 is past the end of
            // list, the position-only rule stands.
            lineTop.isVisible = position != 0
            val index = position - 1
            if (index >= 0 && index < list.size) {
                val preItem = list[index]
                if (preItem.first == 1) {
                    lineTop.isVisible = false
                } else {
                    lineTop.isVisible = true
                }
            }
            // 配图
            bindImage(this, item.image)
            //股票行情
            bindStockList(this, item.stockList)
            // 互动
            if (item.closeFrontComment != true) {
                // Shown when closeFrontComment is false or null; otherwise the area is set
                // INVISIBLE, which keeps its space so the row does not shift.
                llComment.visibility = View.VISIBLE
                // Stripping every '0' leaves a blank string only when the count is null, empty or
                // all zeros. "0" or "00" clears the label, while "10" becomes "1", so the full
                // "10" is shown.
                val count = item.interactionNum?.replace("0", "").orEmpty()
                // 数量为0，那么不显示
                if (count.isBlank()) {
                    comment.text = ""
                } else {
                    comment.text = item.interactionNum.toString()
                }
            } else {
                llComment.visibility = View.INVISIBLE
            }
        }
    }
}
