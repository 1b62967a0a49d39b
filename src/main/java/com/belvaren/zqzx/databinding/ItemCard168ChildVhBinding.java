/*
 * Binds a LinearLayout that contains a RecyclerView and a text view, giving callers typed access
 * to both. inflate builds the tree from its layout and hands it to bind; bind finds the two
 * children in order and throws with the id's name when either is absent, so a returned binding
 * always has both fields set.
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

public final class ItemCard168ChildVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same id as the list in ItemCard167VhBinding; each binding searches only its own root,
   * so the two never pick up each other's view.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvMore;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private ItemCard168ChildVhBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard168ChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard168ChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not the parent, comes back and is bound;
    // attaching, when asked for, follows as a separate step.
    View root = inflater.inflate(R.layout.h4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard168ChildVhBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.Hi;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Checked second, so when both children are missing the exception names the list's id rather
      // than this one.
      id = R.id.lp;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemCard168ChildVhBinding((LinearLayout) rootView, recyclerView, tvMore);
    }
    // id still holds the id of the lookup that failed, which becomes a readable package:type/entry
    // name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
