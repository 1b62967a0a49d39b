/*
 * Binds the item_stock_view_holder layout: a linear root holding two name and value text pairs and
 * two linear layouts referenced as next and prev. inflate creates the tree, and bind resolves all
 * six children by id in the order name1, name2, next, prev, value1, value2. A binding is returned
 * only when all six exist. Otherwise an exception names the first one missing in that order.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemStockViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final LinearLayout next;

  @NonNull
  public final LinearLayout prev;

  @NonNull
  public final TextView value1;

  @NonNull
  public final TextView value2;

  private ItemStockViewHolderBinding(@NonNull LinearLayout rootView, @NonNull TextView name1,
      @NonNull TextView name2, @NonNull LinearLayout next, @NonNull LinearLayout prev,
      @NonNull TextView value1, @NonNull TextView value2) {
    this.rootView = rootView;
    this.name1 = name1;
    this.name2 = name2;
    this.next = next;
    this.prev = prev;
    this.value1 = value1;
    this.value2 = value2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStockViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStockViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately so the inflater returns the new root, not parent. If
    // attachToParent is true and parent is null, the addView call below throws.
    View root = inflater.inflate(R.layout.item_stock_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStockViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order and stop at the first failure. If both name2 and value1 are
    // missing, only name2 is reported and value1 is never searched.
    missingId: {
      id = R.id.name1;
      TextView name1 = ViewBindings.findChildViewById(rootView, id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = ViewBindings.findChildViewById(rootView, id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.next;
      LinearLayout next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.prev;
      LinearLayout prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.value1;
      TextView value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = R.id.value2;
      TextView value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      // All six views are non-null here. The root cast throws ClassCastException if the layout's
      // root is not a LinearLayout.
      return new ItemStockViewHolderBinding((LinearLayout) rootView, name1, name2, next, prev,
          value1, value2);
    }
    // getResourceName gives the package-qualified name of the id, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
