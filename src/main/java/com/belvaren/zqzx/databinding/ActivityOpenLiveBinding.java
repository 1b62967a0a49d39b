/*
 * Gives typed access to the views of the activity_open_live layout, so callers can use them
 * without looking each one up by ID. Both inflate overloads build the view tree and then hand its
 * root to bind. bind looks up each required child view by ID in a fixed order, stopping at the
 * first one that is absent. If any is absent it throws an exception naming that ID; otherwise it
 * passes every view to the private constructor. The resulting object holds final references that
 * stay fixed for its lifetime.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Holds the root plus 18 child views, all final and assigned once; an instance can only be
 * obtained through inflate or bind.
 */
public final class ActivityOpenLiveBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the root is only reachable through the
   * ViewBinding interface.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivFanzhuan;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final LinearLayout llCountDown;

  @NonNull
  public final LinearLayout llLivePause;

  @NonNull
  public final LinearLayout llLiveing;

  @NonNull
  public final ConstraintLayout llTop;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final ShapeTextView tvBack;

  @NonNull
  public final ShapeTextView tvCountDown;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final TextView tvPauseLive;

  @NonNull
  public final TextView tvPauseTime;

  @NonNull
  public final TextView tvStartLive;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TXCloudVideoView txCloudVideo;

  private ActivityOpenLiveBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackground,
      @NonNull ImageView ivFanzhuan, @NonNull ImageView ivPause, @NonNull ImageView ivTag,
      @NonNull ShapeableImageView ivUserPic, @NonNull LinearLayout llCountDown,
      @NonNull LinearLayout llLivePause, @NonNull LinearLayout llLiveing,
      @NonNull ConstraintLayout llTop, @NonNull TextView tvAuthor, @NonNull ShapeTextView tvBack,
      @NonNull ShapeTextView tvCountDown, @NonNull TextView tvHot, @NonNull TextView tvPauseLive,
      @NonNull TextView tvPauseTime, @NonNull TextView tvStartLive, @NonNull TextView tvTime,
      @NonNull TXCloudVideoView txCloudVideo) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivFanzhuan = ivFanzhuan;
    this.ivPause = ivPause;
    this.ivTag = ivTag;
    this.ivUserPic = ivUserPic;
    this.llCountDown = llCountDown;
    this.llLivePause = llLivePause;
    this.llLiveing = llLiveing;
    this.llTop = llTop;
    this.tvAuthor = tvAuthor;
    this.tvBack = tvBack;
    this.tvCountDown = tvCountDown;
    this.tvHot = tvHot;
    this.tvPauseLive = tvPauseLive;
    this.tvPauseTime = tvPauseTime;
    this.tvStartLive = tvStartLive;
    this.tvTime = tvTime;
    this.txCloudVideo = txCloudVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object bind received, already cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static ActivityOpenLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned tree is detached and belongs to the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, then attaches by hand, so root stays the layout's
    // own top view rather than the parent; if attachToParent is true, parent must be non-null or
    // the addView call below throws.
    View root = inflater.inflate(R.layout.activity_open_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so a missing view fails the same way whether the tree was just
    // inflated or supplied by the caller.
    return bind(root);
  }

  @NonNull
  public static ActivityOpenLiveBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported after the block.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return, so control only
    // reaches the code after the block when a view is missing. For example, if iv_pause is absent,
    // iv_background and iv_fanzhuan are found, id holds R.id.iv_pause at the break, and the
    // message names iv_pause.
    missingId: {
      id = R.id.iv_background;
      // The lookup searches beneath rootView for the ID; a null result means the layout used to
      // build this tree has no view with that ID.
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_fanzhuan;
      ImageView ivFanzhuan = ViewBindings.findChildViewById(rootView, id);
      if (ivFanzhuan == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.iv_user_pic;
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.ll_count_down;
      LinearLayout llCountDown = ViewBindings.findChildViewById(rootView, id);
      if (llCountDown == null) {
        break missingId;
      }

      id = R.id.ll_live_pause;
      LinearLayout llLivePause = ViewBindings.findChildViewById(rootView, id);
      if (llLivePause == null) {
        break missingId;
      }

      id = R.id.ll_liveing;
      LinearLayout llLiveing = ViewBindings.findChildViewById(rootView, id);
      if (llLiveing == null) {
        break missingId;
      }

      id = R.id.ll_top;
      ConstraintLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_back;
      ShapeTextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      ShapeTextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      TextView tvHot = ViewBindings.findChildViewById(rootView, id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tv_pause_live;
      TextView tvPauseLive = ViewBindings.findChildViewById(rootView, id);
      if (tvPauseLive == null) {
        break missingId;
      }

      id = R.id.tv_pause_time;
      TextView tvPauseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPauseTime == null) {
        break missingId;
      }

      id = R.id.tv_start_live;
      TextView tvStartLive = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLive == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tx_cloud_video;
      TXCloudVideoView txCloudVideo = ViewBindings.findChildViewById(rootView, id);
      if (txCloudVideo == null) {
        break missingId;
      }

      // The cast runs only after all 18 lookups succeed, so a root that is not a FrameLayout fails
      // with a ClassCastException rather than the missing-view message.
      return new ActivityOpenLiveBinding((FrameLayout) rootView, ivBackground, ivFanzhuan,
          ivPause, ivTag, ivUserPic, llCountDown, llLivePause, llLiveing, llTop, tvAuthor, tvBack,
          tvCountDown, tvHot, tvPauseLive, tvPauseTime, tvStartLive, tvTime, txCloudVideo);
    }
    // Turns the numeric ID left in id by the failing lookup into its resource name, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partially filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
