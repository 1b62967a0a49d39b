/*
 * Shows the MediaViewerData list passed as "mediaData" in a ViewPager2, one full-screen page per
 * item. Each holder is a bare FrameLayout that onBindViewHolder clears and refills, so any holder
 * can show any item.
 */
package com.syvonix.lib.applet.modules.mediaviewer

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.imageloader.loadImage

/**
 * The image and video viewer (previewImage, previewMedia): the items side by side, starting at
 * "index"; a tap closes it. A video shows its poster until tapped, then plays (at once with
 * autoPlay).
 */
class MediaViewerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val items = intent.getParcelableArrayListExtra<MediaViewerData>("mediaData").orEmpty()
        val pager = ViewPager2(this).apply {
            setBackgroundColor(Color.BLACK)
            adapter = MediaAdapter(items)
        }
        setContentView(pager)
        // The index is clamped to the list. With 3 items, an index of 7 opens page 2, and an empty
        // list gives the range 0..0 instead of failing. The false argument jumps there without
        // animation.
        pager.setCurrentItem(intent.getIntExtra("index", 0).coerceIn(0, (items.size - 1).coerceAtLeast(0)), false)
    }

    private inner class MediaAdapter(private val items: List<MediaViewerData>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int = items[position].type

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val frame = FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            return object : RecyclerView.ViewHolder(frame) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val frame = holder.itemView as FrameLayout
            // Holders are recycled, so the previous item's views are removed before this item's
            // are added.
            frame.removeAllViews()
            val item = items[position]
            val image = ImageView(frame.context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
            frame.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            // Type 2 is a video; every other type is shown as an image.
            if (item.type == 2) {
                val video = VideoView(frame.context).apply { setVideoURI(Uri.parse(item.imageUrl)) }
                // Added at index 0, the video lies beneath the image, which covers it until play
                // hides the image.
                frame.addView(video, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                // A poster wins. Without one, the video's own url is loaded only when
                // thumbnailFromVideo is set; otherwise takeIf yields null as the model.
                loadImage(frame.context, image, item.poster ?: item.imageUrl.takeIf { item.thumbnailFromVideo })
                val play = {
                    image.visibility = View.GONE
                    video.start()
                }
                if (item.autoPlay) play()
                // The first tap starts playback and a tap during playback closes the viewer. Once
                // the video stops playing, a tap starts it again.
                frame.setOnClickListener { if (video.isPlaying) finish() else play() }
            } else {
                loadImage(frame.context, image, item.imageUrl)
                frame.setOnClickListener { finish() }
            }
        }
    }
}
