/*
 * Font-scaling text view with a fixed title size; its shorter constructors chain to the
 * three-argument one with null attributes and style 0.
 */
package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.util.AttributeSet;

public class NormalCardTitleScaleTextView extends FontSizeScaleTextView {
    public NormalCardTitleScaleTextView(Context context) {
        this(context, null);
    }

    public NormalCardTitleScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalCardTitleScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 16 whatever fontSizeLevel holds.
     */
    @Override
    public float getRealFontSize() {
        return 16;
    }
}
