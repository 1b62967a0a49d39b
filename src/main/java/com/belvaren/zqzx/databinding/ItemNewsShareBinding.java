/*
 * Binds a layout rooted in a LinearLayout that holds four required ImageView children. bind looks
 * them up in declaration order and constructs the binding only when all four are present;
 * otherwise it throws with the resource name of the first missing ID.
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

/**
 * Binding for layout item_news_share.
 */
public final class ItemNewsShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMoments;

  @NonNull
  public final ImageView ivPoster;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final ImageView ivWeibo;

  private ItemNewsShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMoments, @NonNull ImageView ivPoster, @NonNull ImageView ivWechat, @NonNull ImageView ivWeibo) {
    this.rootView = rootView;
    this.ivMoments = ivMoments;
    this.ivPoster = ivPoster;
    this.ivWechat = ivWechat;
    this.ivWeibo = ivWeibo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false yields the layout root rather than the parent, and attachment
    // happens by hand only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_news_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first failure, so when iv_moments is missing, the later IDs are never
      // searched.
      id = R.id.iv_moments;
      ImageView ivMoments = ViewBindings.findChildViewById(rootView, id);
      if (ivMoments == null) {
        break missingId;
      }

      id = R.id.iv_poster;
      ImageView ivPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivPoster == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.iv_weibo;
      ImageView ivWeibo = ViewBindings.findChildViewById(rootView, id);
      if (ivWeibo == null) {
        break missingId;
      }

      // The constructor runs only after all four lookups succeed, and it fails with
      // ClassCastException if the root is not a LinearLayout.
      return new ItemNewsShareBinding((LinearLayout) rootView, ivMoments, ivPoster, ivWechat, ivWeibo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
