/*
 * Binds the post_praise_view_for_video_portrait layout, which must have a LinearLayout root and an
 * ImageView with id post_praise_img. inflate creates the tree and passes it to bind. bind throws a
 * NullPointerException naming post_praise_img when that view is absent.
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

public final class PostPraiseViewForVideoPortraitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child that bind requires.
   */
  @NonNull
  public final ImageView postPraiseImg;

  private PostPraiseViewForVideoPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView postPraiseImg) {
    this.rootView = rootView;
    this.postPraiseImg = postPraiseImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostPraiseViewForVideoPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostPraiseViewForVideoPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.post_praise_view_for_video_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostPraiseViewForVideoPortraitBinding bind(@NonNull View rootView) {
    // There is only one lookup, so on failure id is always R.id.post_praise_img.
    int id;
    missingId: {
      id = R.id.post_praise_img;
      ImageView postPraiseImg = ViewBindings.findChildViewById(rootView, id);
      if (postPraiseImg == null) {
        break missingId;
      }

      // The root is cast here, after the lookup, so a wrong root type gives ClassCastException
      // only once the image view has been found.
      return new PostPraiseViewForVideoPortraitBinding((LinearLayout) rootView, postPraiseImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
