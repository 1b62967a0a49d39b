/*
 * Wraps a layout from R.layout.T3 whose ConstraintLayout root holds a Banner. bind needs only the
 * Banner lookup to succeed; clCard is not searched for, because it is the root itself.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.library.banner2.Banner;

import com.belvaren.zqzx.R;

public final class ItemCard157Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner2;

  /**
   * Always the same object as rootView and the value of getRoot, so changes made through either
   * affect one view.
   */
  @NonNull
  public final ConstraintLayout clCard;

  private ItemCard157Binding(@NonNull ConstraintLayout rootView, @NonNull Banner banner2,
      @NonNull ConstraintLayout clCard) {
    this.rootView = rootView;
    this.banner2 = banner2;
    this.clCard = clCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard157Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard157Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation. The explicit addView below attaches the view when asked
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.T3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard157Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.g0;
      Banner banner2 = ViewBindings.findChildViewById(rootView, id);
      if (banner2 == null) {
        break missingId;
      }

      // No lookup happens here, so clCard can never be the id reported as missing. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout clCard = (ConstraintLayout) rootView;

      return new ItemCard157Binding((ConstraintLayout) rootView, banner2, clCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
