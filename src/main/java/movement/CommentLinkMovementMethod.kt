/*
 * A LinkMovementMethod that handles the finger lifting itself: it finds the clickable span under
 * the touch. A URL span goes to the presenter, and any other span is clicked. Other events, or a
 * touch with no span, go to the base class.
 */
package movement

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Lets a text view's links take taps and hands a tapped URL to [presenter] instead of opening it;
 * other clickable spans are clicked as usual.
 */
class CommentLinkMovementMethod(private val presenter: CommentPresenter) : LinkMovementMethod() {

    interface CommentPresenter {
        fun onLinkClick(url: String?)
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event)
        }
        val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
        // Touch coordinates are turned into layout coordinates. For example, x=120 with left
        // padding 20 and scrollX 0 gives 100.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        val span = buffer.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
            ?: return super.onTouchEvent(widget, buffer, event)
        if (span is URLSpan) {
            presenter.onLinkClick(span.url)
        } else {
            span.onClick(widget)
        }
        // This clears the selection the base class set on the down event. Returning true consumes
        // the tap.
        Selection.removeSelection(buffer)
        return true
    }
}
