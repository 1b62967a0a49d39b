/*
 * Binds a home menu tab with a ConstraintLayout root to its indicator, icon and label. It uses the
 * same indicator and label IDs as MenuTabOnCommonBinding, plus R.id.l9 for the icon, but inflates
 * its own layout, R.layout.b9. Both inflate overloads end in bind, which finds each child by ID
 * and throws an exception naming the first one that is absent.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class MenuTabOnHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconIndicator;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView textView;

  private MenuTabOnHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconIndicator, @NonNull ImageView ivIcon, @NonNull TextView textView) {
    this.rootView = rootView;
    this.iconIndicator = iconIndicator;
    this.ivIcon = ivIcon;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTabOnHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTabOnHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that bind gets the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.b9, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTabOnHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The checks run in the order L6, l9, Nl; for example, with both icons missing, the message
      // names R.id.L6.
      id = R.id.L6;
      ImageView iconIndicator = ViewBindings.findChildViewById(rootView, id);
      if (iconIndicator == null) {
        break missingId;
      }

      id = R.id.l9;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.Nl;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast runs only after all three lookups pass; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new MenuTabOnHomeBinding((ConstraintLayout) rootView, iconIndicator, ivIcon, textView);
    }
    // getResourceName turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
