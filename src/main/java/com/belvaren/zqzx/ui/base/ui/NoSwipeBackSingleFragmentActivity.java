/*
 * Single-fragment activity that keeps the inherited swipe-back setup but then turns swipe-to-close
 * off.
 */
package com.belvaren.zqzx.ui.base.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.base.BaseFragment;

/**
 *作用：   禁止右滑关闭的Activity
 */

public abstract class NoSwipeBackSingleFragmentActivity<FF extends BaseFragment>
    extends BaseSingleFragmentActivity<FF> {

  @Override
  public void initSwipeBack(@Nullable Bundle savedInstanceState) {
    // The base setup runs first, so the disable call that follows is the last change applied.
    super.initSwipeBack(savedInstanceState);
    //禁止右滑
    setSwipeBackEnable(false);
  }
}
