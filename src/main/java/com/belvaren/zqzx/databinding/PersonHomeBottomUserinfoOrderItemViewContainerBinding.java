/*
 * Binds the person_home_bottom_userinfo_order_item_view_container layout, whose FrameLayout root
 * holds three custom order views found by id. inflate builds the tree without attaching, attaches
 * it through addView only when asked, and hands it to bind. bind casts the root first and then
 * resolves ji_zhe_order, jiu_pai_hao_order and yong_hu_order in that order, returning only when
 * all three exist. cardLayout and getRoot are the same FrameLayout object.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.order.people.jiupaihao.JiuPaiHaoOrderView;
import com.belvaren.zqzx.ui.base.order.people.jizhe.JiZheOrderView;
import com.belvaren.zqzx.ui.base.order.people.yonghu.YongHuOrderView;

public final class PersonHomeBottomUserinfoOrderItemViewContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardLayout;

  @NonNull
  public final JiZheOrderView jiZheOrder;

  @NonNull
  public final JiuPaiHaoOrderView jiuPaiHaoOrder;

  @NonNull
  public final YongHuOrderView yongHuOrder;

  private PersonHomeBottomUserinfoOrderItemViewContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cardLayout, @NonNull JiZheOrderView jiZheOrder,
      @NonNull JiuPaiHaoOrderView jiuPaiHaoOrder, @NonNull YongHuOrderView yongHuOrder) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.jiZheOrder = jiZheOrder;
    this.jiuPaiHaoOrder = jiuPaiHaoOrder;
    this.yongHuOrder = yongHuOrder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonHomeBottomUserinfoOrderItemViewContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonHomeBottomUserinfoOrderItemViewContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout params, so attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.person_home_bottom_userinfo_order_item_view_container,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonHomeBottomUserinfoOrderItemViewContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before a missing child could be reported.
      FrameLayout cardLayout = (FrameLayout) rootView;

      id = R.id.ji_zhe_order;
      // The result is assigned to the custom view type, so a view with this id that is of a
      // different class throws ClassCastException here instead of being treated as missing.
      JiZheOrderView jiZheOrder = ViewBindings.findChildViewById(rootView, id);
      if (jiZheOrder == null) {
        break missingId;
      }

      id = R.id.jiu_pai_hao_order;
      JiuPaiHaoOrderView jiuPaiHaoOrder = ViewBindings.findChildViewById(rootView, id);
      if (jiuPaiHaoOrder == null) {
        break missingId;
      }

      id = R.id.yong_hu_order;
      YongHuOrderView yongHuOrder = ViewBindings.findChildViewById(rootView, id);
      if (yongHuOrder == null) {
        break missingId;
      }

      return new PersonHomeBottomUserinfoOrderItemViewContainerBinding((FrameLayout) rootView,
          cardLayout, jiZheOrder, jiuPaiHaoOrder, yongHuOrder);
    }
    // id holds the lookup that broke out: if ji_zhe_order is found but jiu_pai_hao_order is not,
    // the message names jiu_pai_hao_order, and yong_hu_order is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
