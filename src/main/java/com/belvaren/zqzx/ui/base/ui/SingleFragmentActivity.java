/*
 * Single-fragment activity that, on finish, plays no entry animation for the next screen and uses
 * anim h as its own exit.
 */
package com.belvaren.zqzx.ui.base.ui;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;

/**
 * 作用：  单Fragment的Activity的基类
 */

public abstract class SingleFragmentActivity<FF extends BaseFragment>
    extends BaseSingleFragmentActivity<FF> {

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.h);
  }
}
