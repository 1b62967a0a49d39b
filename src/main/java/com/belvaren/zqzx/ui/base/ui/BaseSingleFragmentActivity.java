/*
 * Base for activities that show exactly one fragment inside container O4 of layout M. Subclasses
 * supply the fragment class and a factory. On first creation the factory builds the fragment,
 * which is loaded as the root. After recreation the existing fragment is looked up by class
 * instead, so mCurrentFragment points to that instance rather than to a duplicate.
 */
package com.belvaren.zqzx.ui.base.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseActivity;
import com.belvaren.zqzx.base.BaseFragment;

/**
 * 作用：  单Fragment的Activity的基类
 */

public abstract class BaseSingleFragmentActivity<F extends BaseFragment>
    extends BaseActivity {

  public F mCurrentFragment;

  public abstract Class<F> getFragmentClass();

  public abstract F createFragmentInstance();

  @Override
  public int getLayoutId() {
    return R.layout.M;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      F newFragment = createFragmentInstance();
      mCurrentFragment = newFragment;

      loadRootFragment(R.id.O4, newFragment);
    } else {
      mCurrentFragment = findFragment(getFragmentClass());
    }
  }

  @Override
  public boolean isPageReportEnabled() {
    return true;
  }
}
