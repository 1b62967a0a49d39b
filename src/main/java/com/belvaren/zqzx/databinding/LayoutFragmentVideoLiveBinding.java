/*
 * Binds the LinearLayout root of layout d8 to five included sub-layouts and six direct views. For
 * each include, bind finds the include's root by id and hands it to that layout's own binding
 * class, so the result holds one nested binding per include beside the plain view fields. Lookups
 * and nested binds run in one fixed order, and the first include root or view that is not found
 * stops the process with a NullPointerException.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

/**
 * Binding for layout d8, the video live page.
 */
public final class LayoutFragmentVideoLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding built by LiveHallBottomBarBinding.bind, not the included View itself.
   */
  @NonNull
  public final LiveHallBottomBarBinding includedBottom;

  @NonNull
  public final FakeStatusBarBlackViewBinding includedFake;

  @NonNull
  public final VideoLiveHallCommentBinding includedLiveHallComment;

  @NonNull
  public final VideoLiveTopPlayBinding includedTopPlay;

  @NonNull
  public final VideoLivePlayerBinding includedVideoLive;

  @NonNull
  public final ImageView ivBack2;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivLike1;

  @NonNull
  public final LinearLayout llNoCommentBottom;

  @NonNull
  public final View postShareImg1;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  private LayoutFragmentVideoLiveBinding(@NonNull LinearLayout rootView, @NonNull LiveHallBottomBarBinding includedBottom, @NonNull FakeStatusBarBlackViewBinding includedFake, @NonNull VideoLiveHallCommentBinding includedLiveHallComment, @NonNull VideoLiveTopPlayBinding includedTopPlay, @NonNull VideoLivePlayerBinding includedVideoLive, @NonNull ImageView ivBack2, @NonNull ImageView ivCover, @NonNull ImageView ivLike1, @NonNull LinearLayout llNoCommentBottom, @NonNull View postShareImg1, @NonNull StateSwitchLayout stateSwitchLayout) {
    this.rootView = rootView;
    this.includedBottom = includedBottom;
    this.includedFake = includedFake;
    this.includedLiveHallComment = includedLiveHallComment;
    this.includedTopPlay = includedTopPlay;
    this.includedVideoLive = includedVideoLive;
    this.ivBack2 = ivBack2;
    this.ivCover = ivCover;
    this.ivLike1 = ivLike1;
    this.llNoCommentBottom = llNoCommentBottom;
    this.postShareImg1 = postShareImg1;
    this.stateSwitchLayout = stateSwitchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentVideoLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentVideoLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R.layout.d8 is the layout resource this class binds; it is inflated with attach false, so
    // the addView below is the only way it joins parent.
    View root = inflater.inflate(R.layout.d8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentVideoLiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Included layouts are looked up as plain Views first, since only their root id is known in
      // this layout; the typed binding comes from the nested bind call.
      id = R.id.included_bottom;
      View includedBottom = ViewBindings.findChildViewById(rootView, id);
      if (includedBottom == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown while binding this include
      // surfaces ahead of a missing view that is checked later.
      LiveHallBottomBarBinding binding_includedBottom = LiveHallBottomBarBinding.bind(includedBottom);

      id = R.id.included_fake;
      View includedFake = ViewBindings.findChildViewById(rootView, id);
      if (includedFake == null) {
        break missingId;
      }
      FakeStatusBarBlackViewBinding binding_includedFake = FakeStatusBarBlackViewBinding.bind(includedFake);

      id = R.id.included_live_hall_comment;
      View includedLiveHallComment = ViewBindings.findChildViewById(rootView, id);
      if (includedLiveHallComment == null) {
        break missingId;
      }
      VideoLiveHallCommentBinding binding_includedLiveHallComment = VideoLiveHallCommentBinding.bind(includedLiveHallComment);

      id = R.id.included_top_play;
      View includedTopPlay = ViewBindings.findChildViewById(rootView, id);
      if (includedTopPlay == null) {
        break missingId;
      }
      VideoLiveTopPlayBinding binding_includedTopPlay = VideoLiveTopPlayBinding.bind(includedTopPlay);

      id = R.id.included_video_live;
      View includedVideoLive = ViewBindings.findChildViewById(rootView, id);
      if (includedVideoLive == null) {
        break missingId;
      }
      // Last of the five includes; the six direct views follow, each with the same null check and
      // break.
      VideoLivePlayerBinding binding_includedVideoLive = VideoLivePlayerBinding.bind(includedVideoLive);

      id = R.id.iv_back_2;
      ImageView ivBack2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBack2 == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_like_1;
      ImageView ivLike1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLike1 == null) {
        break missingId;
      }

      id = R.id.ll_no_comment_bottom;
      LinearLayout llNoCommentBottom = ViewBindings.findChildViewById(rootView, id);
      if (llNoCommentBottom == null) {
        break missingId;
      }

      id = R.id.post_share_img_1;
      View postShareImg1 = ViewBindings.findChildViewById(rootView, id);
      if (postShareImg1 == null) {
        break missingId;
      }

      id = R.id.state_switch_layout;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      // Passes the nested bindings for the includes and the views found above; the root cast
      // throws ClassCastException if the tree's root is not a LinearLayout.
      return new LayoutFragmentVideoLiveBinding((LinearLayout) rootView, binding_includedBottom, binding_includedFake, binding_includedLiveHallComment, binding_includedTopPlay, binding_includedVideoLive, ivBack2, ivCover, ivLike1, llNoCommentBottom, postShareImg1, stateSwitchLayout);
    }
    // id names whichever lookup failed, e.g. R.id.included_fake if that include root is absent,
    // and the message then reports it by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
