/*
 * View holder for a news flash header row. It writes the item's date into desc as year 年, month 月,
 * day 日, then a full-width comma and 星期 followed by the week value, and logs the bound position at
 * debug level.
 */
package com.belvaren.zqzx.ui.main.fragment.home.adapter

import android.view.View
import cn.bratetia.android.logger.Logger
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.NewsFlashBody
import com.belvaren.zqzx.databinding.ItemNewsFlashContentAdapterType1Binding

class HeadTimeHolder(val itemView: View) :
    ViewHolderViewBindingWrapper<ItemNewsFlashContentAdapterType1Binding, NewsFlashBody>(itemView) {
    override fun getBindingClass() =
        ItemNewsFlashContentAdapterType1Binding::class.java

    override fun bind(body: NewsFlashBody?, position: Int) {
        super.bind(body, position)
        // A null body or binding leaves the previous text in place.
        if (body != null) {
            getBinding()?.let {
                it.desc.text = "${body.year}年${body.month}月${body.day}日，星期${body.week}"
                Logger.d("HeadTimeHolder, position:$position")
            }
        }
    }

}
