/*
 * Binds item_card_190_vh, a LinearLayout row with two TextViews and a RecyclerView, and exposes
 * them as final fields. inflate builds the views and bind resolves the three children by id. The
 * resulting object only keeps references; it sets nothing on the RecyclerView or the text views.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_card_190_vh.
 */
public final class ItemCard190VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCommonMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCommonTitle;

  private ItemCard190VhBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCommonMore, @NonNull RecyclerView recyclerView, @NonNull TextView tvCommonTitle) {
    this.rootView = rootView;
    this.tvCommonMore = tvCommonMore;
    this.recyclerView = recyclerView;
    this.tvCommonTitle = tvCommonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard190VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard190VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned root is the inflated LinearLayout itself rather
    // than parent; bind needs that root to cast it.
    View root = inflater.inflate(R.layout.item_card_190_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard190VhBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_common_more;
      TextView tvCommonMore = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonMore == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root class throws
      // ClassCastException here rather than the missing-view exception.
      return new ItemCard190VhBinding((LinearLayout) rootView, tvCommonMore, recyclerView, tvCommonTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
