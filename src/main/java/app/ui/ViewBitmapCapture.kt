package app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Draws a view that is not on screen into a bitmap: laid out at the given width, as tall as it needs. */
object ViewBitmapCapture {
    @JvmStatic
    fun capture(view: View, width: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, maxOf(1, view.measuredHeight), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
