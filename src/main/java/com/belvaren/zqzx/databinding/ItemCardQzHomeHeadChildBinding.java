/*
 * Holds typed references into the item_card_qz_home_head_child layout, a LinearLayout with a plain
 * TextView and a ShapeTextView. inflate creates the tree, and bind looks up the two children by
 * id, returning the holder only when both exist.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;

public final class ItemCardQzHomeHeadChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ShapeTextView tvTag;

  private ItemCardQzHomeHeadChildBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
      @NonNull ShapeTextView tvTag) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvTag = tvTag;
  }

  /**
   * Returns the root typed as LinearLayout, narrowing the View return type that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardQzHomeHeadChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardQzHomeHeadChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card_qz_home_head_child, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; the layout params already came from parent during inflation, so
      // only the attaching happens here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardQzHomeHeadChildBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      // The view under this id must be a ShapeTextView; a view of another type fails with
      // ClassCastException at this assignment.
      ShapeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      return new ItemCardQzHomeHeadChildBinding((LinearLayout) rootView, tvName, tvTag);
    }
    // Runs only after a break; with tv_name present and tv_tag absent, id is R.id.tv_tag and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
