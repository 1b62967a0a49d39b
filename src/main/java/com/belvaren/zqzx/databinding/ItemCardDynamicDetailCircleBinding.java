/*
 * Binds the item_card_dynamic_detail_circle layout to typed references for its four required
 * children. inflate creates the tree and passes it to bind, which finds each child by id in order
 * and either builds the binding or throws a NullPointerException naming the first id that was
 * absent.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class ItemCardDynamicDetailCircleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivQzPic;

  @NonNull
  public final ShapeTextView tvLookQz;

  @NonNull
  public final TextView tvQzDesc;

  @NonNull
  public final TextView tvQzName;

  /**
   * Private, so instances exist only after bind has found all four views.
   */
  private ItemCardDynamicDetailCircleBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivQzPic, @NonNull ShapeTextView tvLookQz,
      @NonNull TextView tvQzDesc, @NonNull TextView tvQzName) {
    this.rootView = rootView;
    this.ivQzPic = ivQzPic;
    this.tvLookQz = tvLookQz;
    this.tvQzDesc = tvQzDesc;
    this.tvQzName = tvQzName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardDynamicDetailCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardDynamicDetailCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout parameters and attaches by hand, so bind always receives this
    // layout's own root; a true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_card_dynamic_detail_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardDynamicDetailCircleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // A failed lookup breaks out with id still holding the id just tried; for example, a missing
    // tv_qz_desc leaves id at R.id.tv_qz_desc, and tv_qz_name is never looked up.
    missingId: {
      id = R.id.iv_qz_pic;
      ShapeableImageView ivQzPic = ViewBindings.findChildViewById(rootView, id);
      if (ivQzPic == null) {
        break missingId;
      }

      id = R.id.tv_look_qz;
      ShapeTextView tvLookQz = ViewBindings.findChildViewById(rootView, id);
      if (tvLookQz == null) {
        break missingId;
      }

      id = R.id.tv_qz_desc;
      TextView tvQzDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvQzDesc == null) {
        break missingId;
      }

      id = R.id.tv_qz_name;
      TextView tvQzName = ViewBindings.findChildViewById(rootView, id);
      if (tvQzName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ItemCardDynamicDetailCircleBinding((LinearLayout) rootView, ivQzPic, tvLookQz,
          tvQzDesc, tvQzName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
