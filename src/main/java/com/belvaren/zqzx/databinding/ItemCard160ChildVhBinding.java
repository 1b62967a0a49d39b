/*
 * Binds a ConstraintLayout root to four descendant views: a play ImageView, a ShapeTextView, a
 * title TextView and a SmallVideoViewCardChannel. Both inflate overloads hand the inflated root to
 * bind. bind resolves every view once and passes them to the private constructor, so callers reach
 * the views as final fields instead of searching the tree. If any id is absent, no binding is
 * created and a NullPointerException naming that id is thrown.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.SmallVideoViewCardChannel;

public final class ItemCard160ChildVhBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final ShapeTextView tvMask;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SmallVideoViewCardChannel videoView;

  private ItemCard160ChildVhBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVideoPlay, @NonNull ShapeTextView tvMask, @NonNull TextView tvTitle,
      @NonNull SmallVideoViewCardChannel videoView) {
    this.rootView = rootView;
    this.ivVideoPlay = ivVideoPlay;
    this.tvMask = tvMask;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard160ChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the parent only supplies layout params.
   * Attaching happens afterwards through addView, which needs a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static ItemCard160ChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.X3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard160ChildVhBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each step sets id before its lookup and breaks on null, so the code after the block sees the
    // first missing view's id. For example, if R.id.za resolves but R.id.cp does not, the message
    // names R.id.cp.
    missingId: {
      id = R.id.za;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.cp;
      ShapeTextView tvMask = ViewBindings.findChildViewById(rootView, id);
      if (tvMask == null) {
        break missingId;
      }

      id = R.id.Jq;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.cs;
      SmallVideoViewCardChannel videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast succeeds only if the layout root is a ConstraintLayout; any other root raises
      // ClassCastException.
      return new ItemCard160ChildVhBinding((ConstraintLayout) rootView, ivVideoPlay, tvMask,
          tvTitle, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
