/*
 * Binds the item_home_common_big_card_view layout, a ConstraintLayout root with an image, an ad
 * mark, a title, a watermark view and an included info block. bind looks up the plain children by
 * id and treats bigCardLayout as the root itself. It hands the included block's view to
 * ItemCardInfoBigBinding.bind, so one call builds two bindings. A failure at either level stops
 * construction, so no partial binding is returned.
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
import com.belvaren.zqzx.ui.base.waterMark.WaterMarkBigView;

/**
 * Binding for layout item_home_common_big_card_view.
 */
public final class ItemHomeCommonBigCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bigCardAdMark;

  @NonNull
  public final ImageView bigCardImage;

  /**
   * Same object as rootView; bind takes it from the root with a cast instead of a lookup.
   */
  @NonNull
  public final ConstraintLayout bigCardLayout;

  @NonNull
  public final TextView bigCardTitle;

  @NonNull
  public final WaterMarkBigView bigCardWaterMark;

  /**
   * A nested binding whose root is the included view found by id, not a direct view reference.
   */
  @NonNull
  public final ItemCardInfoBigBinding itemCardInfoBig;

  private ItemHomeCommonBigCardViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bigCardAdMark, @NonNull ImageView bigCardImage, @NonNull ConstraintLayout bigCardLayout, @NonNull TextView bigCardTitle, @NonNull WaterMarkBigView bigCardWaterMark, @NonNull ItemCardInfoBigBinding itemCardInfoBig) {
    this.rootView = rootView;
    this.bigCardAdMark = bigCardAdMark;
    this.bigCardImage = bigCardImage;
    this.bigCardLayout = bigCardLayout;
    this.bigCardTitle = bigCardTitle;
    this.bigCardWaterMark = bigCardWaterMark;
    this.itemCardInfoBig = itemCardInfoBig;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCommonBigCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCommonBigCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so bind gets this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.item_home_common_big_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCommonBigCardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.big_card_ad_mark;
      ImageView bigCardAdMark = ViewBindings.findChildViewById(rootView, id);
      if (bigCardAdMark == null) {
        break missingId;
      }

      id = R.id.big_card_image;
      ImageView bigCardImage = ViewBindings.findChildViewById(rootView, id);
      if (bigCardImage == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of another type fails here with
      // ClassCastException before the title, watermark and info lookups.
      ConstraintLayout bigCardLayout = (ConstraintLayout) rootView;

      id = R.id.big_card_title;
      TextView bigCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (bigCardTitle == null) {
        break missingId;
      }

      id = R.id.big_card_water_mark;
      WaterMarkBigView bigCardWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (bigCardWaterMark == null) {
        break missingId;
      }

      id = R.id.item_card_info_big;
      // Looked up as a plain View; its own children are resolved by the nested bind on the next
      // line.
      View itemCardInfoBig = ViewBindings.findChildViewById(rootView, id);
      if (itemCardInfoBig == null) {
        break missingId;
      }
      // The nested bind casts this view to ConstraintLayout and may throw its own
      // NullPointerException for a missing child inside the included layout. That exception leaves
      // this method directly, without passing through the handler below.
      ItemCardInfoBigBinding binding_itemCardInfoBig = ItemCardInfoBigBinding.bind(itemCardInfoBig);

      // Reached only when every direct child was found and the nested binding was built.
      return new ItemHomeCommonBigCardViewBinding((ConstraintLayout) rootView, bigCardAdMark, bigCardImage, bigCardLayout, bigCardTitle, bigCardWaterMark, binding_itemCardInfoBig);
    }
    // This message only names ids looked up in this method; failures inside the nested binding
    // carry their own message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
