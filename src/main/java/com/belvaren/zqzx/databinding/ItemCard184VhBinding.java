/*
 * Wraps an inflated item_card_184_vh layout and holds direct references to its LinearLayout root
 * and to the Banner with id banner_2, so callers can reach them without repeated lookups. Either
 * inflate overload builds the view tree and hands it to bind. bind looks up the Banner and, if it
 * is absent, fails at once with an exception naming the id.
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

import cn.bratetia.android.library.banner2.Banner;
import com.belvaren.zqzx.R;

/**
 * Binding for layout item_card_184_vh.
 */
public final class ItemCard184VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner2;

  private ItemCard184VhBinding(@NonNull LinearLayout rootView, @NonNull Banner banner2) {
    this.rootView = rootView;
    this.banner2 = banner2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard184VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard184VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent's layout params
    // without adding the view; adding happens only in the branch below, when the caller asks for
    // it.
    View root = inflater.inflate(R.layout.item_card_184_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard184VhBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_2;
      Banner banner2 = ViewBindings.findChildViewById(rootView, id);
      if (banner2 == null) {
        break missingId;
      }

      return new ItemCard184VhBinding((LinearLayout) rootView, banner2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
