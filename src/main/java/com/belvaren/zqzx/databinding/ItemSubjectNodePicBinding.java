/*
 * Wraps the layout R.layout.u7, whose root is a LinearLayout, and exposes its ShapeableImageView
 * child as a typed field. Callers either use one of the two inflate methods, which both end in
 * bind, or call bind on a view they already have. bind looks the child up by R.id.K9 and throws if
 * it is absent.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class ItemSubjectNodePicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivNodePic;

  private ItemSubjectNodePicBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivNodePic) {
    this.rootView = rootView;
    this.ivNodePic = ivNodePic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectNodePicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectNodePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout parameters without adding the
    // view yet. When attachToParent is true, parent must be non-null, because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.u7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectNodePicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.K9;
      ShapeableImageView ivNodePic = ViewBindings.findChildViewById(rootView, id);
      if (ivNodePic == null) {
        break missingId;
      }

      return new ItemSubjectNodePicBinding((LinearLayout) rootView, ivNodePic);
    }
    // id still holds the lookup that failed, so the message carries the resource name of R.id.K9.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
