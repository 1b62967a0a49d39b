/*
 * Binds item_card_hot_stock_content, exposing its LinearLayout root and seven children: an
 * ImageView, four TextViews and two views typed only as View. inflate creates the tree and passes
 * it to bind. bind resolves the seven ids in declaration order and constructs the binding only
 * when all are found; otherwise it throws with the name of the first missing id.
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

/**
 * Binding for layout item_card_hot_stock_content.
 */
public final class ItemCardHotStockContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as plain View, so any view class in the layout satisfies the lookup; callers must cast
   * it themselves to use anything beyond View's own methods.
   */
  @NonNull
  public final View increasePercent;

  @NonNull
  public final TextView index;

  /**
   * Also a plain View; only View methods such as visibility changes are available without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvLatestPriceName;

  @NonNull
  public final TextView tvPriceChangeName;

  @NonNull
  public final TextView tvStockName;

  private ItemCardHotStockContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull View increasePercent, @NonNull TextView index, @NonNull View line, @NonNull TextView tvLatestPriceName, @NonNull TextView tvPriceChangeName, @NonNull TextView tvStockName) {
    this.rootView = rootView;
    this.icon = icon;
    this.increasePercent = increasePercent;
    this.index = index;
    this.line = line;
    this.tvLatestPriceName = tvLatestPriceName;
    this.tvPriceChangeName = tvPriceChangeName;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardHotStockContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardHotStockContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root, which bind then treats as the
    // LinearLayout root of this binding.
    View root = inflater.inflate(R.layout.item_card_hot_stock_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardHotStockContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.increase_percent;
      // Because the target type is View, this assignment cannot throw ClassCastException; only a
      // missing id can fail here.
      View increasePercent = ViewBindings.findChildViewById(rootView, id);
      if (increasePercent == null) {
        break missingId;
      }

      id = R.id.index;
      // This assignment casts to TextView, so a different view class registered under index would
      // throw ClassCastException instead of reaching the missing-id path.
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_latest_price_name;
      TextView tvLatestPriceName = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestPriceName == null) {
        break missingId;
      }

      id = R.id.tv_price_change_name;
      TextView tvPriceChangeName = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceChangeName == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      return new ItemCardHotStockContentBinding((LinearLayout) rootView, icon, increasePercent, index, line, tvLatestPriceName, tvPriceChangeName, tvStockName);
    }
    // id holds the value set just before the failed lookup, e.g. R.id.line when icon,
    // increase_percent and index were found but line was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
