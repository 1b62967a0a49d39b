/*
 * A FontSizeScaleTextView subclass that reads the shared relateSizes table and subtracts 2,
 * placing it between the relate title and mount name sizes.
 */
package com.belvaren.zqzx.ui.post.news.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvaren.zqzx.widget.text.FontSizeScaleTextView;

import constants.FontSizeConstants;

public class NormScaleRelateMountTitleTextView extends FontSizeScaleTextView {
  
  public NormScaleRelateMountTitleTextView(Context context) {
    this(context, null);
  }
  
  public NormScaleRelateMountTitleTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public NormScaleRelateMountTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  @Override
  public float getRealFontSize() {
    // With a relateSizes entry of 20 this returns 18, which keeps it 2 below the relate title and
    // 4 above the mount name at the same level.
    return FontSizeConstants.sizes.relateSizes.get(fontSizeLevel).floatValue() - 2.0F;
  }
}
