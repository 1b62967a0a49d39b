/*
 * Binds R.layout.z7, a ConstraintLayout root holding a LottieAnimationView and a ShapeTextView, to
 * the fields icon and name. Both inflate methods end in bind, which finds icon by R.id.E6 and then
 * name by R.id.Af. The binding is built only once both are found, so neither field is null on a
 * returned object.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belvaren.zqzx.R;

public final class ItemTabRdhFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView icon;

  @NonNull
  public final ShapeTextView name;

  private ItemTabRdhFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView icon, @NonNull ShapeTextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabRdhFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabRdhFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is added through addView below
    // instead, which throws if parent is null and attachToParent is true.
    View root = inflater.inflate(R.layout.z7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabRdhFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.E6;
      LottieAnimationView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.Af;
      ShapeTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemTabRdhFragmentBinding((ConstraintLayout) rootView, icon, name);
    }
    // getResourceName turns the number left in id into its resource name, so the exception text
    // says which of the two views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
