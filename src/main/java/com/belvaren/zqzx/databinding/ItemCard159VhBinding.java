/*
 * Holds a Banner and an ImageView found under a LinearLayout root inflated from R.layout.W3. bind
 * resolves the Banner id first and then the image id, and constructs the holder only when both are
 * found; otherwise the exception names the first id that failed.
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

import cn.bratetia.android.library.banner2.Banner;

import com.belvaren.zqzx.R;

public final class ItemCard159VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner2;

  @NonNull
  public final ImageView ivKuaixun;

  private ItemCard159VhBinding(@NonNull LinearLayout rootView, @NonNull Banner banner2,
      @NonNull ImageView ivKuaixun) {
    this.rootView = rootView;
    this.banner2 = banner2;
    this.ivKuaixun = ivKuaixun;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard159VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard159VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation, so the view joins the parent only through the addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.W3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard159VhBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.g0;
      Banner banner2 = ViewBindings.findChildViewById(rootView, id);
      if (banner2 == null) {
        break missingId;
      }

      // Reached only after the Banner was found, so a failure naming this id means only the image
      // view is absent.
      id = R.id.v9;
      ImageView ivKuaixun = ViewBindings.findChildViewById(rootView, id);
      if (ivKuaixun == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException.
      return new ItemCard159VhBinding((LinearLayout) rootView, banner2, ivKuaixun);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
