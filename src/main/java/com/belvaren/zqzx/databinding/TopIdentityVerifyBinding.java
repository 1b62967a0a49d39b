/*
 * Binds a top bar layout with a LinearLayout root and an ImageView. bind looks up the image first
 * and then reuses the root as llTop, so getRoot() and llTop are the same object. If the image is
 * absent, bind throws an NPE naming back_container.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class TopIdentityVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backContainer;

  @NonNull
  public final LinearLayout llTop;

  /**
   * Private, so bind is the only way to get an instance, and only after the image lookup succeeds.
   */
  private TopIdentityVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backContainer, @NonNull LinearLayout llTop) {
    this.rootView = rootView;
    this.backContainer = backContainer;
    this.llTop = llTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopIdentityVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopIdentityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching with a null parent would fail at addView
    // below.
    View root = inflater.inflate(R.layout.top_identity_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopIdentityVerifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one id is looked up, so whenever the block is left early, id is R.id.back_container.
      id = R.id.back_container;
      ImageView backContainer = ViewBindings.findChildViewById(rootView, id);
      if (backContainer == null) {
        break missingId;
      }

      // llTop is taken from the root by a cast, not by a lookup, because findChildViewById
      // searches only below the root and would not return the root itself.
      LinearLayout llTop = (LinearLayout) rootView;

      return new TopIdentityVerifyBinding((LinearLayout) rootView, backContainer, llTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
