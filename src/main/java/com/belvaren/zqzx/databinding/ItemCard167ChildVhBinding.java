/*
 * Binds a LinearLayout root inflated from R.layout.e4 to a line view and a description TextView.
 * Both inflate overloads pass the root to bind, which finds the two views by id and then calls the
 * private constructor. If either view is missing, bind throws a NullPointerException naming it
 * instead of returning a binding.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemCard167ChildVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvDesc;

  private ItemCard167ChildVhBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.line = line;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard167ChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. addView attaches the root afterwards when
   * attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static ItemCard167ChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.e4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard167ChildVhBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // R.id.Pb is looked up first, so if both views are absent the error names R.id.Pb and R.id.Pn
    // is never searched.
    missingId: {
      id = R.id.Pb;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.Pn;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a LinearLayout.
      return new ItemCard167ChildVhBinding((LinearLayout) rootView, line, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
