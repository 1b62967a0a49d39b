/*
 * Binds the item_search_hot_words layout, a LinearLayout root with an ImageView and two TextViews,
 * into final typed fields. Both inflate overloads end in bind. bind looks up icon_state, index and
 * name in that order and throws on the first one missing, so a returned binding is fully
 * populated.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_search_hot_words.
 */
public final class ItemSearchHotWordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconState;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView name;

  private ItemSearchHotWordsBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconState,
      @NonNull TextView index, @NonNull TextView name) {
    this.rootView = rootView;
    this.iconState = iconState;
    this.index = index;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHotWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHotWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new layout root instead of parent; the optional
    // attach afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_hot_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHotWordsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_state;
      ImageView iconState = ViewBindings.findChildViewById(rootView, id);
      if (iconState == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind must be given a LinearLayout-rooted tree, or a
      // ClassCastException follows.
      return new ItemSearchHotWordsBinding((LinearLayout) rootView, iconState, index, name);
    }
    // getResourceName gives the id in package:type/entry form, which becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
