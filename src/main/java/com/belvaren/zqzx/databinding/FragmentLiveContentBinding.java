/*
 * Creates the view binding for the fragment_live_content layout and hands callers typed references
 * to its root ConstraintLayout and thirty-eight named views. Either inflate overload builds the
 * view tree and passes it to bind. bind is the only path to the private constructor: it resolves
 * each child id in a fixed order and stops at the first one not found. Every public field
 * therefore holds a non-null view once a binding exists, and a layout lacking any of these ids
 * cannot be bound at all.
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
import cn.bratetia.android.widget.shape.view.ShapeView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.PaperVideoViewLiveVertical;
import com.belvaren.zqzx.ui.base.praise.NewNewsPraiseView;
import com.belvaren.zqzx.ui.holder.widget.MarqueeView;
import com.belvaren.zqzx.ui.live.LiveContentFrameLayout;
import com.belvaren.zqzx.ui.live.LiveMessageRecyclerView;
import com.belvaren.zqzx.widget.progress.SeekProgressBar;

/**
 * Instances cannot be built directly; they come only from bind, through inflate or a direct call.
 * The fields are final and never reassigned, so a binding keeps pointing at the same views for as
 * long as it is held.
 */
public final class FragmentLiveContentBinding implements ViewBinding {
  /**
   * Holds the same object as clContainer, because bind passes the cast root for both; getRoot
   * hands it out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id: bind takes it from the root view itself, so it is the layout's outermost
   * ConstraintLayout rather than a descendant.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * This and each later field is filled by an id lookup in bind, and the checks run in the order
   * the fields are declared here.
   */
  @NonNull
  public final ConstraintLayout clTopbar;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivCollectNotComment;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPrize;

  @NonNull
  public final ImageView ivScreenSmall;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivShareNotComment;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ShapeableImageView ivUserPic;

