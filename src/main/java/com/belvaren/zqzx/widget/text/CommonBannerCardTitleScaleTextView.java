/*
 * Font-scaling text view whose size comes from the FontSizeConfig.Scale table, indexed by the
 * level the base class tracks.
 */
package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import constants.FontSizeConfig;

public class CommonBannerCardTitleScaleTextView extends FontSizeScaleTextView {

    public CommonBannerCardTitleScaleTextView(Context context) {
        super(context);
    }

    public CommonBannerCardTitleScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonBannerCardTitleScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public float getRealFontSize() {
        // fontSizeLevel must be a valid index into the sizes list; the base class sets it before
        // each call that reaches this method.
        return FontSizeConfig.Scale.sizes.get(fontSizeLevel).floatValue();
    }
}
