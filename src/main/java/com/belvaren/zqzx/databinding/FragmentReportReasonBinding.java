/*
 * Binds the views of the fragment_report_reason layout, a LinearLayout root with two required
 * descendants. inflate builds the tree and hands it to bind, which returns a binding holding the
 * commit view and the list. If either id is missing, bind throws a NullPointerException naming the
 * missing one.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;

public final class FragmentReportReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView commit;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentReportReasonBinding(@NonNull LinearLayout rootView, @NonNull ShapeTextView commit,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.commit = commit;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root only; it is attached below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_report_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportReasonBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break leaves the missing view's id here.
    int id;
    missingId: {
      id = R.id.commit;
      // The result is cast to ShapeTextView on assignment; a view with the commit id but another
      // class throws ClassCastException instead of being reported missing.
      ShapeTextView commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a LinearLayout or this cast
      // throws.
      return new FragmentReportReasonBinding((LinearLayout) rootView, commit, recyclerView);
    }
    // With commit missing, the message ends in "id/commit", since getResourceName returns the full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
