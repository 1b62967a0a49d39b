/*
 * Binds the big_userinfo_order_item_view_container_imgtxt_norm layout. It has the same shape as
 * the plain container binding: a FrameLayout root that is also the card layout, and three order
 * views found by id. Both inflate overloads reach bind, which either fills every field or throws
 * with the resource name of the first missing id.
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

public final class BigUserinfoOrderItemViewContainerImgtxtNormBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a separate child: bind stores the root here, so cardLayout and getRoot() are the same
   * view.
   */
  @NonNull
  public final FrameLayout cardLayout;

  @NonNull
  public final JiZheOrderView jiZheOrder;

  @NonNull
  public final JiuPaiHaoOrderView jiuPaiHaoOrder;

  @NonNull
  public final YongHuOrderView yongHuOrder;

  private BigUserinfoOrderItemViewContainerImgtxtNormBinding(@NonNull FrameLayout rootView,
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
  public static BigUserinfoOrderItemViewContainerImgtxtNormBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the inflated root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigUserinfoOrderItemViewContainerImgtxtNormBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root. attachToParent then
    // adds it to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.big_userinfo_order_item_view_container_imgtxt_norm,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigUserinfoOrderItemViewContainerImgtxtNormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card layout needs no lookup because it is the root. The cast throws ClassCastException
      // for any other root type.
      FrameLayout cardLayout = (FrameLayout) rootView;

      id = R.id.ji_zhe_order;
      JiZheOrderView jiZheOrder = ViewBindings.findChildViewById(rootView, id);
      if (jiZheOrder == null) {
        break missingId;
      }

      // Searched only after ji_zhe_order was found. A failure here leaves id at jiu_pai_hao_order
      // and skips yong_hu_order.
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

      return new BigUserinfoOrderItemViewContainerImgtxtNormBinding((FrameLayout) rootView,
          cardLayout, jiZheOrder, jiuPaiHaoOrder, yongHuOrder);
    }
    // Reached only through a break, so id always holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
