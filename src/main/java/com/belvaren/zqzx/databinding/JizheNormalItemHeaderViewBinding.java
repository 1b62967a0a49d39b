/*
 * Binds the jizhe_normal_item_header_view layout, a LinearLayout root holding an ImageView, a
 * nested LinearLayout, a FollowShapeView and three TextViews. inflate creates the tree and
 * forwards its root to bind, and bind may also be given a root inflated elsewhere. bind checks the
 * six ids in declaration order and throws at the first missing one. A returned binding therefore
 * has all fields set, and they stay fixed because they are final.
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
import com.belvaren.zqzx.widget.follow.FollowShapeView;

import com.belvaren.zqzx.R;

/**
 * Binding for layout jizhe_normal_item_header_view.
 */
public final class JizheNormalItemHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final FollowShapeView tvGuazhu;

  @NonNull
  public final TextView tvQingianbaoTag;

  @NonNull
  public final TextView tvQingnianhao;

  @NonNull
  public final TextView tvZhongqinghao;

  /**
   * Private: instances come only from bind, after each argument has been checked against null.
   */
  private JizheNormalItemHeaderViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTag, @NonNull LinearLayout llContent, @NonNull FollowShapeView tvGuazhu, @NonNull TextView tvQingianbaoTag, @NonNull TextView tvQingnianhao, @NonNull TextView tvZhongqinghao) {
    this.rootView = rootView;
    this.ivTag = ivTag;
    this.llContent = llContent;
    this.tvGuazhu = tvGuazhu;
    this.tvQingianbaoTag = tvQingianbaoTag;
    this.tvQingnianhao = tvQingnianhao;
    this.tvZhongqinghao = tvZhongqinghao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JizheNormalItemHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JizheNormalItemHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToParent is passed to it as false; manual
    // attachment follows, and calling with true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.jizhe_normal_item_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JizheNormalItemHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_guazhu;
      // Assigned to the declared FollowShapeView type, so a view of another class under tv_guazhu
      // raises a ClassCastException here instead of the missing-view error.
      FollowShapeView tvGuazhu = ViewBindings.findChildViewById(rootView, id);
      if (tvGuazhu == null) {
        break missingId;
      }

      id = R.id.tv_qingianbao_tag;
      TextView tvQingianbaoTag = ViewBindings.findChildViewById(rootView, id);
      if (tvQingianbaoTag == null) {
        break missingId;
      }

      id = R.id.tv_qingnianhao;
      TextView tvQingnianhao = ViewBindings.findChildViewById(rootView, id);
      if (tvQingnianhao == null) {
        break missingId;
      }

      id = R.id.tv_zhongqinghao;
      TextView tvZhongqinghao = ViewBindings.findChildViewById(rootView, id);
      if (tvZhongqinghao == null) {
        break missingId;
      }

      return new JizheNormalItemHeaderViewBinding((LinearLayout) rootView, ivTag, llContent, tvGuazhu, tvQingianbaoTag, tvQingnianhao, tvZhongqinghao);
    }
    // Turns the failing id into a package:id/entry name, e.g. the entry tv_qingnianhao when that
    // was the first lookup to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
