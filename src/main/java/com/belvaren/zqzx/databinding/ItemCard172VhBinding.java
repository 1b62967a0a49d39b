/*
 * Binds a LinearLayout layout that holds two ConstraintLayouts and an included title, bound as
 * ItemCommonTitleBinding. It also holds pairs of picture, user-picture, state, tag and title
 * views, where the second view of each pair carries the Tow suffix. bind resolves all thirteen
 * children by id in field order and nests the title's binding. It throws a NullPointerException
 * naming the first absent id, and inflate builds the tree and delegates to bind.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class ItemCard172VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both card containers are required, and bind looks them up first, so a layout missing either
   * one fails on R.id.O1 or R.id.P1 before any other view is searched.
   */
  @NonNull
  public final ConstraintLayout clLiveCard1;

  @NonNull
  public final ConstraintLayout clLiveCard2;

  @NonNull
  public final ItemCommonTitleBinding includedTitle;

  @NonNull
  public final ShapeableImageView ivLivePic;

  @NonNull
  public final ShapeableImageView ivLivePicTow;

  @NonNull
  public final ShapeableImageView ivLiveUserPic;

  @NonNull
  public final ShapeableImageView ivLiveUserPicTow;

  /**
   * The two state views are ShapeTextViews, while the tag and title views are plain TextViews, so
   * ShapeTextView methods are available only on the state pair.
   */
  @NonNull
  public final ShapeTextView tvLiveState;

  @NonNull
  public final ShapeTextView tvLiveStateTow;

  @NonNull
  public final TextView tvLiveTag;

  @NonNull
  public final TextView tvLiveTagTow;

  @NonNull
  public final TextView tvLiveTitle;

  @NonNull
  public final TextView tvLiveTitleTow;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument. Many parameters share a type, so the argument order in bind must match this list
   * exactly, or views would land in the wrong fields without any compile error.
   */
  private ItemCard172VhBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clLiveCard1, @NonNull ConstraintLayout clLiveCard2,
      @NonNull ItemCommonTitleBinding includedTitle, @NonNull ShapeableImageView ivLivePic,
      @NonNull ShapeableImageView ivLivePicTow, @NonNull ShapeableImageView ivLiveUserPic,
      @NonNull ShapeableImageView ivLiveUserPicTow, @NonNull ShapeTextView tvLiveState,
      @NonNull ShapeTextView tvLiveStateTow, @NonNull TextView tvLiveTag,
      @NonNull TextView tvLiveTagTow, @NonNull TextView tvLiveTitle,
      @NonNull TextView tvLiveTitleTow) {
    this.rootView = rootView;
    this.clLiveCard1 = clLiveCard1;
    this.clLiveCard2 = clLiveCard2;
    this.includedTitle = includedTitle;
    this.ivLivePic = ivLivePic;
    this.ivLivePicTow = ivLivePicTow;
    this.ivLiveUserPic = ivLiveUserPic;
    this.ivLiveUserPicTow = ivLiveUserPicTow;
    this.tvLiveState = tvLiveState;
    this.tvLiveStateTow = tvLiveStateTow;
    this.tvLiveTag = tvLiveTag;
    this.tvLiveTagTow = tvLiveTagTow;
    this.tvLiveTitle = tvLiveTitle;
    this.tvLiveTitleTow = tvLiveTitleTow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard172VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard172VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent only for layout params and is never attached by
    // the inflater. It is added by hand when attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.o4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard172VhBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out to report the missing id.
    int id;
    // Lookups run in field order, and the first null leaves id at that view's id, which the
    // message below names. For example, if both live-state views are absent, only R.id.So is
    // reported.
    missingId: {
      id = R.id.O1;
      ConstraintLayout clLiveCard1 = ViewBindings.findChildViewById(rootView, id);
      if (clLiveCard1 == null) {
        break missingId;
      }

      id = R.id.P1;
      ConstraintLayout clLiveCard2 = ViewBindings.findChildViewById(rootView, id);
      if (clLiveCard2 == null) {
        break missingId;
      }

      id = R.id.c8;
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      // The title is bound right after its view is found, so its nested lookups run between the
      // R.id.c8 and R.id.A9 steps.
      ItemCommonTitleBinding binding_includedTitle = ItemCommonTitleBinding.bind(includedTitle);

      id = R.id.A9;
      ShapeableImageView ivLivePic = ViewBindings.findChildViewById(rootView, id);
      if (ivLivePic == null) {
        break missingId;
      }

      id = R.id.B9;
      ShapeableImageView ivLivePicTow = ViewBindings.findChildViewById(rootView, id);
      if (ivLivePicTow == null) {
        break missingId;
      }

      id = R.id.C9;
      ShapeableImageView ivLiveUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveUserPic == null) {
        break missingId;
      }

      id = R.id.D9;
      ShapeableImageView ivLiveUserPicTow = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveUserPicTow == null) {
        break missingId;
      }

      id = R.id.So;
      ShapeTextView tvLiveState = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveState == null) {
        break missingId;
      }

      id = R.id.To;
      ShapeTextView tvLiveStateTow = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveStateTow == null) {
        break missingId;
      }

      id = R.id.Uo;
      TextView tvLiveTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTag == null) {
        break missingId;
      }

      id = R.id.Vo;
      TextView tvLiveTagTow = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTagTow == null) {
        break missingId;
      }

      id = R.id.Wo;
      TextView tvLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTitle == null) {
        break missingId;
      }

      id = R.id.Xo;
      TextView tvLiveTitleTow = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTitleTow == null) {
        break missingId;
      }

      // This line is reached only when all thirteen lookups succeed. A root that is not a
      // LinearLayout throws ClassCastException here instead of the missing-id error.
      return new ItemCard172VhBinding((LinearLayout) rootView, clLiveCard1, clLiveCard2,
          binding_includedTitle, ivLivePic, ivLivePicTow, ivLiveUserPic, ivLiveUserPicTow,
          tvLiveState, tvLiveStateTow, tvLiveTag, tvLiveTagTow, tvLiveTitle, tvLiveTitleTow);
    }
    // getResourceName turns the int id into its full resource name, so the message shows a name
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
