/*
 * Binds a small LinearLayout row holding a separator view and a title text view, exposing both as
 * final fields. inflate creates the tree from its layout and forwards it to bind, which looks up
 * the two children in order and either returns a complete binding or throws, naming the first one
 * that is missing.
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

public final class ItemCard168ChildChildVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind calls it, and only after both views have been found.
   */
  private ItemCard168ChildChildVhBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.line = line;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard168ChildChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard168ChildChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never passed to the inflater, so the returned view is always the layout
    // root; a given parent only supplies layout params, and the add happens in the next step.
    View root = inflater.inflate(R.layout.g4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard168ChildChildVhBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // R.id.Pb is also looked up by ItemCard169Binding; each bind searches only the descendants
      // of its own rootView, so sharing the id between layouts causes no clash.
      id = R.id.Pb;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.Jq;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a LinearLayout.
      return new ItemCard168ChildChildVhBinding((LinearLayout) rootView, line, tvTitle);
    }
    // Reached only through a break, with id holding whichever of the two lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
