/*
 * A FontSizeScaleTextView subclass that uses the relateSizes entry as is, serving as the baseline
 * that the two relate mount views offset from.
 */
package com.belvaren.zqzx.ui.post.news.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvaren.zqzx.widget.text.FontSizeScaleTextView;

import constants.FontSizeConstants;

public class NormScaleRelateTitleTextView extends FontSizeScaleTextView {
  
  public NormScaleRelateTitleTextView(Context context) {
    this(context, null);
  }
  
  public NormScaleRelateTitleTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public NormScaleRelateTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  @Override
  public float getRealFontSize() {
    // Since no offset is applied, an entry of 20 returns 20.0, while the mount title gives 18 and
    // the mount name 14 at that level.
    return FontSizeConstants.sizes.relateSizes.get(fontSizeLevel).floatValue();
  }
}
