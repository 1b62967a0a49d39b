/*
 * Holds a WebViewContainer row and hands each news detail body to it whole, leaving all loading to
 * the container.
 */
package com.belvaren.zqzx.ui.post.news.base.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.ui.post.news.base.web.WebViewContainer

class ContWebViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val webView: WebViewContainer = itemView.findViewById(R.id.bt)

    fun bind(newsDetailBody: NewsDetailBody) {
        webView.loadData(newsDetailBody)
    }

}
