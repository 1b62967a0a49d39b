/*
 * Gives typed, non-null access to the views of a small card layout whose root is a
 * ConstraintLayout. The inflate overloads build the view tree and pass its root to bind. bind
 * finds each required child by ID, hands the included card-info view to that view's own binding,
 * and only then calls the private constructor. If a lookup fails, bind stops at that view and
 * throws with its resource name, so any instance it returns has every field set.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.waterMark.WaterMarkSmallView;

/**
 * Binding for layout item_home_common_small_card_view.
 */
public final class ItemHomeCommonSmallCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included card-info view, so that include's children are reached
   * through this object rather than from the root.
   */
  @NonNull
  public final ItemCardInfoSmallBinding itemCardInfoSmall;

  @NonNull
  public final ImageView smallCardAdMark;

  @NonNull
  public final ImageView smallCardImage;

  /**
   * Refers to the root itself rather than to a child; bind fills it by casting the root view.
   */
  @NonNull
  public final ConstraintLayout smallCardLayout;

  @NonNull
  public final TextView smallCardTitle;

  @NonNull
  public final WaterMarkSmallView smallCardWaterMark;

  private ItemHomeCommonSmallCardViewBinding(@NonNull ConstraintLayout rootView, @NonNull ItemCardInfoSmallBinding itemCardInfoSmall, @NonNull ImageView smallCardAdMark, @NonNull ImageView smallCardImage, @NonNull ConstraintLayout smallCardLayout, @NonNull TextView smallCardTitle, @NonNull WaterMarkSmallView smallCardWaterMark) {
    this.rootView = rootView;
    this.itemCardInfoSmall = itemCardInfoSmall;
    this.smallCardAdMark = smallCardAdMark;
    this.smallCardImage = smallCardImage;
    this.smallCardLayout = smallCardLayout;
    this.smallCardTitle = smallCardTitle;
    this.smallCardWaterMark = smallCardWaterMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCommonSmallCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params, so the root's layout width and
    // height attributes are not applied until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCommonSmallCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the call returns the layout root rather than the
    // parent, while the parent still supplies the layout params. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_home_common_small_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCommonSmallCardViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the view that was
    // missing.
    missingId: {
      id = R.id.item_card_info_small;
      View itemCardInfoSmall = ViewBindings.findChildViewById(rootView, id);
      if (itemCardInfoSmall == null) {
        break missingId;
      }
      ItemCardInfoSmallBinding binding_itemCardInfoSmall = ItemCardInfoSmallBinding.bind(itemCardInfoSmall);

      id = R.id.small_card_ad_mark;
      ImageView smallCardAdMark = ViewBindings.findChildViewById(rootView, id);
      if (smallCardAdMark == null) {
        break missingId;
      }

      id = R.id.small_card_image;
      ImageView smallCardImage = ViewBindings.findChildViewById(rootView, id);
      if (smallCardImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException before the
      // remaining checks run.
      ConstraintLayout smallCardLayout = (ConstraintLayout) rootView;

      id = R.id.small_card_title;
      TextView smallCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (smallCardTitle == null) {
        break missingId;
      }

      id = R.id.small_card_water_mark;
      WaterMarkSmallView smallCardWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (smallCardWaterMark == null) {
        break missingId;
      }

      return new ItemHomeCommonSmallCardViewBinding((ConstraintLayout) rootView, binding_itemCardInfoSmall, smallCardAdMark, smallCardImage, smallCardLayout, smallCardTitle, smallCardWaterMark);
    }
    // Turns the last attempted ID into its full resource name for the message, for example one
    // ending in id/small_card_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
