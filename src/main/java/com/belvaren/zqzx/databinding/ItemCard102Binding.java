/*
 * Binds the card-102 item layout to eleven typed child views under a LinearLayout root. inflate
 * creates the tree from the layout resource, optionally adds it to a parent, and passes the root
 * to bind. bind finds each child by id in declaration order, so every field is non-null once
 * construction succeeds. At the first child that cannot be found, it abandons the rest and throws
 * a NullPointerException naming that id. Unlike the tag item binding, tagContainer here is a
 * separate descendant, not the root.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.waterMark.NewWaterMarkCardView;
import com.belvaren.zqzx.widget.CardLabelLayout;

public final class ItemCard102Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView cardImage;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ShapeTextView ivAd;

  /**
   * Typed only as View, so any widget with id line satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final CardLabelLayout mCardLabelLayout;

  @NonNull
  public final TextView recomend;

  /**
   * Found by id among the descendants; unlike the tag item binding, it is not the root.
   */
  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final NewWaterMarkCardView waterMark;

  private ItemCard102Binding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView cardImage,
      @NonNull ImageView close, @NonNull ShapeTextView ivAd, @NonNull View line,
      @NonNull CardLabelLayout mCardLabelLayout, @NonNull TextView recomend,
      @NonNull LinearLayout tagContainer, @NonNull TextView title, @NonNull TextView tvCollect,
      @NonNull TextView tvTime, @NonNull NewWaterMarkCardView waterMark) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.close = close;
    this.ivAd = ivAd;
    this.line = line;
    this.mCardLabelLayout = mCardLabelLayout;
    this.recomend = recomend;
    this.tagContainer = tagContainer;
    this.title = title;
    this.tvCollect = tvCollect;
    this.tvTime = tvTime;
    this.waterMark = waterMark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard102Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard102Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the root; attachment is deferred to the
    // explicit addView so that it happens at most once.
    View root = inflater.inflate(R.layout.item_card_102, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard102Binding bind(@NonNull View rootView) {
    int id;
    // Each of the eleven lookups follows the same pattern: assign id, search the descendants, and
    // break on null. For example, if only tv_collect is missing, the lookups of card_image through
    // title succeed, tv_collect fails, and tv_time and water_mark are never searched.
    missingId: {
      id = R.id.card_image;
      ShapeableImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      ShapeTextView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.line;
      // findChildViewById returns null, not throws, when nothing matches, which is why each result
      // is checked.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.m_card_label_layout;
      CardLabelLayout mCardLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (mCardLabelLayout == null) {
        break missingId;
      }

      id = R.id.recomend;
      TextView recomend = ViewBindings.findChildViewById(rootView, id);
      if (recomend == null) {
        break missingId;
      }

      id = R.id.tag_container;
      LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.water_mark;
      NewWaterMarkCardView waterMark = ViewBindings.findChildViewById(rootView, id);
      if (waterMark == null) {
        break missingId;
      }

      // Only a LinearLayout root passes this cast; any other root type throws ClassCastException
      // after all children were found.
      return new ItemCard102Binding((LinearLayout) rootView, cardImage, close, ivAd, line,
          mCardLabelLayout, recomend, tagContainer, title, tvCollect, tvTime, waterMark);
    }
    // Reached only through a break, with id naming the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
