/*
 * Binds layout R.layout.da, a ConstraintLayout root with twelve required children. These include
 * an inner content ConstraintLayout, image views, a qrRoot FrameLayout, JustifyTextView and
 * ShareNoPaddingTextView text views, a tag TextView and a line View. inflate builds the tree
 * detached, optionally attaches it, and calls bind. bind checks each child by id in order and
 * creates the binding only if none are missing.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.text.JustifyTextView;
import com.belvaren.zqzx.widget.text.ShareNoPaddingTextView;

public final class ShareNormalNewsDetailPosterNewBinding implements ViewBinding {
  /**
   * Filled from the view given to bind after a cast to ConstraintLayout; returned unchanged by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView imgPic;

  /**
   * R.id.Y8 is bound here as a plain ImageView, while ShareNormalNewsDetailPosterBinding binds the
   * same id as CustomRoundAngleImageView; each field type matches only its own layout.
   */
  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final View line;

  @NonNull
  public final FrameLayout qrRoot;

  @NonNull
  public final ShareNoPaddingTextView tMonthDay;

  @NonNull
  public final TextView tag;

  @NonNull
  public final ShareNoPaddingTextView tvTime;

  /**
   * R.id.Jq is a JustifyTextView in this layout but a ShareHanMediumTextView in
   * ShareNormalNewsDetailPosterBinding, so the two title fields are not interchangeable.
   */
  @NonNull
  public final JustifyTextView tvTitle;

  @NonNull
  public final JustifyTextView tvValue;

  @NonNull
  public final ShareNoPaddingTextView tvYear;

  /**
   * Private; bind invokes it only after all twelve children were found, so no field is ever null.
   */
  private ShareNormalNewsDetailPosterNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ImageView imgPic, @NonNull ImageView ivCover,
      @NonNull ImageView ivQrCode, @NonNull View line, @NonNull FrameLayout qrRoot,
      @NonNull ShareNoPaddingTextView tMonthDay, @NonNull TextView tag,
      @NonNull ShareNoPaddingTextView tvTime, @NonNull JustifyTextView tvTitle,
      @NonNull JustifyTextView tvValue, @NonNull ShareNoPaddingTextView tvYear) {
    this.rootView = rootView;
    this.content = content;
    this.imgPic = imgPic;
    this.ivCover = ivCover;
    this.ivQrCode = ivQrCode;
    this.line = line;
    this.qrRoot = qrRoot;
    this.tMonthDay = tMonthDay;
    this.tag = tag;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareNormalNewsDetailPosterNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareNormalNewsDetailPosterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflation never attaches; the explicit addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.da, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareNormalNewsDetailPosterNewBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    // Each lookup sets id first, so breaking out leaves the failing view's id for the message
    // below and skips the lookups after it.
    missingId: {
      id = R.id.a3;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.R7;
      ImageView imgPic = ViewBindings.findChildViewById(rootView, id);
      if (imgPic == null) {
        break missingId;
      }

      id = R.id.Y8;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.U9;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.Pb;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.mi;
      FrameLayout qrRoot = ViewBindings.findChildViewById(rootView, id);
      if (qrRoot == null) {
        break missingId;
      }

      id = R.id.rl;
      ShareNoPaddingTextView tMonthDay = ViewBindings.findChildViewById(rootView, id);
      if (tMonthDay == null) {
        break missingId;
      }

      id = R.id.wl;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.Fq;
      ShareNoPaddingTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.Jq;
      JustifyTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.Tq;
      JustifyTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.Zq;
      ShareNoPaddingTextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; a root that is not a ConstraintLayout
      // throws ClassCastException at this cast.
      return new ShareNormalNewsDetailPosterNewBinding((ConstraintLayout) rootView, content,
          imgPic, ivCover, ivQrCode, line, qrRoot, tMonthDay, tag, tvTime, tvTitle, tvValue,
          tvYear);
    }
    // Example: if R.id.rl is missing, the six lookups before it pass, id stays R.id.rl, and the
    // message ends with that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
