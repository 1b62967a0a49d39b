/*
 * Mini-video watermark that inherits layout d9 and all network-driven size refreshing from the big
 * view. It differs only in returning false from isBigStyle.
 */
package com.belvaren.zqzx.ui.base.waterMark;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 作用:迷你视频的水印（小类型的水印）
 */

public class WaterMarkSmallView extends WaterMarkBigView {

    public WaterMarkSmallView(Context context) {
        super(context);
    }

    public WaterMarkSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterMarkSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isBigStyle() {
        return false;
    }
}
