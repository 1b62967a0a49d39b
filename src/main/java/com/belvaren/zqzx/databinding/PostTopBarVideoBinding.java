/*
 * Binds the five required children of R.layout.post_top_bar_video, under a LinearLayout root, to
 * final fields. It uses the same ids, types and lookup order as LayoutTopBarBinding but inflates a
 * different layout. bind either returns a binding with every field non-null or throws a
 * NullPointerException naming the first missing id. inflate only builds the tree before delegating
 * to bind.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout post_top_bar_video.
 */
public final class PostTopBarVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ImageView ivBack;

  /**
   * Plain View type, so bind accepts any view class under title_bar_frame. The other fields throw
   * ClassCastException at assignment if the found view has a different class.
   */
  @NonNull
  public final View titleBarFrame;

  @NonNull
  public final FrameLayout topBackContainer;

  @NonNull
  public final TextView tvTitle;

  private PostTopBarVideoBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clTopBar, @NonNull ImageView ivBack, @NonNull View titleBarFrame, @NonNull FrameLayout topBackContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.ivBack = ivBack;
    this.titleBarFrame = titleBarFrame;
    this.topBackContainer = topBackContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostTopBarVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostTopBarVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root instead of parent. bind
    // depends on that. The parent argument only yields matching layout params.
    View root = inflater.inflate(R.layout.post_top_bar_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostTopBarVideoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it at the first missing view. For
    // example, if top_back_container is absent, id is R.id.top_back_container and tv_title is
    // never checked.
    missingId: {
      id = R.id.cl_top_bar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.title_bar_frame;
      View titleBarFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleBarFrame == null) {
        break missingId;
      }

      id = R.id.top_back_container;
      FrameLayout topBackContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBackContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout is the last step. A root of another class fails here with
      // ClassCastException, not with the missing-view error.
      return new PostTopBarVideoBinding((LinearLayout) rootView, clTopBar, ivBack, titleBarFrame, topBackContainer, tvTitle);
    }
    // getResourceName renders the failed id as package:type/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