  /**
   * Custom view classes are matched only by id. If the layout puts a view of another class under
   * live_content, the assignment in bind fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final LiveContentFrameLayout liveContent;

  @NonNull
  public final ConstraintLayout llBottom;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llLiveTag;

  @NonNull
  public final LinearLayout llNotComment;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final MarqueeView marqueeView;

  @NonNull
  public final NewNewsPraiseView postPraise;

  @NonNull
  public final LiveMessageRecyclerView rvMessage;

  @NonNull
  public final SeekProgressBar seekBar;

  @NonNull
  public final ShapeView topShadow;

  @NonNull
  public final ShapeTextView tvComment;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final TextView tvLive;

  @NonNull
  public final ShapeTextView tvLookBack;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTimeLineMessage;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView videoEndTips;

  @NonNull
  public final PaperVideoViewLiveVertical videoView;

  /**
   * The parameter order must match the argument list in bind exactly. Several parameters share a
   * type, such as the ImageViews and TextViews, so swapping two of them would still compile but
   * bind the wrong views.
   */
  private FragmentLiveContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clTopbar,
      @NonNull ImageView ivBackground, @NonNull ImageView ivClose, @NonNull ImageView ivCollect,
      @NonNull ImageView ivCollectNotComment, @NonNull ImageView ivFullScreen,
      @NonNull ImageView ivMore, @NonNull ImageView ivPrize, @NonNull ImageView ivScreenSmall,
      @NonNull ImageView ivShare, @NonNull ImageView ivShareNotComment, @NonNull ImageView ivTag,
      @NonNull ShapeableImageView ivUserPic, @NonNull LiveContentFrameLayout liveContent,
      @NonNull ConstraintLayout llBottom, @NonNull LinearLayout llComment,
      @NonNull LinearLayout llLiveTag, @NonNull LinearLayout llNotComment,
      @NonNull LinearLayout llTime, @NonNull FrameLayout llTitle, @NonNull MarqueeView marqueeView,
      @NonNull NewNewsPraiseView postPraise, @NonNull LiveMessageRecyclerView rvMessage,
      @NonNull SeekProgressBar seekBar, @NonNull ShapeView topShadow,
      @NonNull ShapeTextView tvComment, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvFollow, @NonNull TextView tvHot, @NonNull TextView tvLive,
      @NonNull ShapeTextView tvLookBack, @NonNull TextView tvName, @NonNull TextView tvSpeed,
      @NonNull TextView tvTimeLineMessage, @NonNull TextView tvTotalTime,
      @NonNull TextView videoEndTips, @NonNull PaperVideoViewLiveVertical videoView) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clTopbar = clTopbar;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivCollect = ivCollect;
    this.ivCollectNotComment = ivCollectNotComment;
    this.ivFullScreen = ivFullScreen;
    this.ivMore = ivMore;
    this.ivPrize = ivPrize;
    this.ivScreenSmall = ivScreenSmall;
    this.ivShare = ivShare;
    this.ivShareNotComment = ivShareNotComment;
    this.ivTag = ivTag;
    this.ivUserPic = ivUserPic;
    this.liveContent = liveContent;
    this.llBottom = llBottom;
    this.llComment = llComment;
    this.llLiveTag = llLiveTag;
    this.llNotComment = llNotComment;
    this.llTime = llTime;
    this.llTitle = llTitle;
    this.marqueeView = marqueeView;
    this.postPraise = postPraise;
    this.rvMessage = rvMessage;
    this.seekBar = seekBar;
    this.topShadow = topShadow;
    this.tvComment = tvComment;
    this.tvCurrentTime = tvCurrentTime;
    this.tvFollow = tvFollow;
    this.tvHot = tvHot;
    this.tvLive = tvLive;
    this.tvLookBack = tvLookBack;
    this.tvName = tvName;
    this.tvSpeed = tvSpeed;
    this.tvTimeLineMessage = tvTimeLineMessage;
    this.tvTotalTime = tvTotalTime;
    this.videoEndTips = videoEndTips;
    this.videoView = videoView;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the root's concrete
   * class without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater ignores the layout_ attributes of the XML root, so its size
   * comes from whatever container it is later added to.
   */
  @NonNull
  public static FragmentLiveContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater with attach set to false, so it only supplies
   * LayoutParams built from the root's layout_ attributes. The view is added afterwards, and only
   * when attachToParent is true; parent must then be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentLiveContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws only after the root is already in
    // the parent.
    return bind(root);
  }

  /**
   * Returns a binding only when every required id resolves below rootView. Otherwise it throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static FragmentLiveContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A labeled block replaces a chain of nested ifs. Any failed lookup breaks out of it, skipping
    // the return, and lands on the throw with id still set to the view that was not found.
    missingId: {
      // id is set before the cast, but a root that is not a ConstraintLayout fails here with
      // ClassCastException, before any child is looked up.
      id = R.id.cl_topbar;
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      // ViewBindings.findChildViewById searches the root's descendants and returns null when
      // nothing carries the id. That null is the only case that reaches the break.
      ConstraintLayout clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      // Assigning id before each lookup is what lets the error name the right view. If both
      // iv_close and tv_name were absent, the walk stops at iv_close, and tv_name is never
      // checked.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_collect_not_comment;
      ImageView ivCollectNotComment = ViewBindings.findChildViewById(rootView, id);
      if (ivCollectNotComment == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_prize;
      ImageView ivPrize = ViewBindings.findChildViewById(rootView, id);
      if (ivPrize == null) {
        break missingId;
      }

      id = R.id.iv_screen_small;
      ImageView ivScreenSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenSmall == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_share_not_comment;
      ImageView ivShareNotComment = ViewBindings.findChildViewById(rootView, id);
      if (ivShareNotComment == null) {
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

      id = R.id.live_content;
      LiveContentFrameLayout liveContent = ViewBindings.findChildViewById(rootView, id);
      if (liveContent == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      ConstraintLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.ll_live_tag;
      LinearLayout llLiveTag = ViewBindings.findChildViewById(rootView, id);
      if (llLiveTag == null) {
        break missingId;
      }

      id = R.id.ll_not_comment;
      LinearLayout llNotComment = ViewBindings.findChildViewById(rootView, id);
      if (llNotComment == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.ll_title;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.marquee_view;
      MarqueeView marqueeView = ViewBindings.findChildViewById(rootView, id);
      if (marqueeView == null) {
        break missingId;
      }

      id = R.id.post_praise;
      NewNewsPraiseView postPraise = ViewBindings.findChildViewById(rootView, id);
      if (postPraise == null) {
        break missingId;
      }

      id = R.id.rv_message;
      LiveMessageRecyclerView rvMessage = ViewBindings.findChildViewById(rootView, id);
      if (rvMessage == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekProgressBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      ShapeView topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      ShapeTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      TextView tvHot = ViewBindings.findChildViewById(rootView, id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tv_live;
      TextView tvLive = ViewBindings.findChildViewById(rootView, id);
      if (tvLive == null) {
        break missingId;
      }

      id = R.id.tv_look_back;
      ShapeTextView tvLookBack = ViewBindings.findChildViewById(rootView, id);
      if (tvLookBack == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_time_line_message;
      TextView tvTimeLineMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLineMessage == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.video_end_tips;
      TextView videoEndTips = ViewBindings.findChildViewById(rootView, id);
      if (videoEndTips == null) {
        break missingId;
      }

      id = R.id.video_view;
      PaperVideoViewLiveVertical videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all thirty-seven lookups have returned non-null. The root is cast again
      // here, and clContainer carries that same object.
      return new FragmentLiveContentBinding((ConstraintLayout) rootView, clContainer, clTopbar,
          ivBackground, ivClose, ivCollect, ivCollectNotComment, ivFullScreen, ivMore, ivPrize,
          ivScreenSmall, ivShare, ivShareNotComment, ivTag, ivUserPic, liveContent, llBottom,
          llComment, llLiveTag, llNotComment, llTime, llTitle, marqueeView, postPraise, rvMessage,
          seekBar, topShadow, tvComment, tvCurrentTime, tvFollow, tvHot, tvLive, tvLookBack, tvName,
          tvSpeed, tvTimeLineMessage, tvTotalTime, videoEndTips, videoView);
    }
    // getResourceName turns the numeric id back into its package:id/entry form, so the message
    // ends in something like id/iv_close instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, keeps the @NonNull contract on bind and on both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
