package toast

import android.content.Context
import android.view.View

/** Makes the view a toast shows; ui.toast.TipViewFactory is the app's style. */
interface ToastViewStyle<V : View> {
    fun createView(context: Context?): V
}
