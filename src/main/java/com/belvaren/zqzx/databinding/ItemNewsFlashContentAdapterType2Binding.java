/*
 * Binds a layout rooted in a ConstraintLayout and exposes nine required child views, among them
 * text, image and container views. inflate creates the tree and passes the root to bind. bind
 * checks each child in declaration order and stops at the first missing one with a
 * NullPointerException naming its ID. Only when all nine checks pass does it call the private
 * constructor, so a returned binding never holds a null field.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for layout item_news_flash_content_adapter_type_2.
 */
public final class ItemNewsFlashContentAdapterType2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so any view class under line_top satisfies the lookup.
   */
  @NonNull
  public final View lineTop;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView description;

  @NonNull
  public final ShapeableImageView image;

  /**
   * A LinearLayout child found by ID; it is separate from the ConstraintLayout root.
   */
  @NonNull
  public final LinearLayout mLinearLayout;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView share;

  /**
   * Receives views that bind has already checked for null, in the same order as the lookups.
   */
  private ItemNewsFlashContentAdapterType2Binding(@NonNull ConstraintLayout rootView, @NonNull View lineTop, @NonNull TextView time, @NonNull TextView description, @NonNull ShapeableImageView image, @NonNull LinearLayout mLinearLayout, @NonNull LinearLayout llComment, @NonNull ImageView ivComment, @NonNull TextView comment, @NonNull TextView share) {
    this.rootView = rootView;
    this.lineTop = lineTop;
    this.time = time;
    this.description = description;
    this.image = image;
    this.mLinearLayout = mLinearLayout;
    this.llComment = llComment;
    this.ivComment = ivComment;
    this.comment = comment;
    this.share = share;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsFlashContentAdapterType2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsFlashContentAdapterType2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attach is false; addView below requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_news_flash_content_adapter_type_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsFlashContentAdapterType2Binding bind(@NonNull View rootView) {
    int id;
    // A failed check breaks out of this labeled block with id left on the view that could not be
    // found.
    missingId: {
      id = R.id.line_top;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      // If the view under image is not a ShapeableImageView, the assignment from the generic
      // lookup throws ClassCastException instead of the missing-view error.
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.m_linear_layout;
      LinearLayout mLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (mLinearLayout == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; all nine children are non-null at this point.
      return new ItemNewsFlashContentAdapterType2Binding((ConstraintLayout) rootView, lineTop, time, description, image, mLinearLayout, llComment, ivComment, comment, share);
    }
    // Only the first missing ID in lookup order is reported; for example, if time and share are
    // both absent, the message names time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
