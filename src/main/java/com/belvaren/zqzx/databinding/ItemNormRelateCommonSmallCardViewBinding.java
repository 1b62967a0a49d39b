/*
 * Gives typed access to the views of the item_norm_relate_common_small_card_view layout: a
 * LinearLayout root, an image, a title, a NewWaterMarkCardView and an included bottom section.
 * Both inflate overloads end in bind, which can also be called on a tree inflated elsewhere. bind
 * looks the four children up in a fixed order and wraps the included section in its own
 * ItemBottomTagVhBinding. It throws as soon as one child is absent, so any instance it returns has
 * passed every lookup.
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
import com.belvaren.zqzx.ui.base.waterMark.NewWaterMarkCardView;

/**
 * Binding for layout item_norm_relate_common_small_card_view.
 */
public final class ItemNormRelateCommonSmallCardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from ItemBottomTagVhBinding.bind on the view found under included_bottom, so callers reach
   * the bottom section's views through this nested binding.
   */
  @NonNull
  public final ItemBottomTagVhBinding includedBottom;

  @NonNull
  public final ImageView smallCardImage;

  @NonNull
  public final TextView smallCardTitle;

  @NonNull
  public final NewWaterMarkCardView waterMark;

  private ItemNormRelateCommonSmallCardViewBinding(@NonNull LinearLayout rootView, @NonNull ItemBottomTagVhBinding includedBottom, @NonNull ImageView smallCardImage, @NonNull TextView smallCardTitle, @NonNull NewWaterMarkCardView waterMark) {
    this.rootView = rootView;
    this.includedBottom = includedBottom;
    this.smallCardImage = smallCardImage;
    this.smallCardTitle = smallCardTitle;
    this.waterMark = waterMark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNormRelateCommonSmallCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNormRelateCommonSmallCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's root rather than parent, which is what
    // bind expects, while parent still supplies layout params; when attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_norm_relate_common_small_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNormRelateCommonSmallCardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.included_bottom;
      View includedBottom = ViewBindings.findChildViewById(rootView, id);
      if (includedBottom == null) {
        break missingId;
      }
      ItemBottomTagVhBinding binding_includedBottom = ItemBottomTagVhBinding.bind(includedBottom);

      id = R.id.small_card_image;
      ImageView smallCardImage = ViewBindings.findChildViewById(rootView, id);
      if (smallCardImage == null) {
        break missingId;
      }

      id = R.id.small_card_title;
      TextView smallCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (smallCardTitle == null) {
        break missingId;
      }

      id = R.id.water_mark;
      NewWaterMarkCardView waterMark = ViewBindings.findChildViewById(rootView, id);
      if (waterMark == null) {
        break missingId;
      }

      return new ItemNormRelateCommonSmallCardViewBinding((LinearLayout) rootView, binding_includedBottom, smallCardImage, smallCardTitle, waterMark);
    }
    // id still holds the resource id of the lookup that failed, because each step assigns it
    // before searching; getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
