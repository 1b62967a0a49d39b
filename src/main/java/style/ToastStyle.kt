package style

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import toast.ToastViewStyle

/** A toast style whose view is inflated from a layout; the text goes into its android.R.id.message view. */
class ToastStyle(@LayoutRes private val layoutId: Int) : ToastViewStyle<View> {
    override fun createView(context: Context?): View = LayoutInflater.from(context).inflate(layoutId, null)
}
