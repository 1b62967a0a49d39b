/*
 * Contract for an object that supplies an activity and handles back, finish and cancelability.
 */
package com.belvaren.zqzx.ui.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface DialogHost {
  @NonNull
  Activity getActivity();

  void onBackPressed();

  void onFinish();

  void setCancelable(boolean cancelable);
}
