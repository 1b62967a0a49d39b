/*
 * Shows feedback images in RecyclerView rows: rows whose item has isImg load the picture and show
 * a delete control, while other rows show a fixed add-image icon with delete hidden. Taps on the
 * image and on delete go to the constructor callbacks. Each tap target is disabled for 500 ms
 * after firing, so quick repeat taps are dropped.
 */
package com.syvonix.lib.applet.modules.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.widget.adapter.BaseAdapter
import com.syvonix.lib.applet.modules.imageloader.loadImage

class FeedbackImageAdapter(
    private val context: Context,
    private val itemClick: (item: FeedbackQuestionImg) -> Unit,
    private val deleteClick: (item: FeedbackQuestionImg) -> Unit
) : BaseAdapter<FeedbackQuestionImg, FeedbackImageAdapter.ImageViewHolder>() {

    override fun onBindViewHolder(holder: ImageViewHolder, item: FeedbackQuestionImg) = holder.run {
        if (item.isImg) {
            loadImage(context, tvImg, item.imgPath)
            llDelete.visibility = View.VISIBLE
            llDelete.setOnClickListener {
                // Ignore repeated taps for 500 ms
                llDelete.isClickable = false
                deleteClick(item)
                llDelete.postDelayed({ llDelete.isClickable = true }, 500L)
            }
        } else {
            tvImg.setImageResource(R.drawable.fin_applet_fdbk_sdk_group_detail_addmember)
            llDelete.visibility = View.GONE
        }
        // Set for both row kinds, so a tap on the add icon also reaches itemClick; the callback
        // can tell the cases apart by isImg.
        tvImg.setOnClickListener {
            tvImg.isClickable = false
            itemClick(item)
            tvImg.postDelayed({ tvImg.isClickable = true }, 500L)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ImageViewHolder {
        return ImageViewHolder(
            inflater.inflate(R.layout.fin_applet_activity_feedback_img_item, parent, false)
        )
    }

    class ImageViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        val tvImg = itemView.findViewById<ImageView>(R.id.tv_img)
        val llDelete = itemView.findViewById<View>(R.id.ll_delete)

    }
}
