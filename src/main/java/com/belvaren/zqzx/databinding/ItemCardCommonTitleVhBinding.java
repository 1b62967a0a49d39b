/*
 * Binds the item_card_common_title_vh layout, pairing a nested binding for an included title
 * section with a RecyclerView. inflate builds the tree and defers to bind, which looks up both
 * children in order and throws a NullPointerException naming the first id it cannot find.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemCardCommonTitleVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a binding object for the included layout rather than a view, and that layout's own
   * children are reached through it.
   */
  @NonNull
  public final ItemCommonTitleBinding includedTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemCardCommonTitleVhBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommonTitleBinding includedTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.includedTitle = includedTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardCommonTitleVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardCommonTitleVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to obtain layout parameters; the view is attached separately,
    // so bind always receives this layout's root.
    View root = inflater.inflate(R.layout.item_card_common_title_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardCommonTitleVhBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.included_title;
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      // The included root is wrapped in its own binding straight away, before the recycler view is
      // looked up.
      ItemCommonTitleBinding binding_includedTitle = ItemCommonTitleBinding.bind(includedTitle);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ItemCardCommonTitleVhBinding((LinearLayout) rootView, binding_includedTitle,
          recyclerView);
    }
    // Reached only through a break, when id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
