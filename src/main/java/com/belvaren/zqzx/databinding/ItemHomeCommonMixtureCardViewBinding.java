/*
 * Binds the item_home_common_mixture_card_view layout, which combines a topic card, a big card and
 * a small card with five plain views under a LinearLayout root. bind resolves the three included
 * layouts first, handing each found view to that layout's own bind, then looks up the remaining
 * views. The big card's bind in turn builds an ItemCardInfoBigBinding, so one call here walks
 * three levels of layouts. Any failure stops the whole chain, and no partial binding is returned.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_home_common_mixture_card_view.
 */
public final class ItemHomeCommonMixtureCardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built from the included view, not the view itself; its own fields give access
   * to the card's children.
   */
  @NonNull
  public final ItemCommonTopicNewCardViewBinding itemCommonTopicNewCardView;

  @NonNull
  public final ItemHomeCommonBigCardViewBinding itemHomeCommonBigCardView;

  @NonNull
  public final ItemHomeCommonSmallCardViewBinding itemHomeCommonSmallCardView;

  /**
   * Plain View; bind checks only that a view with this id exists.
   */
  @NonNull
  public final View lineTop;

  @NonNull
  public final View mountLayout;

  @NonNull
  public final View oneLine;

  @NonNull
  public final View oneLineLayout;

  @NonNull
  public final View oneTagMount;

  private ItemHomeCommonMixtureCardViewBinding(@NonNull LinearLayout rootView, @NonNull ItemCommonTopicNewCardViewBinding itemCommonTopicNewCardView, @NonNull ItemHomeCommonBigCardViewBinding itemHomeCommonBigCardView, @NonNull ItemHomeCommonSmallCardViewBinding itemHomeCommonSmallCardView, @NonNull View lineTop, @NonNull View mountLayout, @NonNull View oneLine, @NonNull View oneLineLayout, @NonNull View oneTagMount) {
    this.rootView = rootView;
    this.itemCommonTopicNewCardView = itemCommonTopicNewCardView;
    this.itemHomeCommonBigCardView = itemHomeCommonBigCardView;
    this.itemHomeCommonSmallCardView = itemHomeCommonSmallCardView;
    this.lineTop = lineTop;
    this.mountLayout = mountLayout;
    this.oneLine = oneLine;
    this.oneLineLayout = oneLineLayout;
    this.oneTagMount = oneTagMount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCommonMixtureCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCommonMixtureCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind gets this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.item_home_common_mixture_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCommonMixtureCardViewBinding bind(@NonNull View rootView) {
    int id;
    // Nested binds run inside this block, but exceptions they throw pass straight out of it rather
    // than through the break.
    missingId: {
      id = R.id.item_common_topic_new_card_view;
      View itemCommonTopicNewCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemCommonTopicNewCardView == null) {
        break missingId;
      }
      // Any exception from this nested bind stops the method before the big and small card lookups
      // run.
      ItemCommonTopicNewCardViewBinding binding_itemCommonTopicNewCardView = ItemCommonTopicNewCardViewBinding.bind(itemCommonTopicNewCardView);

      id = R.id.item_home_common_big_card_view;
      View itemHomeCommonBigCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeCommonBigCardView == null) {
        break missingId;
      }
      // This call also binds the big card's own info block. A missing id two levels down therefore
      // surfaces here, as an exception whose message names the nested layout's id.
      ItemHomeCommonBigCardViewBinding binding_itemHomeCommonBigCardView = ItemHomeCommonBigCardViewBinding.bind(itemHomeCommonBigCardView);

      id = R.id.item_home_common_small_card_view;
      View itemHomeCommonSmallCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeCommonSmallCardView == null) {
        break missingId;
      }
      // The third nested bind, run before any of the plain views are looked up.
      ItemHomeCommonSmallCardViewBinding binding_itemHomeCommonSmallCardView = ItemHomeCommonSmallCardViewBinding.bind(itemHomeCommonSmallCardView);

      // Reached only after all three nested binds succeeded, so a missing line_top is reported
      // only when the included cards are complete.
      id = R.id.line_top;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.mount_layout;
      View mountLayout = ViewBindings.findChildViewById(rootView, id);
      if (mountLayout == null) {
        break missingId;
      }

      id = R.id.one_line;
      View oneLine = ViewBindings.findChildViewById(rootView, id);
      if (oneLine == null) {
        break missingId;
      }

      id = R.id.one_line_layout;
      View oneLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (oneLineLayout == null) {
        break missingId;
      }

      id = R.id.one_tag_mount;
      View oneTagMount = ViewBindings.findChildViewById(rootView, id);
      if (oneTagMount == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after all nested and plain lookups.
      return new ItemHomeCommonMixtureCardViewBinding((LinearLayout) rootView, binding_itemCommonTopicNewCardView, binding_itemHomeCommonBigCardView, binding_itemHomeCommonSmallCardView, lineTop, mountLayout, oneLine, oneLineLayout, oneTagMount);
    }
    // Example: if the three cards, line_top and mount_layout are found but one_line is not, id
    // holds R.id.one_line and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
