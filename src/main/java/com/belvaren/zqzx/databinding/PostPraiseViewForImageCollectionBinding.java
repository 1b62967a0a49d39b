/*
 * Binds the post_praise_view_for_image_collection layout to typed fields; its root must be a
 * LinearLayout and its post_praise view a FrameLayout. inflate builds the tree and forwards it to
 * bind, which resolves the three required children in order and throws on the first one that is
 * absent. bottomBar and rootView refer to one object.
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

import com.belvaren.zqzx.R;

public final class PostPraiseViewForImageCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Typed as FrameLayout, so the post_praise view in this layout must be a FrameLayout, or bind
   * fails with ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final FrameLayout postPraise;

  @NonNull
  public final ImageView postPraiseImg;

  @NonNull
  public final TextView postPraiseTxt;

  private PostPraiseViewForImageCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull FrameLayout postPraise,
      @NonNull ImageView postPraiseImg, @NonNull TextView postPraiseTxt) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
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
  public static PostPraiseViewForImageCollectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostPraiseViewForImageCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; with false the parent only supplies layout params. Adding
    // happens on the next line, which throws on a null parent.
    View root = inflater.inflate(R.layout.post_praise_view_for_image_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostPraiseViewForImageCollectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.post_praise;
      // Same root object later passed as rootView, so bottomBar needs no lookup of its own.
      LinearLayout bottomBar = (LinearLayout) rootView;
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
      TextView postPraiseTxt = ViewBindings.findChildViewById(rootView, id);
      if (postPraiseTxt == null) {
        break missingId;
      }

      return new PostPraiseViewForImageCollectionBinding((LinearLayout) rootView, bottomBar,
          postPraise, postPraiseImg, postPraiseTxt);
    }
    // Reached only after a break. getResourceName turns the failed id into a package:type/name
    // string for the message, e.g. for post_praise_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
