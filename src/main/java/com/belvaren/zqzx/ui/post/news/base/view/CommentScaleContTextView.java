/*
 * A FontSizeScaleTextView subclass whose getRealFontSize reports a constant size, so it never
 * reads the inherited fontSizeLevel.
 */
package com.belvaren.zqzx.ui.post.news.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvaren.zqzx.widget.text.FontSizeScaleTextView;

public class CommentScaleContTextView extends FontSizeScaleTextView {
  
  /**
   * The one- and two-argument constructors fill in null attributes and a zero default style, so
   * every path reaches the superclass three-argument constructor.
   */
  public CommentScaleContTextView(Context context) {
    this(context, null);
  }
  
  public CommentScaleContTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public CommentScaleContTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  @Override
  public float getRealFontSize() {
    return 16F;
  }
}
