/*
 * Wraps the ConstraintLayout root of layout_card_ad together with nine of its child views, so
 * callers read typed fields instead of looking each one up. Both inflate overloads lead into bind,
 * which finds every child by id in a fixed order and builds the instance only when all nine are
 * present; otherwise it throws. The fields are final and set once in the private constructor, so a
 * binding refers to the one view tree it was bound to for its whole life.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.advertise.view.HeelView;
import com.belvaren.zqzx.ui.advertise.view.ShowcaseView;
import com.bratetia.player.video.PPVideoViewAd;

/**
 * Binding for layout layout_card_ad.
 */
public final class LayoutCardAdBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; typed ConstraintLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeelView adHeel;

  @NonNull
  public final FrameLayout adHeelContainer;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final View adLayoutVideo;

  @NonNull
  public final ShowcaseView adShowcase;

  @NonNull
  public final PPVideoViewAd adVideo;

  @NonNull
  public final FrameLayout adWebContainer;

  @NonNull
  public final ImageView clImage;

  @NonNull
  public final ShapeTextView ivAd;

  private LayoutCardAdBinding(@NonNull ConstraintLayout rootView, @NonNull HeelView adHeel, @NonNull FrameLayout adHeelContainer, @NonNull ImageView adImage, @NonNull View adLayoutVideo, @NonNull ShowcaseView adShowcase, @NonNull PPVideoViewAd adVideo, @NonNull FrameLayout adWebContainer, @NonNull ImageView clImage, @NonNull ShapeTextView ivAd) {
    this.rootView = rootView;
    this.adHeel = adHeel;
    this.adHeelContainer = adHeelContainer;
    this.adImage = adImage;
    this.adLayoutVideo = adLayoutVideo;
    this.adShowcase = adShowcase;
    this.adVideo = adVideo;
    this.adWebContainer = adWebContainer;
    this.clImage = clImage;
    this.ivAd = ivAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so LayoutInflater can build layout params that suit it, but always passes
    // false for attaching; adding is done below with addView instead, and bind then sees the same
    // tree either way.
    View root = inflater.inflate(R.layout.layout_card_ad, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException,
      // so callers asking to attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardAdBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was not
    // found, which the error message below reports.
    int id;
    missingId: {
      id = R.id.ad_heel;
      // Lookups run in field order, so if several views are missing only the first one in this
      // order is reported.
      HeelView adHeel = ViewBindings.findChildViewById(rootView, id);
      if (adHeel == null) {
        break missingId;
      }

      id = R.id.ad_heel_container;
      FrameLayout adHeelContainer = ViewBindings.findChildViewById(rootView, id);
      if (adHeelContainer == null) {
        break missingId;
      }

      id = R.id.ad_image;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ad_layout_video;
      View adLayoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (adLayoutVideo == null) {
        break missingId;
      }

      id = R.id.ad_showcase;
      ShowcaseView adShowcase = ViewBindings.findChildViewById(rootView, id);
      if (adShowcase == null) {
        break missingId;
      }

      id = R.id.ad_video;
      PPVideoViewAd adVideo = ViewBindings.findChildViewById(rootView, id);
      if (adVideo == null) {
        break missingId;
      }

      id = R.id.ad_web_container;
      FrameLayout adWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (adWebContainer == null) {
        break missingId;
      }

      id = R.id.cl_image;
      ImageView clImage = ViewBindings.findChildViewById(rootView, id);
      if (clImage == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      ShapeTextView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new LayoutCardAdBinding((ConstraintLayout) rootView, adHeel, adHeelContainer, adImage, adLayoutVideo, adShowcase, adVideo, adWebContainer, clImage, ivAd);
    }
    // Reached only through break missingId; turns the numeric id into its resource name, e.g. a
    // failed lookup at ad_video leaves id equal to R.id.ad_video and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
