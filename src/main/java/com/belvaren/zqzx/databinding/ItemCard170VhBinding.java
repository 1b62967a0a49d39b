/*
 * Wraps a layout whose root is a LinearLayout holding a CardTitleView and a RecyclerView, and
 * gives typed, final references to both. Either inflate overload builds the tree and passes its
 * root to bind. bind looks up each child by id and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. bind can also be called directly on
 * a tree already inflated from this layout.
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
import com.belvaren.zqzx.widget.CardTitleView;

public final class ItemCard170VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardTitleView cardTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemCard170VhBinding(@NonNull LinearLayout rootView, @NonNull CardTitleView cardTitle,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard170VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard170VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root the parent's layout params.
    // Attaching is always false here, so inflate returns the layout root rather than the parent,
    // and attaching is done below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.l4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard170VhBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out to report the missing id.
    int id;
    missingId: {
      id = R.id.k1;
      CardTitleView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.Hi;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This line is reached only when both lookups succeed, and the cast needs the root to be a
      // LinearLayout.
      return new ItemCard170VhBinding((LinearLayout) rootView, cardTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
