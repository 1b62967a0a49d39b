/*
 * Binds the three required children of R.layout.post_praise_view_for_comment_info to final fields:
 * a LottieAnimationView, an ImageView and a TextView under a LinearLayout root. inflate builds the
 * tree and bind resolves the ids in field order. bind either returns a binding with all three
 * non-null or throws naming the first missing id.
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
import com.belvaren.zqzx.R;

/**
 * Binding for layout post_praise_view_for_comment_info.
 */
public final class PostPraiseViewForCommentInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final ImageView postPraiseImg;

  @NonNull
  public final TextView postPraiseTxt;

  private PostPraiseViewForCommentInfoBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView lottieAnimation, @NonNull ImageView postPraiseImg, @NonNull TextView postPraiseTxt) {
    this.rootView = rootView;
    this.lottieAnimation = lottieAnimation;
    this.postPraiseImg = postPraiseImg;
    this.postPraiseTxt = postPraiseTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostPraiseViewForCommentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied until a caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostPraiseViewForCommentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using attachToRoot false makes the inflater return this layout's own root for bind. The
    // parent only shapes layout params. addView below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.post_praise_view_for_comment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostPraiseViewForCommentInfoBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. For example, with lottie_animation missing, id is
    // R.id.lottie_animation at the break, and neither post_praise_img nor post_praise_txt is
    // searched.
    missingId: {
      id = R.id.lottie_animation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.post_praise_img;
      ImageView postPraiseImg = ViewBindings.findChildViewById(rootView, id);
      if (postPraiseImg == null) {
        break missingId;
      }

      id = R.id.post_praise_txt;
      TextView postPraiseTxt = ViewBindings.findChildViewById(rootView, id);
      if (postPraiseTxt == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A non-LinearLayout root throws
      // ClassCastException here.
      return new PostPraiseViewForCommentInfoBinding((LinearLayout) rootView, lottieAnimation, postPraiseImg, postPraiseTxt);
    }
    // The message carries the package:type/entry resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
