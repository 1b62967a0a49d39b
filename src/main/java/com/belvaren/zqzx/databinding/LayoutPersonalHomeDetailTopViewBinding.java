/*
 * Binds the LinearLayout root of layout_personal_home_detail_top_view to six children: a top bar
 * container, two plain views, a status bar view, a name text and an icon image. Both inflate
 * overloads route the new tree into bind, which checks the children in declared order and throws
 * on the first absent one instead of building a partial binding.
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

/**
 * Binding for layout layout_personal_home_detail_top_view.
 */
public final class LayoutPersonalHomeDetailTopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout topBarContainer;

  /**
   * Typed as plain View, as is topWhiteShare, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View topWhiteBack;

  @NonNull
  public final View topWhiteShare;

  /**
   * Also a plain View; bind checks only that it is present under the root.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivIcon;

  private LayoutPersonalHomeDetailTopViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topBarContainer, @NonNull View topWhiteBack, @NonNull View topWhiteShare,
      @NonNull View statusBar, @NonNull TextView tvName, @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.topBarContainer = topBarContainer;
    this.topWhiteBack = topWhiteBack;
    this.topWhiteShare = topWhiteShare;
    this.statusBar = statusBar;
    this.tvName = tvName;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPersonalHomeDetailTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPersonalHomeDetailTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_personal_home_detail_top_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attaching; addView adds the root as the last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPersonalHomeDetailTopViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is looked up first; when it and tv_name are both missing, the error names
      // top_bar_container.
      id = R.id.top_bar_container;
      LinearLayout topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      id = R.id.top_white_back;
      View topWhiteBack = ViewBindings.findChildViewById(rootView, id);
      if (topWhiteBack == null) {
        break missingId;
      }

      id = R.id.top_white_share;
      View topWhiteShare = ViewBindings.findChildViewById(rootView, id);
      if (topWhiteShare == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Constructor arguments follow the declared field order; the root cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new LayoutPersonalHomeDetailTopViewBinding((LinearLayout) rootView, topBarContainer, topWhiteBack, topWhiteShare,
          statusBar, tvName, ivIcon);
    }
    // Turns the last attempted id into a resource name, such as the one for status_bar when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
