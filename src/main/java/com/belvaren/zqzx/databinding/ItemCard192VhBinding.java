/*
 * Binds item_card_192_vh, whose LinearLayout root holds four FrameLayouts, four TextViews and four
 * ImageViews, and exposes all twelve as final fields. The inflate overloads build the tree from
 * the layout and pass it to bind. bind resolves the twelve ids one by one in a fixed order: the
 * FrameLayouts, then the TextViews numbered 1 to 4, then the ImageViews numbered 1 to 4. The
 * binding is created only when every lookup returns a view; the first absent id stops the search
 * and is reported in the exception.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_card_192_vh.
 */
public final class ItemCard192VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout sfGqt;

  @NonNull
  public final FrameLayout sfQl;

  @NonNull
  public final FrameLayout sfXl;

  @NonNull
  public final FrameLayout sfSxd;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvName3;

  @NonNull
  public final TextView tvName4;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final ImageView ivIcon4;

  /**
   * Private, so instances come only from bind, which passes only non-null views. The order of
   * parameters here must match the order of arguments in the call at the end of bind: several
   * share the same type, so a swap would still compile.
   */
  private ItemCard192VhBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout sfGqt, @NonNull FrameLayout sfQl, @NonNull FrameLayout sfXl, @NonNull FrameLayout sfSxd, @NonNull TextView tvName1, @NonNull TextView tvName2, @NonNull TextView tvName3, @NonNull TextView tvName4, @NonNull ImageView ivIcon1, @NonNull ImageView ivIcon2, @NonNull ImageView ivIcon3, @NonNull ImageView ivIcon4) {
    this.rootView = rootView;
    this.sfGqt = sfGqt;
    this.sfQl = sfQl;
    this.sfXl = sfXl;
    this.sfSxd = sfSxd;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvName3 = tvName3;
    this.tvName4 = tvName4;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivIcon4 = ivIcon4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard192VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard192VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root and only borrows parent
    // for layout params; bind relies on this when it casts that root.
    View root = inflater.inflate(R.layout.item_card_192_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard192VhBinding bind(@NonNull View rootView) {
    int id;
    // All twelve lookups share this block, and id is reassigned before each one, so on a break it
    // still holds the id that failed. If tv_name_3 were missing, the FrameLayouts and the first
    // two TextViews would be found, the message would name tv_name_3, and the ImageViews would
    // never be checked.
    missingId: {
      id = R.id.sf_gqt;
      FrameLayout sfGqt = ViewBindings.findChildViewById(rootView, id);
      if (sfGqt == null) {
        break missingId;
      }

      id = R.id.sf_ql;
      FrameLayout sfQl = ViewBindings.findChildViewById(rootView, id);
      if (sfQl == null) {
        break missingId;
      }

      id = R.id.sf_xl;
      FrameLayout sfXl = ViewBindings.findChildViewById(rootView, id);
      if (sfXl == null) {
        break missingId;
      }

      id = R.id.sf_sxd;
      FrameLayout sfSxd = ViewBindings.findChildViewById(rootView, id);
      if (sfSxd == null) {
        break missingId;
      }

      id = R.id.tv_name_1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_name_2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_name_3;
      TextView tvName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvName3 == null) {
        break missingId;
      }

      id = R.id.tv_name_4;
      TextView tvName4 = ViewBindings.findChildViewById(rootView, id);
      if (tvName4 == null) {
        break missingId;
      }

      id = R.id.iv_icon_1;
      ImageView ivIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_icon_2;
      ImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_icon_3;
      ImageView ivIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon3 == null) {
        break missingId;
      }

      id = R.id.iv_icon_4;
      ImageView ivIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon4 == null) {
        break missingId;
      }

      return new ItemCard192VhBinding((LinearLayout) rootView, sfGqt, sfQl, sfXl, sfSxd, tvName1, tvName2, tvName3, tvName4, ivIcon1, ivIcon2, ivIcon3, ivIcon4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined with the resource name, for example the name of sf_ql
    // when that FrameLayout is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
