/*
 * Binds the item_player_error layout, whose root FrameLayout is itself the only bound view, so
 * bind performs no child lookups and cannot fail on a missing id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvaren.zqzx.R;

public final class ItemPlayerErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout ppLayoutError;

  private ItemPlayerErrorBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout ppLayoutError) {
    this.rootView = rootView;
    this.ppLayoutError = ppLayoutError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_player_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerErrorBinding bind(@NonNull View rootView) {
    // With no child lookups, a null rootView is the one input bind checks. It throws a
    // NullPointerException with the message rootView before the cast could fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with ClassCastException. Otherwise the same
    // object becomes both rootView and ppLayoutError.
    FrameLayout ppLayoutError = (FrameLayout) rootView;

    return new ItemPlayerErrorBinding((FrameLayout) rootView, ppLayoutError);
  }
}
