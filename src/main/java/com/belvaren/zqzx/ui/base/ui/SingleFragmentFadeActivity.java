/*
 * Single-fragment activity that enters with anim c and exits with anim d, with swipe-back turned
 * off. Its entry transition is requested before super.onCreate.
 */
package com.belvaren.zqzx.ui.base.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;

/**
 * 作用：     淡入的动画
 */

public abstract class SingleFragmentFadeActivity<FF extends BaseFragment>
    extends BaseSingleFragmentActivity<FF> {

  @Override
  public boolean isSwipeBackEnabled() {
    return false;
  }

  @Override
  public void finish() {
    super.finish();
    //关闭的动画
    overridePendingTransition(0, R.anim.d);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    //打开时的动画
    overridePendingTransition(R.anim.c, 0);
    super.onCreate(savedInstanceState);
  }
}
