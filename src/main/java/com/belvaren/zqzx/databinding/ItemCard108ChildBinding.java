/*
 * Binds the item_card_108_child layout. inflate builds the view tree, and bind looks up six
 * required children in a fixed order: desc, image, personal_avatar, recomend, title, water_mark.
 * Only when every lookup succeeds is the private constructor called with the LinearLayout root and
 * the found views. A caller holding a binding can therefore use each field without null checks.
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

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.waterMark.NewWaterMarkCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for layout item_card_108_child.
 */
public final class ItemCard108ChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ShapeableImageView image;

  /**
   * image and personalAvatar are both ShapeableImageView and differ only in their ids, image and
   * personal_avatar.
   */
  @NonNull
  public final ShapeableImageView personalAvatar;

  @NonNull
  public final TextView recomend;

  @NonNull
  public final TextView title;

  @NonNull
  public final NewWaterMarkCardView waterMark;

  /**
   * Reached only from the success path of bind.
   */
  private ItemCard108ChildBinding(@NonNull LinearLayout rootView, @NonNull TextView desc, @NonNull ShapeableImageView image, @NonNull ShapeableImageView personalAvatar, @NonNull TextView recomend, @NonNull TextView title, @NonNull NewWaterMarkCardView waterMark) {
    this.rootView = rootView;
    this.desc = desc;
    this.image = image;
    this.personalAvatar = personalAvatar;
    this.recomend = recomend;
    this.title = title;
    this.waterMark = waterMark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard108ChildBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard108ChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root. When attachToParent is true, the
    // root is added to parent on the next lines, so parent must not be null.
    View root = inflater.inflate(R.layout.item_card_108_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard108ChildBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and id is overwritten before each one, so the reported id
    // is always the first missing one.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.personal_avatar;
      ShapeableImageView personalAvatar = ViewBindings.findChildViewById(rootView, id);
      if (personalAvatar == null) {
        break missingId;
      }

      id = R.id.recomend;
      TextView recomend = ViewBindings.findChildViewById(rootView, id);
      if (recomend == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.water_mark;
      NewWaterMarkCardView waterMark = ViewBindings.findChildViewById(rootView, id);
      if (waterMark == null) {
        break missingId;
      }

      return new ItemCard108ChildBinding((LinearLayout) rootView, desc, image, personalAvatar, recomend, title, waterMark);
    }
    // Example: with desc and image present but personal_avatar absent, the block breaks at the
    // third check and id holds R.id.personal_avatar. The exception message then ends with a name
    // ending in id/personal_avatar, and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
