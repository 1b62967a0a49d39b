/*
 * Gives typed access to the big_cover_share_view layout: a FrameLayout root with eleven child
 * views. Several of the children are custom text and shape views. The two inflate overloads create
 * the tree and both end in bind, which finds the children by id in declaration order. A binding is
 * constructed only when every lookup succeeds; otherwise a NullPointerException reports the
 * resource name of the first id not found.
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

import cn.bratetia.android.widget.shape.view.ShapeView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.text.JustifyTextView;
import com.belvaren.zqzx.widget.text.ShareAlternateTextView;

public final class BigCoverShareViewBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomContent;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final FrameLayout qrRoot;

  @NonNull
  public final ShareAlternateTextView tvDate;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final JustifyTextView tvTitle;

  @NonNull
  public final ShareAlternateTextView tvWeek;

  @NonNull
  public final ShareAlternateTextView tvYear;

  @NonNull
  public final ShapeView vEffect;

  /**
   * Private; bind is the only caller and passes only non-null views, so each public field holds a
   * view found under this root.
   */
  private BigCoverShareViewBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clBottomContent, @NonNull ImageView ivCover,
      @NonNull ImageView ivQrCode, @NonNull ImageView ivTag, @NonNull FrameLayout qrRoot,
      @NonNull ShareAlternateTextView tvDate, @NonNull TextView tvTime,
      @NonNull JustifyTextView tvTitle, @NonNull ShareAlternateTextView tvWeek,
      @NonNull ShareAlternateTextView tvYear, @NonNull ShapeView vEffect) {
    this.rootView = rootView;
    this.clBottomContent = clBottomContent;
    this.ivCover = ivCover;
    this.ivQrCode = ivQrCode;
    this.ivTag = ivTag;
    this.qrRoot = qrRoot;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvWeek = tvWeek;
    this.tvYear = tvYear;
    this.vEffect = vEffect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigCoverShareViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigCoverShareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attaching is requested, it is done with addView
    // afterwards, so bind receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.big_cover_share_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigCoverShareViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order. The first null breaks out with id still holding that view's
    // id, and the views after it are never searched.
    missingId: {
      id = R.id.cl_bottom_content;
      ConstraintLayout clBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (clBottomContent == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.qr_root;
      FrameLayout qrRoot = ViewBindings.findChildViewById(rootView, id);
      if (qrRoot == null) {
        break missingId;
      }

      id = R.id.tv_date;
      // findChildViewById returns the type the variable declares. A view with this id that is not
      // a ShareAlternateTextView therefore fails with ClassCastException, not through the
      // missing-id path.
      ShareAlternateTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      JustifyTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_week;
      ShareAlternateTextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      id = R.id.tv_year;
      ShareAlternateTextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      id = R.id.v_effect;
      ShapeView vEffect = ViewBindings.findChildViewById(rootView, id);
      if (vEffect == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all children are found. A root of another
      // type throws ClassCastException at this point.
      return new BigCoverShareViewBinding((FrameLayout) rootView, clBottomContent, ivCover,
          ivQrCode, ivTag, qrRoot, tvDate, tvTime, tvTitle, tvWeek, tvYear, vEffect);
    }
    // Reached only through a break, so id holds the lookup that returned null, and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
