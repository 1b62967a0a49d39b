/*
 * ViewHolder whose item view must itself be an ImageView, which it exposes directly.
 */
package cn.bratetia.android.library.banner2.holder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class BannerImageHolder(view: View) : RecyclerView.ViewHolder(view) {
    var imageView: ImageView

    init {
        imageView = view as ImageView
    }
}
