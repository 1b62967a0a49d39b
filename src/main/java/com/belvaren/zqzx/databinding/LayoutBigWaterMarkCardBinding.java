/*
 * Binds the layout_big_water_mark_card layout, a LinearLayout root with the single ImageView
 * ivWatermark. inflate builds the tree and hands its root to bind. bind throws a
 * NullPointerException with the resource name of iv_watermark if that view is not under the root,
 * so a returned binding always has it.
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

/**
 * Binding for layout layout_big_water_mark_card.
 */
public final class LayoutBigWaterMarkCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWatermark;

  private LayoutBigWaterMarkCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWatermark) {
    this.rootView = rootView;
    this.ivWatermark = ivWatermark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBigWaterMarkCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBigWaterMarkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation rather than passed through, so the inflater
    // returns the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_big_water_mark_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBigWaterMarkCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_watermark;
      ImageView ivWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivWatermark == null) {
        break missingId;
      }

      // Only reached after the lookup succeeded; the cast requires the root to be a LinearLayout.
      return new LayoutBigWaterMarkCardBinding((LinearLayout) rootView, ivWatermark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
