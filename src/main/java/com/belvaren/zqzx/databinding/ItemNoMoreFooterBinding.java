/*
 * Binds a layout rooted in a LinearLayout whose required child is another LinearLayout,
 * ll_no_more. bind finds that child and constructs the binding, or throws with the ID's resource
 * name when it is missing.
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

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_no_more_footer.
 */
public final class ItemNoMoreFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child found by ID below the root, and a different object from rootView, even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout llNoMore;

  private ItemNoMoreFooterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llNoMore) {
    this.rootView = rootView;
    this.llNoMore = llNoMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoMoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the method gets the layout root, then attaches it only when
    // asked; a null parent in that case fails at addView.
    View root = inflater.inflate(R.layout.item_no_more_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoMoreFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_no_more;
      // findChildViewById skips the root itself, so the root cannot stand in for ll_no_more even
      // if it carried that ID.
      LinearLayout llNoMore = ViewBindings.findChildViewById(rootView, id);
      if (llNoMore == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise ClassCastException is thrown.
      return new ItemNoMoreFooterBinding((LinearLayout) rootView, llNoMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
