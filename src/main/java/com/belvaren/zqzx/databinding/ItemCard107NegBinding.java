/*
 * Binds the item_card_107_neg layout, whose only required child is the follow_num text view.
 * inflate builds the tree, and bind checks for that child and wraps it together with the
 * LinearLayout root.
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

/**
 * Binding for layout item_card_107_neg.
 */
public final class ItemCard107NegBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only after bind has found follow_num, so it is never null on a built binding.
   */
  @NonNull
  public final TextView followNum;

  private ItemCard107NegBinding(@NonNull LinearLayout rootView, @NonNull TextView followNum) {
    this.rootView = rootView;
    this.followNum = followNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard107NegBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard107NegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the layout root, not parent, is returned. Attaching is then done by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_card_107_neg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard107NegBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the labeled block has a single break. If follow_num is absent, id still
    // holds R.id.follow_num and the thrown message ends with its resource name.
    missingId: {
      id = R.id.follow_num;
      TextView followNum = ViewBindings.findChildViewById(rootView, id);
      if (followNum == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemCard107NegBinding((LinearLayout) rootView, followNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
