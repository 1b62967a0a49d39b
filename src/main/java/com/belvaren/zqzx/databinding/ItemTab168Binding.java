/*
 * Binds R.layout.w7, a LinearLayout root holding an ImageView, a ShapeLinearLayout and a TextView,
 * to three typed fields. The inflate overloads build the view hierarchy and pass it to bind. bind
 * resolves the three children in a fixed order and either returns a binding with every field
 * non-null or throws.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.layout.ShapeLinearLayout;

import com.belvaren.zqzx.R;

public final class ItemTab168Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTabIcon;

  @NonNull
  public final ShapeLinearLayout llTab;

  @NonNull
  public final TextView tvTabName;

  private ItemTab168Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivTabIcon,
      @NonNull ShapeLinearLayout llTab, @NonNull TextView tvTabName) {
    this.rootView = rootView;
    this.ivTabIcon = ivTabIcon;
    this.llTab = llTab;
    this.tvTabName = tvTabName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTab168Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTab168Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the root the parent's layout parameters.
    // Adding it is left to the next step, which runs only when requested.
    View root = inflater.inflate(R.layout.w7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTab168Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so at a break id names the first missing
      // child. If R.id.ka and R.id.Nd are found but R.id.Cq is not, the exception reports the
      // resource name of R.id.Cq.
      id = R.id.ka;
      ImageView ivTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTabIcon == null) {
        break missingId;
      }

      id = R.id.Nd;
      ShapeLinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.Cq;
      TextView tvTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabName == null) {
        break missingId;
      }

      return new ItemTab168Binding((LinearLayout) rootView, ivTabIcon, llTab, tvTabName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
