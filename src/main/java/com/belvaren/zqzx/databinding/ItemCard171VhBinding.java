/*
 * Binds a LinearLayout layout that contains an included title section and a RecyclerView. bind
 * finds the included view by id, passes it to ItemCommonTitleBinding.bind and keeps that nested
 * binding as includedTitle, then finds the RecyclerView. The first missing id ends in a
 * NullPointerException that names it, and inflate builds the tree from its layout before running
 * the same bind.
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

public final class ItemCard171VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding, not a view, built by ItemCommonTitleBinding.bind from the view found
   * under R.id.c8; the title's own views are reached through it.
   */
  @NonNull
  public final ItemCommonTitleBinding includedTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemCard171VhBinding(@NonNull LinearLayout rootView,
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
  public static ItemCard171VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard171VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.n4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard171VhBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out to report the missing id.
    int id;
    missingId: {
      id = R.id.c8;
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      // The included view is bound as soon as it is found, before the RecyclerView is looked up.
      // R.id.Hi is also the list id in the ItemCard170Vh layout, which is harmless because each
      // lookup is confined to the given root.
      ItemCommonTitleBinding binding_includedTitle = ItemCommonTitleBinding.bind(includedTitle);

      id = R.id.Hi;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ItemCard171VhBinding((LinearLayout) rootView, binding_includedTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
