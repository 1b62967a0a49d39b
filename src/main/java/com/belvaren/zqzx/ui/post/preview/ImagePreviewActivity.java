/*
 * Hosts a single ImagePreviewFragment that is built from the launching Intent, and turns off
 * transition animations when the page opens and closes.
 */
package com.belvaren.zqzx.ui.post.preview;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class ImagePreviewActivity extends SingleFragmentActivity<ImagePreviewFragment> {
  @Override
  public Class<ImagePreviewFragment> getFragmentClass() {
    return ImagePreviewFragment.class;
  }
  
  @Override
  public ImagePreviewFragment createFragmentInstance() {
    return ImagePreviewFragment.newInstance(getIntent());
  }
  
  @Override
  public void finish() {
    super.finish();
    // Calling this with zeros right after finish replaces the default exit animation, so the
    // preview closes without one.
    overridePendingTransition(0,0);
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 关闭页面的进入动画
    overridePendingTransition(0,0);
  }
}
