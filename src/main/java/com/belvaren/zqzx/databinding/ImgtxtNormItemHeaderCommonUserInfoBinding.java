/*
 * Holds typed references to the user-info header views of
 * imgtxt_norm_item_header_common_user_info: an icon, a VIP badge, name and description texts, an
 * order container and a FollowGoneShapeView. Both inflate overloads end in bind, which looks each
 * child up by id in a fixed order and builds the instance only when all are found. The first
 * missing view stops the lookup and is reported by resource name in a NullPointerException. Fields
 * are set once in the constructor and never change.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.follow.FollowGoneShapeView;

public final class ImgtxtNormItemHeaderCommonUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout commonOrderContainer;

  @NonNull
  public final LinearLayout commonOrderLayout;

  @NonNull
  public final TextView commonUserDesc;

  @NonNull
  public final ShapeableImageView commonUserIcon;

  @NonNull
  public final ImageView commonUserIconVip;

  @NonNull
  public final TextView commonUserName;

  @NonNull
  public final FollowGoneShapeView participate;

  private ImgtxtNormItemHeaderCommonUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commonOrderContainer, @NonNull LinearLayout commonOrderLayout,
      @NonNull TextView commonUserDesc, @NonNull ShapeableImageView commonUserIcon,
      @NonNull ImageView commonUserIconVip, @NonNull TextView commonUserName,
      @NonNull FollowGoneShapeView participate) {
    this.rootView = rootView;
    this.commonOrderContainer = commonOrderContainer;
    this.commonOrderLayout = commonOrderLayout;
    this.commonUserDesc = commonUserDesc;
    this.commonUserIcon = commonUserIcon;
    this.commonUserIconVip = commonUserIconVip;
    this.commonUserName = commonUserName;
    this.participate = participate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImgtxtNormItemHeaderCommonUserInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImgtxtNormItemHeaderCommonUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is done separately below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.imgtxt_norm_item_header_common_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImgtxtNormItemHeaderCommonUserInfoBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.common_order_container;
      // Lookup order decides which id is reported: if both common_order_container and
      // common_user_name are absent, only common_order_container is named.
      LinearLayout commonOrderContainer = ViewBindings.findChildViewById(rootView, id);
      if (commonOrderContainer == null) {
        break missingId;
      }

      // commonOrderLayout is the root itself, so no lookup happens and id is left unchanged; it is
      // the same object getRoot returns.
      LinearLayout commonOrderLayout = (LinearLayout) rootView;

      id = R.id.common_user_desc;
      TextView commonUserDesc = ViewBindings.findChildViewById(rootView, id);
      if (commonUserDesc == null) {
        break missingId;
      }

      id = R.id.common_user_icon;
      ShapeableImageView commonUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (commonUserIcon == null) {
        break missingId;
      }

      id = R.id.common_user_icon_vip;
      ImageView commonUserIconVip = ViewBindings.findChildViewById(rootView, id);
      if (commonUserIconVip == null) {
        break missingId;
      }

      id = R.id.common_user_name;
      TextView commonUserName = ViewBindings.findChildViewById(rootView, id);
      if (commonUserName == null) {
        break missingId;
      }

      id = R.id.participate;
      FollowGoneShapeView participate = ViewBindings.findChildViewById(rootView, id);
      if (participate == null) {
        break missingId;
      }

      return new ImgtxtNormItemHeaderCommonUserInfoBinding((LinearLayout) rootView,
          commonOrderContainer, commonOrderLayout, commonUserDesc, commonUserIcon,
          commonUserIconVip, commonUserName, participate);
    }
    // For example, if only participate is absent, every earlier lookup passes, id holds
    // R.id.participate, and the message ends with its full resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
