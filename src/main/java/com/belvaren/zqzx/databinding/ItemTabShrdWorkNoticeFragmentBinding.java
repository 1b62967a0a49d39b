/*
 * Binds R.layout.C7, a ConstraintLayout root with a LottieAnimationView and a plain TextView, to
 * the fields icon and name. Callers get an instance only through inflate or bind. inflate builds
 * the hierarchy, and bind resolves R.id.E6 and then R.id.Af, returning a binding only when both
 * children exist.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belvaren.zqzx.R;

public final class ItemTabShrdWorkNoticeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView icon;

  @NonNull
  public final TextView name;

  private ItemTabShrdWorkNoticeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView icon, @NonNull TextView name) {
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
  public static ItemTabShrdWorkNoticeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabShrdWorkNoticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters during inflation. Adding the root to it happens
    // below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.C7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabShrdWorkNoticeFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.E6;
      LottieAnimationView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The view under R.id.Af is read as a TextView, so the layout may hold any TextView subclass
      // there; a child of another type fails with ClassCastException at this assignment.
      id = R.id.Af;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemTabShrdWorkNoticeFragmentBinding((ConstraintLayout) rootView, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
