/*
 * Wraps the item_subject_no_more_footer layout, whose root is a SubjectDetailMoreSubjectLayout;
 * this binding holds no child views. inflate builds the tree, and bind only checks and casts the
 * root.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.SubjectDetailMoreSubjectLayout;

public final class ItemSubjectNoMoreFooterBinding implements ViewBinding {
  @NonNull
  private final SubjectDetailMoreSubjectLayout rootView;

  private ItemSubjectNoMoreFooterBinding(@NonNull SubjectDetailMoreSubjectLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SubjectDetailMoreSubjectLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectNoMoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectNoMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_subject_no_more_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectNoMoreFooterBinding bind(@NonNull View rootView) {
    // An explicit guard is needed because no child lookup runs that would otherwise fail. A null
    // root throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    return new ItemSubjectNoMoreFooterBinding((SubjectDetailMoreSubjectLayout) rootView);
  }
}
