/*
 * Binds the item_common_title layout: a LinearLayout root holding a FrameLayout and two text
 * views. The inflate overloads always delegate to bind. bind looks up the three children by id and
 * throws a NullPointerException with the resource name of the first one missing, so an instance
 * exists only when all three were found.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_common_title.
 */
public final class ItemCommonTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout even though its name starts with ll; bind returns whatever view has that
   * id, typed as FrameLayout by the field.
   */
  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final TextView tvCommonMore;

  @NonNull
  public final TextView tvCommonTitle;

  private ItemCommonTitleBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout llTitle, @NonNull TextView tvCommonMore, @NonNull TextView tvCommonTitle) {
    this.rootView = rootView;
    this.llTitle = llTitle;
    this.tvCommonMore = tvCommonMore;
    this.tvCommonTitle = tvCommonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; attaching happens manually below so bind always receives the
    // layout root.
    View root = inflater.inflate(R.layout.item_common_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonTitleBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups in order ll_title, tv_common_more, tv_common_title; a break leaves id on the
    // failing one.
    missingId: {
      id = R.id.ll_title;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_common_more;
      TextView tvCommonMore = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonMore == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens after the three lookups succeed.
      return new ItemCommonTitleBinding((LinearLayout) rootView, llTitle, tvCommonMore, tvCommonTitle);
    }
    // Example: if ll_title is found but tv_common_more is not, the message names
    // R.id.tv_common_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
