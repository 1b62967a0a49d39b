/*
 * Puts a news body's originalText into the text view found by id Jl.
 */
package com.belvaren.zqzx.ui.post.news.base.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsDetailBody

class OriginalTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Looked up once when the holder is made and reused across binds.
     */
    var textView: TextView = view.findViewById(R.id.Jl)

    fun bind(newsDetailBody: NewsDetailBody) {
        textView.text = newsDetailBody.originalText
    }

}
