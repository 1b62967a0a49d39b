/*
 * Binds the R.layout.Y2 layout: twelve views looked up by id under a LinearLayout root, plus the
 * root itself exposed again as topBarContainer. The twelve are five ImageViews, three TextViews, a
 * FrameLayout, a nested LinearLayout, an ImageAtlasPraiseView and a plain View. inflate hands the
 * inflated root to bind, which checks the twelve ids in a fixed order and throws on the first
 * absent one. Only a full set reaches the private constructor, so no field of an instance is null.
 * The id om is also looked up by ImageAtlasRecTopBarBinding and ImageLeakPreviewTopBarBinding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.praise.ImageAtlasPraiseView;

public final class ImageAtlasTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCollect;

  @NonNull
  public final ImageView imageComment;

  @NonNull
  public final FrameLayout imageCommentLayout;

  @NonNull
  public final TextView imageCommentNum;

  @NonNull
  public final ImageView imageShare;

  @NonNull
  public final ImageAtlasPraiseView postPraise;

  @NonNull
  public final ImageView topBack;

  @NonNull
  public final LinearLayout topBarContainer;

  @NonNull
  public final TextView topImageAuthor;

  @NonNull
  public final LinearLayout topInfoLayout;

  @NonNull
  public final TextView topResponseEditor;

  @NonNull
  public final ImageView topSave;

  @NonNull
  public final View topSpace;

  /**
   * Fourteen parameters, several of the same type, are matched by position only. The five
   * ImageViews or three TextViews could be swapped without a compile error, so the argument order
   * in bind must follow this list.
   */
  private ImageAtlasTopBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCollect, @NonNull ImageView imageComment,
      @NonNull FrameLayout imageCommentLayout, @NonNull TextView imageCommentNum,
      @NonNull ImageView imageShare, @NonNull ImageAtlasPraiseView postPraise,
      @NonNull ImageView topBack, @NonNull LinearLayout topBarContainer,
      @NonNull TextView topImageAuthor, @NonNull LinearLayout topInfoLayout,
      @NonNull TextView topResponseEditor, @NonNull ImageView topSave, @NonNull View topSpace) {
    this.rootView = rootView;
    this.imageCollect = imageCollect;
    this.imageComment = imageComment;
    this.imageCommentLayout = imageCommentLayout;
    this.imageCommentNum = imageCommentNum;
    this.imageShare = imageShare;
    this.postPraise = postPraise;
    this.topBack = topBack;
    this.topBarContainer = topBarContainer;
    this.topImageAuthor = topImageAuthor;
    this.topInfoLayout = topInfoLayout;
    this.topResponseEditor = topResponseEditor;
    this.topSave = topSave;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageAtlasTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageAtlasTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.Y2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageAtlasTopBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.m7;
      ImageView imageCollect = ViewBindings.findChildViewById(rootView, id);
      if (imageCollect == null) {
        break missingId;
      }

      id = R.id.n7;
      ImageView imageComment = ViewBindings.findChildViewById(rootView, id);
      if (imageComment == null) {
        break missingId;
      }

      id = R.id.o7;
      FrameLayout imageCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageCommentLayout == null) {
        break missingId;
      }

      id = R.id.p7;
      TextView imageCommentNum = ViewBindings.findChildViewById(rootView, id);
      if (imageCommentNum == null) {
        break missingId;
      }

      id = R.id.G7;
      ImageView imageShare = ViewBindings.findChildViewById(rootView, id);
      if (imageShare == null) {
        break missingId;
      }

      id = R.id.Qg;
      // A view with id Qg of a class other than ImageAtlasPraiseView throws ClassCastException at
      // this assignment instead of taking the missing-id path.
      ImageAtlasPraiseView postPraise = ViewBindings.findChildViewById(rootView, id);
      if (postPraise == null) {
        break missingId;
      }

      id = R.id.om;
      ImageView topBack = ViewBindings.findChildViewById(rootView, id);
      if (topBack == null) {
        break missingId;
      }

      // The root view itself is the top bar container.
      LinearLayout topBarContainer = (LinearLayout) rootView;

      // A root that holds the first seven ids but is not a LinearLayout fails with
      // ClassCastException at the topBarContainer cast, before Cm is checked. From here on, a
      // failure reports Cm or a later id.
      id = R.id.Cm;
      TextView topImageAuthor = ViewBindings.findChildViewById(rootView, id);
      if (topImageAuthor == null) {
        break missingId;
      }

      id = R.id.Dm;
      LinearLayout topInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (topInfoLayout == null) {
        break missingId;
      }

      id = R.id.Jm;
      TextView topResponseEditor = ViewBindings.findChildViewById(rootView, id);
      if (topResponseEditor == null) {
        break missingId;
      }

      id = R.id.Km;
      ImageView topSave = ViewBindings.findChildViewById(rootView, id);
      if (topSave == null) {
        break missingId;
      }

      id = R.id.Om;
      // topSpace is typed as a plain View, so a view of any class with id Om passes. Only its
      // absence stops the bind.
      View topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // The root was already cast once for topBarContainer, so by here it is known to be a
      // LinearLayout and this second cast cannot fail.
      return new ImageAtlasTopBarBinding((LinearLayout) rootView, imageCollect, imageComment,
          imageCommentLayout, imageCommentNum, imageShare, postPraise, topBack, topBarContainer,
          topImageAuthor, topInfoLayout, topResponseEditor, topSave, topSpace);
    }
    // id still holds the last value assigned before the break, so the message names exactly the
    // lookup that returned null. For example, it ends in "id/Jm" when only topResponseEditor is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
