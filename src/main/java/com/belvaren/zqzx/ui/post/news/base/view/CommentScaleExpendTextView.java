/*
 * A FontSizeScaleTextView subclass that takes its size from the expendSizes table in
 * FontSizeConstants and lowers it by 2; its constructors chain the same way as the other scaled
 * views.
 */
package com.belvaren.zqzx.ui.post.news.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvaren.zqzx.widget.text.FontSizeScaleTextView;

import constants.FontSizeConstants;

public class CommentScaleExpendTextView extends FontSizeScaleTextView {
  
  public CommentScaleExpendTextView(Context context) {
    this(context, null);
  }
  
  public CommentScaleExpendTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public CommentScaleExpendTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  @Override
  public float getRealFontSize() {
    // The inherited fontSizeLevel picks the entry, so an entry of 18 yields 16.
    return FontSizeConstants.sizes.expendSizes.get(fontSizeLevel).floatValue() - 2.0F;
  }
}
