/*
 * Binds the dialog_permission layout: a ConstraintLayout root with a title TextView and a
 * description TextView. Unlike the bindings that look up their container, parentPermission is the
 * root view itself, so rootView and parentPermission refer to the same object. bind casts the
 * root, then finds the two text views, and throws naming the first one missing.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * 授权提示框
 */
public final class DialogPermissionBinding implements ViewBinding {
  /**
   * The same object as parentPermission; this private copy backs getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 布局父容器
   */
  @NonNull
  public final ConstraintLayout parentPermission;

  /**
   * 权限申请详细说明
   */
  @NonNull
  public final TextView permissionDesc;

  /**
   * 权限申请说明
   */
  @NonNull
  public final TextView permissionTitle;

  /**
   * The first two arguments are the same view, so the root appears under both the private and the
   * public field.
   */
  private DialogPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout parentPermission, @NonNull TextView permissionDesc,
      @NonNull TextView permissionTitle) {
    this.rootView = rootView;
    this.parentPermission = parentPermission;
    this.permissionDesc = permissionDesc;
    this.permissionTitle = permissionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root; when attachToParent is true it must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken directly rather than searched for, because findChildViewById only looks
      // below the root. A root that is not a ConstraintLayout throws ClassCastException here,
      // before any lookup.
      ConstraintLayout parentPermission = (ConstraintLayout) rootView;

      // The description is checked before the title, so a layout missing both reports
      // permission_desc.
      id = R.id.permission_desc;
      TextView permissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (permissionDesc == null) {
        break missingId;
      }

      id = R.id.permission_title;
      TextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      return new DialogPermissionBinding((ConstraintLayout) rootView, parentPermission,
          permissionDesc, permissionTitle);
    }
    // Only permission_desc or permission_title can reach here, since a bad root fails with
    // ClassCastException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
