/*
 * Font-scaling text view whose size is the xiaGuaContentSizes entry at the inherited
 * fontSizeLevel; unlike its siblings, each constructor calls the matching super constructor
 * directly instead of chaining.
 */
package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import config.AppConfig;

public class NormalCardNewXiaGuaContentScaleTextView extends FontSizeScaleTextView {
    public NormalCardNewXiaGuaContentScaleTextView(Context context) {
        super(context);
    }

    public NormalCardNewXiaGuaContentScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalCardNewXiaGuaContentScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looked up anew on each call and converted to float.
     */
    @Override
    public float getRealFontSize() {
        return AppConfig.FontSizes.xiaGuaContentSizes.get(fontSizeLevel).floatValue();
    }
}
