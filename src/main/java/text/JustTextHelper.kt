package text

import android.graphics.text.LineBreaker
import android.os.Build
import android.widget.TextView

/**
 * Lays a text view's lines out justified (both edges aligned), where the platform can.
 */
object JustTextHelper {
    fun attach(textView: TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textView.justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
        }
    }
}
