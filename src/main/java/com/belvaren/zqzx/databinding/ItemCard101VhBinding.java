/*
 * Binds the card-101 layout, which has a single required child, a Banner with id banner2, inside a
 * ConstraintLayout root. inflate creates the tree and calls bind, which either returns the binding
 * or throws a NullPointerException naming the id when the banner is absent.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.library.banner2.Banner;

import com.belvaren.zqzx.R;

public final class ItemCard101VhBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner2;

  private ItemCard101VhBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner2) {
    this.rootView = rootView;
    this.banner2 = banner2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard101VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard101VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached, then added to the parent only when attachToParent is true; a
    // null parent with true fails at addView.
    View root = inflater.inflate(R.layout.item_card_101_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard101VhBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner2;
      Banner banner2 = ViewBindings.findChildViewById(rootView, id);
      if (banner2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemCard101VhBinding((ConstraintLayout) rootView, banner2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
