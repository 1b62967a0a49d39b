/*
 * Binds the item_card_184_child_vh layout to an image, a title and a participate view. inflate
 * builds the tree and passes its root to bind. bind requires image, title and tv_participate, in
 * that order, under a LinearLayout root before the private constructor stores them.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;
import com.belvaren.zqzx.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for layout item_card_184_child_vh.
 */
public final class ItemCard184ChildVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView title;

  /**
   * Typed as ShapeTextView; the view with id tv_participate must be of that class for bind to
   * succeed.
   */
  @NonNull
  public final ShapeTextView tvParticipate;

  private ItemCard184ChildVhBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView image, @NonNull TextView title, @NonNull ShapeTextView tvParticipate) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.tvParticipate = tvParticipate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard184ChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard184ChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root. Attaching is done by hand below
    // and requires parent non-null.
    View root = inflater.inflate(R.layout.item_card_184_child_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard184ChildVhBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves the first missing id.
    missingId: {
      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_participate;
      ShapeTextView tvParticipate = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipate == null) {
        break missingId;
      }

      return new ItemCard184ChildVhBinding((LinearLayout) rootView, image, title, tvParticipate);
    }
    // Example: if image is present and title is absent, id holds R.id.title and the message ends
    // with a resource name ending in id/title; tv_participate is not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
