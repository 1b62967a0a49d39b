/*
 * Pairs a LinearLayout root with a CardTitleView and a RecyclerView. It uses the same two ids,
 * R.id.k1 and R.id.Hi, as ItemCard160VhBinding, but inflates R.layout.a4. bind resolves both views
 * before the private constructor runs. A missing one is reported by resource name in a
 * NullPointerException.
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

public final class ItemCard161VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardTitleView cardTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemCard161VhBinding(@NonNull LinearLayout rootView, @NonNull CardTitleView cardTitle,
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
  public static ItemCard161VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is never attached by the inflater itself. When attachToParent is true it is added
   * afterwards with addView, so a null parent in that case fails there.
   */
  @NonNull
  public static ItemCard161VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.a4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard161VhBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The order of lookups decides which id the error names. R.id.k1 is checked first, so it is
    // the one reported when both views are missing.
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

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemCard161VhBinding((LinearLayout) rootView, cardTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
