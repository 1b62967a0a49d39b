/*
 * Binds the fifteen required children of R.layout.post_bottom_bar, under a LinearLayout root, to
 * final fields. They include a LottieAnimationView, a NewNewsPraiseView, nested LinearLayout and
 * FrameLayout containers, ImageViews, TextViews, ShapeTextViews, and postMore typed as View.
 * inflate builds the tree and bind resolves every id in field order. The result either has all
 * fields non-null or bind throws before any binding exists. Code that already holds an inflated
 * post_bottom_bar tree can call bind directly.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;
import com.airbnb.lottie.LottieAnimationView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.praise.NewNewsPraiseView;

/**
 * Binding for layout post_bottom_bar.
 */
public final class PostBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView audioPlay;

  /**
   * findChildViewById searches only beneath the root. This field is therefore a descendant and
   * never the root view itself, even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout flAudioPlay;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final TextView postComment;

  @NonNull
  public final View postMore;

  @NonNull
  public final NewNewsPraiseView postPraiseCommon;

  @NonNull
  public final ImageView postShare;

  @NonNull
  public final FrameLayout postSwitch;

  @NonNull
  public final ImageView postSwitchImg;

  @NonNull
  public final ShapeTextView postSwitchTxt;

  @NonNull
  public final TextView smallCardNode;

  @NonNull
  public final ShapeTextView tvTag;

  @NonNull
  public final TextView tvTime;

  /**
   * Reached only from bind once all fifteen lookups have returned non-null views, in the same
   * order as the parameters.
   */
  private PostBottomBarBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView audioPlay, @NonNull LinearLayout bottomBar, @NonNull ImageView close, @NonNull FrameLayout flAudioPlay, @NonNull ImageView ivAudio, @NonNull TextView postComment, @NonNull View postMore, @NonNull NewNewsPraiseView postPraiseCommon, @NonNull ImageView postShare, @NonNull FrameLayout postSwitch, @NonNull ImageView postSwitchImg, @NonNull ShapeTextView postSwitchTxt, @NonNull TextView smallCardNode, @NonNull ShapeTextView tvTag, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.audioPlay = audioPlay;
    this.bottomBar = bottomBar;
    this.close = close;
    this.flAudioPlay = flAudioPlay;
    this.ivAudio = ivAudio;
    this.postComment = postComment;
    this.postMore = postMore;
    this.postPraiseCommon = postPraiseCommon;
    this.postShare = postShare;
    this.postSwitch = postSwitch;
    this.postSwitchImg = postSwitchImg;
    this.postSwitchTxt = postSwitchTxt;
    this.smallCardNode = smallCardNode;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer LinearLayout. When inflate ran with attachToParent false, this is the view
    // a caller must add to a container itself.
    return rootView;
  }

  @NonNull
  public static PostBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. The root's layout_ attributes get no container params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as this layout's root, which bind
    // needs. The parent only supplies layout params. Attaching, if requested, is done by addView
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.post_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostBottomBarBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks here with id left at that lookup. For example, if post_switch
    // is missing, the nine lookups before it succeed, id is R.id.post_switch, and the exception
    // names it. The remaining six ids are never checked.
    missingId: {
      id = R.id.audio_play;
      LottieAnimationView audioPlay = ViewBindings.findChildViewById(rootView, id);
      if (audioPlay == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fl_audio_play;
      FrameLayout flAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (flAudioPlay == null) {
        break missingId;
      }

      id = R.id.iv_audio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.post_comment;
      TextView postComment = ViewBindings.findChildViewById(rootView, id);
      if (postComment == null) {
        break missingId;
      }

      id = R.id.post_more;
      View postMore = ViewBindings.findChildViewById(rootView, id);
      if (postMore == null) {
        break missingId;
      }

      id = R.id.post_praise_common;
      // The generic lookup is cast to NewNewsPraiseView at this assignment. Any other view class
      // under post_praise_common throws ClassCastException.
      NewNewsPraiseView postPraiseCommon = ViewBindings.findChildViewById(rootView, id);
      if (postPraiseCommon == null) {
        break missingId;
      }

      id = R.id.post_share;
      ImageView postShare = ViewBindings.findChildViewById(rootView, id);
      if (postShare == null) {
        break missingId;
      }

      id = R.id.post_switch;
      FrameLayout postSwitch = ViewBindings.findChildViewById(rootView, id);
      if (postSwitch == null) {
        break missingId;
      }

      id = R.id.post_switch_img;
      ImageView postSwitchImg = ViewBindings.findChildViewById(rootView, id);
      if (postSwitchImg == null) {
        break missingId;
      }

      id = R.id.post_switch_txt;
      ShapeTextView postSwitchTxt = ViewBindings.findChildViewById(rootView, id);
      if (postSwitchTxt == null) {
        break missingId;
      }

      id = R.id.small_card_node;
      TextView smallCardNode = ViewBindings.findChildViewById(rootView, id);
      if (smallCardNode == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      ShapeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child lookup has passed. A root of
      // another class fails with ClassCastException.
      return new PostBottomBarBinding((LinearLayout) rootView, audioPlay, bottomBar, close, flAudioPlay, ivAudio, postComment, postMore, postPraiseCommon, postShare, postSwitch, postSwitchImg, postSwitchTxt, smallCardNode, tvTag, tvTime);
    }
    // The reported name comes from whichever id was assigned last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
