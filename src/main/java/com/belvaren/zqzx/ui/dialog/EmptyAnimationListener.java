package com.belvaren.zqzx.ui.dialog;

import android.view.animation.Animation;

import annotations.Nullable2;

/**
 * No-op base class, so subclasses override only the animation callbacks they need.
 */
public class EmptyAnimationListener implements Animation.AnimationListener {
  @Override
  public void onAnimationStart(@Nullable2 Animation animation) {

  }

  @Override
  public void onAnimationEnd(@Nullable2 Animation animation) {

  }

  @Override
  public void onAnimationRepeat(@Nullable2 Animation animation) {

  }
}
