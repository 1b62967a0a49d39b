/*
 * Binds the item_card_106_vh layout. inflate creates the view tree from the layout resource and
 * hands its root to bind. bind finds four required children in order (ll_root, view_line,
 * card_image, tv_tag) and passes them, with the root, to the private constructor. A binding exists
 * only when all four are found and the root is a LinearLayout.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_card_106_vh.
 */
public final class ItemCard106VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout looked up by ll_root beneath the root; getRoot returns the enclosing one, not
   * this.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final View viewLine;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView tvTag;

  private ItemCard106VhBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot, @NonNull View viewLine, @NonNull ImageView cardImage, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.viewLine = viewLine;
    this.cardImage = cardImage;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard106VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard106VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the return value stays the layout root. Attaching is done by
    // hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_card_106_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard106VhBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it naming the first absent view.
    missingId: {
      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      return new ItemCard106VhBinding((LinearLayout) rootView, llRoot, viewLine, cardImage, tvTag);
    }
    // Example: a layout lacking view_line stops at the second lookup. id holds R.id.view_line, and
    // the message ends with its resource name, ending in id/view_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
