/*
 * Binds the R.layout.C4 card, whose only required child is an included title section. That section
 * is wrapped in its own ItemCommonTitleBinding, and its views are reached through includedTitle.
 * bind finds the root of the include by ID and hands it to ItemCommonTitleBinding.bind, or throws
 * a NullPointerException naming the ID if the include is absent.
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

public final class ItemCard188Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a view; the included section's views are reached through this object.
   */
  @NonNull
  public final ItemCommonTitleBinding includedTitle;

  private ItemCard188Binding(@NonNull LinearLayout rootView,
      @NonNull ItemCommonTitleBinding includedTitle) {
    this.rootView = rootView;
    this.includedTitle = includedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard188Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard188Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.C4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard188Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.c8;
      // Looked up as a plain View, because only its presence is checked here before it is passed
      // on to build the nested binding.
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      ItemCommonTitleBinding binding_includedTitle = ItemCommonTitleBinding.bind(includedTitle);

      // The cast assumes the layout root is a LinearLayout.
      return new ItemCard188Binding((LinearLayout) rootView, binding_includedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
