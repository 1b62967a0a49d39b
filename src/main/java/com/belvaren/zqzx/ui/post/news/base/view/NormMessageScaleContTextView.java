/*
 * A FontSizeScaleTextView subclass that sizes its text straight from the messageSizes table in
 * FontSizeConstants, with no offset.
 */
package com.belvaren.zqzx.ui.post.news.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvaren.zqzx.widget.text.FontSizeScaleTextView;

import constants.FontSizeConstants;

public class NormMessageScaleContTextView extends FontSizeScaleTextView {
  
  public NormMessageScaleContTextView(Context context) {
    this(context, null);
  }
  
  public NormMessageScaleContTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public NormMessageScaleContTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  @Override
  public float getRealFontSize() {
    // Unlike the expend and relate-mount views, this returns the entry picked by fontSizeLevel
    // unchanged, only converted to float, so an entry of 17 gives 17.0.
    return FontSizeConstants.sizes.messageSizes.get(fontSizeLevel).floatValue();
  }
}
