package com.belvaren.zqzx.ui.dialog;

import android.app.Activity;

import annotations.NonNull2;

public interface DialogHost {
  /**
   * Implementers must always return a non-null Activity.
   */
  @NonNull2
  Activity getActivity();

  void onBackPressed();

  void onFinish();

  void setCancelable(boolean cancelable);
}
