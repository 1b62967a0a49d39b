/*
 * Shows each ImageBody as one zoomable PhotoView page in a banner. onCreateHolder inflates one
 * page per holder, and onBindView loads the image from data.src with Glide. onBindView also sends
 * any tap, on the photo or beside it, to the caller's itemClick callback, which receives the
 * tapped view.
 */
package com.belvaren.zqzx.ui.publish.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.library.banner2.adapter.BannerAdapter
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ImageBody

class ImagePreviewAdapter(
    data: List<ImageBody>,
    private val itemClick: (View) -> Unit
) : BannerAdapter<ImageBody, ImagePreviewAdapter.ViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_image_preview, parent, false)
        )
    }

    override fun onBindView(holder: ViewHolder, data: ImageBody, position: Int, pageSize: Int) {
        Glide.with(holder.photoView)
            .load(data.src)
            .into(holder.photoView)

        // taps on and outside the photo both invoke the click callback
        holder.photoView.setOnPhotoTapListener { view, _, _ -> itemClick(view) }
        holder.photoView.setOnOutsidePhotoTapListener { view -> itemClick(view) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The view found under R.id.photo_view in item_image_preview, cast to PhotoView.
         */
        val photoView: PhotoView = itemView.findViewById(R.id.photo_view)


    }
}
