/*
 * Binds a menu tab with a ConstraintLayout root to its indicator icon and label text. inflate
 * builds the tree from R.layout.a9 and forwards it to bind. bind finds both children by ID and
 * returns the binding, or throws an exception naming the first ID it could not find.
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

public final class MenuTabOnCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconIndicator;

  @NonNull
  public final TextView textView;

  private MenuTabOnCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconIndicator, @NonNull TextView textView) {
    this.rootView = rootView;
    this.iconIndicator = iconIndicator;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTabOnCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTabOnCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it, not the parent, is what bind receives; when attaching
    // is requested it is added below.
    View root = inflater.inflate(R.layout.a9, parent, false);
    // parent must not be null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTabOnCommonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The indicator is checked before the label, so when both are missing the message names
      // R.id.L6.
      id = R.id.L6;
      ImageView iconIndicator = ViewBindings.findChildViewById(rootView, id);
      if (iconIndicator == null) {
        break missingId;
      }

      id = R.id.Nl;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after both children are found; a root of another
      // type throws ClassCastException.
      return new MenuTabOnCommonBinding((ConstraintLayout) rootView, iconIndicator, textView);
    }
    // id holds the ID of the lookup that just returned null, and its resource name forms the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
