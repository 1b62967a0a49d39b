package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text of a share poster without the font's extra top and bottom padding, so rows sit tight.
 */
public class ShareNoPaddingTextView extends AppCompatTextView {

    public ShareNoPaddingTextView(Context context) {
        this(context, null);
    }

    public ShareNoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }
}
