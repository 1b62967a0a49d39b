/*
 * Binds the timeline block layout imgtxt_norm_item_time_line_view, whose root is a
 * ShapeConstraintLayout holding a title, a more label, share and tag images, a RecyclerView and
 * two plain Views. inflate builds the tree and bind resolves each child by id one after another,
 * stopping at the first that is absent. That id is turned into its resource name for a
 * NullPointerException; otherwise all references go to the private constructor in one step.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.layout.ShapeConstraintLayout;

import com.belvaren.zqzx.R;

public final class ImgtxtNormItemTimeLineViewBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final View fakeStatuesBar;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final View line;

  @NonNull
  public final ShapeConstraintLayout llContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTitle;

  private ImgtxtNormItemTimeLineViewBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull View fakeStatuesBar, @NonNull ImageView ivShare, @NonNull ImageView ivTag,
      @NonNull View line, @NonNull ShapeConstraintLayout llContent,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvMore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fakeStatuesBar = fakeStatuesBar;
    this.ivShare = ivShare;
    this.ivTag = ivTag;
    this.line = line;
    this.llContent = llContent;
    this.recyclerView = recyclerView;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImgtxtNormItemTimeLineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImgtxtNormItemTimeLineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is separate, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.imgtxt_norm_item_time_line_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImgtxtNormItemTimeLineViewBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.fake_statues_bar;
      // fake_statues_bar and line are kept as plain View, so any View subclass in the layout
      // satisfies them.
      View fakeStatuesBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatuesBar == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // llContent is the root cast rather than a lookup, so id keeps R.id.line; it is the same
      // object getRoot returns, and a root of another type throws ClassCastException here before
      // recycler_view is checked.
      ShapeConstraintLayout llContent = (ShapeConstraintLayout) rootView;

      id = R.id.recycler_view;
      // The generic lookup takes RecyclerView from the variable type; a view with this id of
      // another class fails with ClassCastException at the assignment, not with the missing-id
      // message.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ImgtxtNormItemTimeLineViewBinding((ShapeConstraintLayout) rootView, fakeStatuesBar,
          ivShare, ivTag, line, llContent, recyclerView, tvMore, tvTitle);
    }
    // Example: if only tv_more is absent, five lookups succeed, id is R.id.tv_more, and the
    // message names that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
