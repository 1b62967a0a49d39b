/*
 * Collects the four child views of item_card_191_vh, an ImageView and three TextViews, under their
 * LinearLayout root. inflate creates the tree, optionally adds it to a parent, then calls bind.
 * bind checks the children in field order and returns a binding only if all four exist; otherwise
 * it throws, naming the first one not found.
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
 * Binding for layout item_card_191_vh.
 */
public final class ItemCard191VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQzPic;

  @NonNull
  public final TextView tvQzName;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDesc;

  private ItemCard191VhBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQzPic, @NonNull TextView tvQzName, @NonNull TextView tvContent, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.ivQzPic = ivQzPic;
    this.tvQzName = tvQzName;
    this.tvContent = tvContent;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard191VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard191VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card_191_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard191VhBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_qz_pic;
      // findChildViewById searches the views below rootView and returns null when none has the id.
      // Its generic result is cast to ImageView at this assignment, so a view of another class
      // under iv_qz_pic throws ClassCastException.
      ImageView ivQzPic = ViewBindings.findChildViewById(rootView, id);
      if (ivQzPic == null) {
        break missingId;
      }

      id = R.id.tv_qz_name;
      TextView tvQzName = ViewBindings.findChildViewById(rootView, id);
      if (tvQzName == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new ItemCard191VhBinding((LinearLayout) rootView, ivQzPic, tvQzName, tvContent, tvDesc);
    }
    // Reached only through a break, so id is the last id assigned, e.g. R.id.tv_content when the
    // image and name were found but tv_content was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
