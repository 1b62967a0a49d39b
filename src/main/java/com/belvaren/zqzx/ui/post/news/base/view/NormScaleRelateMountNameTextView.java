/*
 * A FontSizeScaleTextView subclass that reads the relateSizes table shared with the two relate
 * title views and subtracts 6, making it the smallest of the three.
 */
package com.belvaren.zqzx.ui.post.news.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvaren.zqzx.widget.text.FontSizeScaleTextView;

import constants.FontSizeConstants;

public class NormScaleRelateMountNameTextView extends FontSizeScaleTextView {
  
  public NormScaleRelateMountNameTextView(Context context) {
    this(context, null);
  }
  
  public NormScaleRelateMountNameTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public NormScaleRelateMountNameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  @Override
  public float getRealFontSize() {
    // At any level it stays 6 below NormScaleRelateTitleTextView and 4 below
    // NormScaleRelateMountTitleTextView; for example, a relateSizes entry of 20 gives 14.
    return FontSizeConstants.sizes.relateSizes.get(fontSizeLevel).floatValue() - 6.0F;
  }
}
