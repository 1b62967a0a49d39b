/*
 * Sets inter-word justification once, at construction.
 */
package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text justified to both edges (the news-flash poster's body).
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        // Delegating here sends both constructors through the same justification step.
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setJustificationMode exists only from API 26, so older devices keep unjustified lines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
