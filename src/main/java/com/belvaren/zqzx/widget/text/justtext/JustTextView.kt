package com.belvaren.zqzx.widget.text.justtext

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view whose lines are justified to both edges (the live room's description). */
class JustTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    init {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
        }
    }
}
