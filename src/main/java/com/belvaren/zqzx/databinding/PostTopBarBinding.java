/*
 * Binds the post_top_bar layout, whose root must be a LinearLayout, to thirteen public fields.
 * Either inflate overload builds the tree and passes it to bind. bind then looks up twelve
 * children by id in the order the fields are declared and throws a NullPointerException naming the
 * first one it cannot find. The thirteenth field, topBarContainer, is the root itself, so it and
 * getRoot return one object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class PostTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so a view of any class with id fake_statues_bar is accepted.
   */
  @NonNull
  public final View fakeStatuesBar;

  @NonNull
  public final TextView followView;

  /**
   * The view with id iv_user_icon must be a ShapeableImageView from Material Components, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView ivUserIcon;

  @NonNull
  public final ImageView ivUserVip;

  @NonNull
  public final LinearLayout llUser;

  /**
   * A LottieAnimationView, separate from the ImageView in topBtAudio; both must be present for
   * bind to succeed.
   */
  @NonNull
  public final LottieAnimationView topAudio;

  @NonNull
  public final LinearLayout topBalckLayout;

  /**
   * Not found by id: bind assigns the root itself, between the top_balck_layout and top_black_back
   * lookups.
   */
  @NonNull
  public final LinearLayout topBarContainer;

  @NonNull
  public final ImageView topBlackBack;

  @NonNull
  public final ImageView topBtAudio;

  @NonNull
  public final ImageView topBtInventory;

  @NonNull
  public final ImageView topShare;

  @NonNull
  public final TextView tvName;

  private PostTopBarBinding(@NonNull LinearLayout rootView, @NonNull View fakeStatuesBar,
      @NonNull TextView followView, @NonNull ShapeableImageView ivUserIcon,
      @NonNull ImageView ivUserVip, @NonNull LinearLayout llUser,
      @NonNull LottieAnimationView topAudio, @NonNull LinearLayout topBalckLayout,
      @NonNull LinearLayout topBarContainer, @NonNull ImageView topBlackBack,
      @NonNull ImageView topBtAudio, @NonNull ImageView topBtInventory, @NonNull ImageView topShare,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.fakeStatuesBar = fakeStatuesBar;
    this.followView = followView;
    this.ivUserIcon = ivUserIcon;
    this.ivUserVip = ivUserVip;
    this.llUser = llUser;
    this.topAudio = topAudio;
    this.topBalckLayout = topBalckLayout;
    this.topBarContainer = topBarContainer;
    this.topBlackBack = topBlackBack;
    this.topBtAudio = topBtAudio;
    this.topBtInventory = topBtInventory;
    this.topShare = topShare;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attach=false lets the inflater build layout params for the root from
   * it. The root is added to parent only if attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static PostTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.post_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostTopBarBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the shared error path after the block can name the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.fake_statues_bar;
      View fakeStatuesBar = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in a fixed order and the first null ends the search, so only one missing view
      // is reported even if several are absent. For example, missing follow_view and tv_name gives
      // a message for follow_view only.
      if (fakeStatuesBar == null) {
        break missingId;
      }

      id = R.id.follow_view;
      TextView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ShapeableImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_vip;
      ImageView ivUserVip = ViewBindings.findChildViewById(rootView, id);
      if (ivUserVip == null) {
        break missingId;
      }

      id = R.id.ll_user;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.top_audio;
      LottieAnimationView topAudio = ViewBindings.findChildViewById(rootView, id);
      if (topAudio == null) {
        break missingId;
      }

      id = R.id.top_balck_layout;
      LinearLayout topBalckLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBalckLayout == null) {
        break missingId;
      }

      // The cast comes after seven lookups, so a root of the wrong type that still contains those
      // children fails here with ClassCastException.
      LinearLayout topBarContainer = (LinearLayout) rootView;

      id = R.id.top_black_back;
      ImageView topBlackBack = ViewBindings.findChildViewById(rootView, id);
      if (topBlackBack == null) {
        break missingId;
      }

      id = R.id.top_bt_audio;
      ImageView topBtAudio = ViewBindings.findChildViewById(rootView, id);
      if (topBtAudio == null) {
        break missingId;
      }

      id = R.id.top_bt_inventory;
      ImageView topBtInventory = ViewBindings.findChildViewById(rootView, id);
      if (topBtInventory == null) {
        break missingId;
      }

      id = R.id.top_share;
      ImageView topShare = ViewBindings.findChildViewById(rootView, id);
      if (topShare == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object as topBarContainer.
      return new PostTopBarBinding((LinearLayout) rootView, fakeStatuesBar, followView, ivUserIcon,
          ivUserVip, llUser, topAudio, topBalckLayout, topBarContainer, topBlackBack, topBtAudio,
          topBtInventory, topShare, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
