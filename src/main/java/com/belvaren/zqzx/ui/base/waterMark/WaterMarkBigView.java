/*
 * Video watermark that uses layout d9 and reports the big style. The small variant reuses this
 * layout and changes only isBigStyle.
 */
package com.belvaren.zqzx.ui.base.waterMark;

import android.content.Context;
import android.util.AttributeSet;

import com.belvaren.zqzx.R;

/**
 * 作用:视频的水印（视频的大小显示）
 */

public class WaterMarkBigView extends WaterMarkVideoView {

  public WaterMarkBigView(Context context) {
    super(context);
  }

  public WaterMarkBigView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WaterMarkBigView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public int getLayoutId() {
    return R.layout.d9;
  }

  @Override
  public boolean isBigStyle() {
    return true;
  }
}
