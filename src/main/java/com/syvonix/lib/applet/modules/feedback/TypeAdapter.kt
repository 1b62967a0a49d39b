/*
 * Binds QuestionType items to text rows. Each row shows the type's localized title from its
 * titleRes and passes the tapped type to itemClick.
 */
package com.syvonix.lib.applet.modules.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.widget.adapter.BaseAdapter
import com.syvonix.lib.applet.modules.ext.getLocalResString

class TypeAdapter(
    private val context: Context,
    private val itemClick: (item: QuestionType) -> Unit
) : BaseAdapter<QuestionType, TypeAdapter.TypeViewHolder>() {

    override fun onBindViewHolder(holder: TypeViewHolder, item: QuestionType) = holder.run {
        // The title is resolved with getLocalResString on the adapter's context, not on the row
        // view's own context.
        tvQuestionType.text = context.getLocalResString(item.titleRes)
        itemView.setOnClickListener {
            // Ignore repeated taps for 500 ms
            itemView.isClickable = false
            itemClick(item)
            // The re-enable is posted on the row view itself, so it runs on the main thread about
            // 500 ms after the tap.
            itemView.postDelayed({ itemView.isClickable = true }, 500L)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TypeViewHolder {
        return TypeViewHolder(
            inflater.inflate(R.layout.fin_applet_activity_feedback_type_item, parent, false)
        )
    }

    class TypeViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val tvQuestionType = itemView.findViewById<TextView>(R.id.tv_question_type)

    }
}
