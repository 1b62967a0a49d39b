/*
 * Holds typed references into the item_live_template layout: its LinearLayout root, the ImageView
 * ivDianpian and the TextView rbDianpian. Both inflate overloads feed the inflated view to bind,
 * which is also the entry point for a view inflated elsewhere.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemLiveTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDianpian;

  @NonNull
  public final TextView rbDianpian;

  private ItemLiveTemplateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDianpian,
      @NonNull TextView rbDianpian) {
    this.rootView = rootView;
    this.ivDianpian = ivDianpian;
    this.rbDianpian = rbDianpian;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTemplateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its resource name can be reported.
    int id;
    // Each child is looked up below the root and checked in order. On the first null the block is
    // exited with id still set, so the message names that view, for example
    // <package>:id/rb_dianpian when only the text view is absent.
    missingId: {
      id = R.id.iv_dianpian;
      ImageView ivDianpian = ViewBindings.findChildViewById(rootView, id);
      if (ivDianpian == null) {
        break missingId;
      }

      id = R.id.rb_dianpian;
      TextView rbDianpian = ViewBindings.findChildViewById(rootView, id);
      if (rbDianpian == null) {
        break missingId;
      }

      // rbDianpian is typed TextView, so whatever view carries that id in the layout must be a
      // TextView, or the typed assignment above throws ClassCastException.
      return new ItemLiveTemplateBinding((LinearLayout) rootView, ivDianpian, rbDianpian);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
