/*
 * Binds a header layout whose LinearLayout root contains a RecyclerView. bind treats the root
 * itself as headerContainer and looks up only the recycler view; if that view is absent, it fails
 * with the recycler view's resource name. Both inflate overloads end in bind, and getRoot()
 * returns the same object as headerContainer.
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

import com.belvaren.zqzx.R;

public final class SubjectDetailHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final RecyclerView headerRecyclerView;

  private SubjectDetailHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerContainer, @NonNull RecyclerView headerRecyclerView) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.headerRecyclerView = headerRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectDetailHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubjectDetailHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here, and parent serves only for layout params. addView below attaches when
    // asked, so it needs a non-null parent then.
    View root = inflater.inflate(R.layout.subject_detail_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubjectDetailHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that isn't a LinearLayout throws
      // ClassCastException even when the recycler view exists.
      LinearLayout headerContainer = (LinearLayout) rootView;

      id = R.id.header_recycler_view;
      // Only views below the root are searched; the root is covered by the cast above.
      RecyclerView headerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (headerRecyclerView == null) {
        break missingId;
      }

      return new SubjectDetailHeaderViewBinding((LinearLayout) rootView, headerContainer,
          headerRecyclerView);
    }
    // This line is reached only after the break, with id fixed to R.id.header_recycler_view, the
    // single id this method looks up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
