/*
 * Binds the post_praise_view_for_web layout: a LinearLayout root holding a Lottie animation view,
 * a FrameLayout, an ImageView and a ShapeTextView. inflate creates the tree and passes it to bind.
 * bind casts the root first, then looks up the four children in order and throws on the first one
 * that is absent. rootView and bottomBar end up as the same object.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belvaren.zqzx.R;

public final class PostPraiseViewForWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Looked up first in bind, so if it is missing it is the one reported, even when other views are
   * missing too.
   */
  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final FrameLayout postPraise;

  @NonNull
  public final ImageView postPraiseImg;

  /**
   * Typed as ShapeTextView rather than TextView, so a plain TextView under post_praise_txt makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ShapeTextView postPraiseTxt;

  private PostPraiseViewForWebBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull LottieAnimationView lottieAnimation,
      @NonNull FrameLayout postPraise, @NonNull ImageView postPraiseImg,
      @NonNull ShapeTextView postPraiseTxt) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.lottieAnimation = lottieAnimation;
    this.postPraise = postPraise;
    this.postPraiseImg = postPraiseImg;
    this.postPraiseTxt = postPraiseTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostPraiseViewForWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostPraiseViewForWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.post_praise_view_for_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostPraiseViewForWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is not yet set here. The cast needs no id, and every break below follows an assignment,
      // so the error path never reads it unset.
      LinearLayout bottomBar = (LinearLayout) rootView;

      id = R.id.lottie_animation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.post_praise;
      FrameLayout postPraise = ViewBindings.findChildViewById(rootView, id);
      if (postPraise == null) {
        break missingId;
      }

      id = R.id.post_praise_img;
      ImageView postPraiseImg = ViewBindings.findChildViewById(rootView, id);
      if (postPraiseImg == null) {
        break missingId;
      }

      id = R.id.post_praise_txt;
      ShapeTextView postPraiseTxt = ViewBindings.findChildViewById(rootView, id);
      if (postPraiseTxt == null) {
        break missingId;
      }

      return new PostPraiseViewForWebBinding((LinearLayout) rootView, bottomBar, lottieAnimation,
          postPraise, postPraiseImg, postPraiseTxt);
    }
    // For example, with lottie_animation found and post_praise missing, id is R.id.post_praise and
    // the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
