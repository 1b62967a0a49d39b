/*
 * Font-scaling text view whose size is the bigCardTitleSizes entry at the inherited fontSizeLevel;
 * the shorter constructors chain to the three-argument one with null attributes and style 0.
 */
package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import config.AppConfig;

public class NormalBigCardTitleScaleTextView extends FontSizeScaleTextView {
    public NormalBigCardTitleScaleTextView(Context context) {
        this(context, null);
    }

    public NormalBigCardTitleScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalBigCardTitleScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looked up on every call, so it follows the current fontSizeLevel.
     */
    @Override
    public float getRealFontSize() {
        return AppConfig.FontSizes.bigCardTitleSizes.get(fontSizeLevel).floatValue();
    }
}
