/*
 * Binds a timeline share layout under a LinearLayout root and holds nine child views found by id.
 * Both inflate overloads build the tree and call bind. bind checks each child in turn and throws
 * on the first one absent, so every field of a returned binding is non-null. No field reuses the
 * root; each one is looked up separately.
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
import androidx.recyclerview.widget.BetterRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class TimelineShareViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTips1;

  @NonNull
  public final ImageView ivTips2;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final FrameLayout qrRoot;

  @NonNull
  public final ConstraintLayout timelineShareBottomShadow;

  @NonNull
  public final BetterRecyclerView timelineShareContent;

  @NonNull
  public final TextView timelineShareTitle;

  @NonNull
  public final TextView tvEvent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind calls it only after all nine lookups succeed, and passes the root separately
   * from the children.
   */
  private TimelineShareViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTips1,
      @NonNull ImageView ivTips2, @NonNull ImageView qrCode, @NonNull FrameLayout qrRoot,
      @NonNull ConstraintLayout timelineShareBottomShadow,
      @NonNull BetterRecyclerView timelineShareContent, @NonNull TextView timelineShareTitle,
      @NonNull TextView tvEvent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivTips1 = ivTips1;
    this.ivTips2 = ivTips2;
    this.qrCode = qrCode;
    this.qrRoot = qrRoot;
    this.timelineShareBottomShadow = timelineShareBottomShadow;
    this.timelineShareContent = timelineShareContent;
    this.timelineShareTitle = timelineShareTitle;
    this.tvEvent = tvEvent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineShareViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineShareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. With attachToParent true, addView below needs it to be
    // non-null.
    View root = inflater.inflate(R.layout.timeline_share_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineShareViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup and read only after a break, so at that point it names
    // the view that was not found.
    missingId: {
      // Lookups run in the same order as the fields are declared. This order decides which id is
      // reported when several views are missing.
      id = R.id.iv_tips1;
      ImageView ivTips1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTips1 == null) {
        break missingId;
      }

      id = R.id.iv_tips2;
      ImageView ivTips2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTips2 == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qr_root;
      FrameLayout qrRoot = ViewBindings.findChildViewById(rootView, id);
      if (qrRoot == null) {
        break missingId;
      }

      id = R.id.timeline_share_bottom_shadow;
      ConstraintLayout timelineShareBottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (timelineShareBottomShadow == null) {
        break missingId;
      }

      id = R.id.timeline_share_content;
      // findChildViewById is generic, so the cast to BetterRecyclerView happens at this
      // assignment. A view of another class with this id throws ClassCastException here rather
      // than being reported as missing.
      BetterRecyclerView timelineShareContent = ViewBindings.findChildViewById(rootView, id);
      if (timelineShareContent == null) {
        break missingId;
      }

      id = R.id.timeline_share_title;
      TextView timelineShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (timelineShareTitle == null) {
        break missingId;
      }

      id = R.id.tv_event;
      TextView tvEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvEvent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all nine views are found, so a missing child is reported
      // before a wrong root type would be.
      return new TimelineShareViewBinding((LinearLayout) rootView, ivTips1, ivTips2, qrCode, qrRoot,
          timelineShareBottomShadow, timelineShareContent, timelineShareTitle, tvEvent, tvTitle);
    }
    // If the first six views exist but timeline_share_title does not, id is
    // R.id.timeline_share_title and the message ends with that resource name. tv_event and
    // tv_title are never looked up in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
