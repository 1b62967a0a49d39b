/*
 * Binds the views of the item_card_102_vh layout for a card: an image, a title, a user name and
 * picture, follow and node rows, a number, a search description, a watermark view and an included
 * bottom tag layout. inflate builds the layout and passes its root to bind, which finds each child
 * by ID in a fixed sequence, binds the included layout with its own binding class, and either
 * returns a binding holding all twelve references or throws naming the first ID that was absent.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.waterMark.NewWaterMarkCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for layout item_card_102_vh.
 */
public final class ItemCard102VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView cardImage;

  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * A nested binding rather than a View, so the included layout's own views are reached through
   * it.
   */
  @NonNull
  public final ItemBottomTagVhBinding includedBottom;

  @NonNull
  public final LinearLayout llFollowContent;

  @NonNull
  public final LinearLayout llNode;

  @NonNull
  public final TextView tvFollowTag;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvSearchDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final NewWaterMarkCardView waterMark;

  @NonNull
  public final ImageView ivUserPic;

  private ItemCard102VhBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView cardImage, @NonNull ConstraintLayout clContainer, @NonNull ItemBottomTagVhBinding includedBottom, @NonNull LinearLayout llFollowContent, @NonNull LinearLayout llNode, @NonNull TextView tvFollowTag, @NonNull TextView tvNumber, @NonNull TextView tvSearchDesc, @NonNull TextView tvTitle, @NonNull TextView tvUserName, @NonNull NewWaterMarkCardView waterMark, @NonNull ImageView ivUserPic) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.clContainer = clContainer;
    this.includedBottom = includedBottom;
    this.llFollowContent = llFollowContent;
    this.llNode = llNode;
    this.tvFollowTag = tvFollowTag;
    this.tvNumber = tvNumber;
    this.tvSearchDesc = tvSearchDesc;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.waterMark = waterMark;
    this.ivUserPic = ivUserPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard102VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard102VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so parent only lends its layout parameters, and addView attaches
    // when asked; passing true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.item_card_102_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard102VhBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break out of this labelled block leaves id holding
    // the ID that was not found.
    missingId: {
      id = R.id.card_image;
      ShapeableImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.included_bottom;
      // Found as a plain View and wrapped below; only its presence is checked here.
      View includedBottom = ViewBindings.findChildViewById(rootView, id);
      if (includedBottom == null) {
        break missingId;
      }
      // ItemBottomTagVhBinding.bind checks the included layout's own IDs and throws its own
      // exception if one is absent, before the later IDs here are checked.
      ItemBottomTagVhBinding binding_includedBottom = ItemBottomTagVhBinding.bind(includedBottom);

      id = R.id.ll_follow_content;
      LinearLayout llFollowContent = ViewBindings.findChildViewById(rootView, id);
      if (llFollowContent == null) {
        break missingId;
      }

      id = R.id.ll_node;
      LinearLayout llNode = ViewBindings.findChildViewById(rootView, id);
      if (llNode == null) {
        break missingId;
      }

      id = R.id.tv_follow_tag;
      TextView tvFollowTag = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowTag == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_search_desc;
      TextView tvSearchDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The lookup is typed to the custom watermark class, so a view of another class under this
      // ID fails at the assignment with ClassCastException.
      id = R.id.water_mark;
      NewWaterMarkCardView waterMark = ViewBindings.findChildViewById(rootView, id);
      if (waterMark == null) {
        break missingId;
      }

      id = R.id.iv_user_pic;
      ImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemCard102VhBinding((LinearLayout) rootView, cardImage, clContainer, binding_includedBottom, llFollowContent, llNode, tvFollowTag, tvNumber, tvSearchDesc, tvTitle, tvUserName, waterMark, ivUserPic);
    }
    // Reached only by a break; getResourceName turns the numeric ID into its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
