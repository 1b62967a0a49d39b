/*
 * Holds the four typed child views of the card layout R.layout.B4. The inflate overloads create
 * the view tree and pass it to bind. bind resolves the required IDs in a fixed order and either
 * builds the binding or throws a NullPointerException carrying the name of the first missing ID.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.LiveSubscribeView;

public final class ItemCard186Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Found by R.id.dr like any other child; the field type means the view under that ID must be a
   * LiveSubscribeView or a subclass of it.
   */
  @NonNull
  public final LiveSubscribeView tvYy;

  private ItemCard186Binding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivCover,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull LiveSubscribeView tvYy) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvYy = tvYy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard186Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard186Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without being attached. addView runs only when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.B4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard186Binding bind(@NonNull View rootView) {
    int id;
    // id always tracks the lookup in progress, so after a break it names the view that was not
    // found. With the title missing, id is R.id.Jq when the throw is reached.
    missingId: {
      id = R.id.Y8;
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.Fq;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.Jq;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.dr;
      LiveSubscribeView tvYy = ViewBindings.findChildViewById(rootView, id);
      if (tvYy == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root, which is the type getRoot returns.
      return new ItemCard186Binding((LinearLayout) rootView, ivCover, tvTime, tvTitle, tvYy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
