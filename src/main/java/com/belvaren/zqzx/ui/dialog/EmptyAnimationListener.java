/*
 * No-op implementation of all three AnimationListener callbacks, so subclasses override only the
 * events they need.
 */
package com.belvaren.zqzx.ui.dialog;

import android.view.animation.Animation;

import androidx.annotation.Nullable;

public class EmptyAnimationListener implements Animation.AnimationListener {
  @Override
  public void onAnimationStart(@Nullable Animation animation) {

  }

  @Override
  public void onAnimationEnd(@Nullable Animation animation) {

  }

  @Override
  public void onAnimationRepeat(@Nullable Animation animation) {

  }
}
