/*
 * Binds a column layout whose FrameLayout root holds a TextView and an indicator view. Both
 * inflate overloads build the tree and call bind. bind finds the column text first and the
 * indicator second, and throws on the first one that is absent, so a returned binding always has
 * both.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class SubjectColumnLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView column;

  @NonNull
  public final View indicator;

  /**
   * Private; only bind creates instances, and only after both lookups succeed.
   */
  private SubjectColumnLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView column,
      @NonNull View indicator) {
    this.rootView = rootView;
    this.column = column;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectColumnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubjectColumnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets layout params for the root. addView below attaches it on request and then
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.subject_column_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubjectColumnLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing: column is checked
      // before indicator.
      id = R.id.column;
      TextView column = ViewBindings.findChildViewById(rootView, id);
      if (column == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both children are found. If a child is missing and
      // the root also has the wrong type, the missing id is reported rather than a
      // ClassCastException.
      return new SubjectColumnLayoutBinding((FrameLayout) rootView, column, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
