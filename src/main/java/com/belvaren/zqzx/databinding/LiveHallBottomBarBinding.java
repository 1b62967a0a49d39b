/*
 * Binds a bottom bar whose root is a FrameLayout to typed fields for its edit area, like and share
 * icons, bottom row and praise view. inflate builds the tree and passes it to bind, and bind can
 * also wrap a tree built elsewhere. Each child is looked up once by ID. A missing child raises an
 * exception that names it, so a binding that is returned has every field set.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.praise.NewNewsPraiseView;

public final class LiveHallBottomBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottom;

  @NonNull
  public final LinearLayout fhcEdit;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivShareImg;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final NewNewsPraiseView postPraise;

  private LiveHallBottomBarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bottom,
      @NonNull LinearLayout fhcEdit, @NonNull ImageView ivLike, @NonNull ImageView ivShareImg,
      @NonNull LinearLayout llBottom, @NonNull NewNewsPraiseView postPraise) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.fhcEdit = fhcEdit;
    this.ivLike = ivLike;
    this.ivShareImg = ivShareImg;
    this.llBottom = llBottom;
    this.postPraise = postPraise;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveHallBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveHallBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the layout's own root rather than the
    // parent; passing parent still gives the root layout params that suit that parent.
    View root = inflater.inflate(R.layout.W8, parent, false);
    // A null parent with attachToParent set throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveHallBottomBarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any ID is checked.
      FrameLayout bottom = (FrameLayout) rootView;

      // The checks run in the order o4, x9, ea, xc, Qg, and the first one missing decides which ID
      // the exception names.
      id = R.id.o4;
      LinearLayout fhcEdit = ViewBindings.findChildViewById(rootView, id);
      if (fhcEdit == null) {
        break missingId;
      }

      id = R.id.x9;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ea;
      ImageView ivShareImg = ViewBindings.findChildViewById(rootView, id);
      if (ivShareImg == null) {
        break missingId;
      }

      id = R.id.xc;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.Qg;
      NewNewsPraiseView postPraise = ViewBindings.findChildViewById(rootView, id);
      if (postPraise == null) {
        break missingId;
      }

      return new LiveHallBottomBarBinding((FrameLayout) rootView, bottom, fhcEdit, ivLike,
          ivShareImg, llBottom, postPraise);
    }
    // For example, if only the share icon is absent, id is R.id.ea when the block exits, and its
    // resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
