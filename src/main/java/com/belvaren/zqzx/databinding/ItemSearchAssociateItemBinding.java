/*
 * Binds the item_search_associate_item layout: a LinearLayout root with a RecyclerView and two
 * TextViews. inflate builds the tree and hands its root to bind. bind finds rv_item, tv_more and
 * tv_name in that order and throws on the first absent one, so returned instances never hold null
 * references.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_search_associate_item.
 */
public final class ItemSearchAssociateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvName;

  private ItemSearchAssociateItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvItem, @NonNull TextView tvMore, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.rvItem = rvItem;
    this.tvMore = tvMore;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchAssociateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchAssociateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the result the layout root, which bind relies on; a null
    // parent is fine only while attachToParent is false, since addView is called on it otherwise.
    View root = inflater.inflate(R.layout.item_search_associate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchAssociateItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block serves as an early exit: any failed lookup breaks out to the throw below
    // with id left on that lookup's resource id, e.g. tv_more when rv_item was found but tv_more
    // was not.
    missingId: {
      id = R.id.rv_item;
      RecyclerView rvItem = ViewBindings.findChildViewById(rootView, id);
      if (rvItem == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the supplied root to be a LinearLayout; otherwise a ClassCastException
      // follows even though all three views were found.
      return new ItemSearchAssociateItemBinding((LinearLayout) rootView, rvItem, tvMore, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
