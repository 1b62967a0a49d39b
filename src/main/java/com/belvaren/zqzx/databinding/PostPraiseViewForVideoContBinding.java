/*
 * Binds the post_praise_view_for_video_cont layout, rooted at a LinearLayout, to typed fields.
 * inflate creates the tree and passes it to bind. bind fetches post_praise, post_praise_img and
 * post_praise_txt in that order and throws a NullPointerException naming the first missing one.
 * The root serves as both rootView and bottomBar.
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

import com.belvaren.zqzx.R;

public final class PostPraiseViewForVideoContBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child: bind sets it to the root itself, so it is the same LinearLayout that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout postPraise;

  @NonNull
  public final ImageView postPraiseImg;

  @NonNull
  public final TextView postPraiseTxt;

  private PostPraiseViewForVideoContBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull LinearLayout postPraise,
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
  public static PostPraiseViewForVideoContBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostPraiseViewForVideoContBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.post_praise_view_for_video_cont, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostPraiseViewForVideoContBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.post_praise;
      // The cast comes before the first lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view exception.
      LinearLayout bottomBar = (LinearLayout) rootView;
      LinearLayout postPraise = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all three lookups returned non-null views.
      return new PostPraiseViewForVideoContBinding((LinearLayout) rootView, bottomBar, postPraise,
          postPraiseImg, postPraiseTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
