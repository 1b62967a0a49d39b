/*
 * Applies the DIN face from FontHelper when the view is built. If loading returns null, or the
 * view is in edit mode, the text keeps its inherited typeface.
 */
package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.FontHelper;

/**
 * Text of a share poster's date in the app's DIN Alternate face.
 */
public class ShareAlternateTextView extends AppCompatTextView {

    public ShareAlternateTextView(Context context) {
        this(context, null);
    }

    public ShareAlternateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode FontHelper is not called at all, so the typeface stays null.
        Typeface typeface = isInEditMode() ? null : FontHelper.loadDinTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
