/*
 * Single-fragment activity that enters with anim a and leaves with anim b. Swipe-back is turned
 * off, and the window background is transparent, so whatever lies beneath stays visible around the
 * fragment.
 */
package com.belvaren.zqzx.ui.base.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;

/**
 * 作用：    从底部弹出的activity
 */

public abstract class SingleFragmentBottomActivity<FF extends BaseFragment>
    extends BaseSingleFragmentActivity<FF> {

  @Override
  public boolean isSwipeBackEnabled() {
    return false;
  }

  @Override
  public void finish() {
    super.finish();
    //关闭动画
    overridePendingTransition(0, R.anim.b);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    //打开从底部弹出的动画
    overridePendingTransition(R.anim.a, 0);
    // The entry transition is requested before this call, and the window background is changed
    // after it.
    super.onCreate(savedInstanceState);
    //把背景透明
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }
}
