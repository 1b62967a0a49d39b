/*
 * Holds typed references into a layout rooted at a ConstraintLayout: a ShapeableImageView, two
 * TextViews, a LiveSubscribeView, and llComment, which is the root itself. inflate builds the tree
 * and calls bind. bind resolves each child by id in order and throws a NullPointerException naming
 * the first id it cannot find, so a binding exists only when every view is present.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.LiveSubscribeView;

public final class ItemCard171ChildVhBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivPic;

  /**
   * Refers to the same object as rootView, but it is public, while rootView is reached only
   * through getRoot.
   */
  @NonNull
  public final ConstraintLayout llComment;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final LiveSubscribeView tvYy;

  private ItemCard171ChildVhBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivPic, @NonNull ConstraintLayout llComment,
      @NonNull TextView tvTime, @NonNull TextView tvUserName, @NonNull LiveSubscribeView tvYy) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.llComment = llComment;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
    this.tvYy = tvYy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard171ChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard171ChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater size the root with the parent's
    // layout params and still return the root itself. addView then attaches it when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.m4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard171ChildVhBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out to report the missing id.
    int id;
    missingId: {
      id = R.id.O9;
      ShapeableImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      // llComment is taken from the root by a cast, not a lookup, because findChildViewById
      // searches only the root's descendants and would not match the root. No id is assigned at
      // this step, so it can never be the one reported as missing.
      ConstraintLayout llComment = (ConstraintLayout) rootView;

      id = R.id.Fq;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.Rq;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.dr;
      LiveSubscribeView tvYy = ViewBindings.findChildViewById(rootView, id);
      if (tvYy == null) {
        break missingId;
      }

      // Both casts act on the same root view, so a root that is not a ConstraintLayout throws
      // ClassCastException back at the llComment step, before the later lookups run.
      return new ItemCard171ChildVhBinding((ConstraintLayout) rootView, ivPic, llComment, tvTime,
          tvUserName, tvYy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
