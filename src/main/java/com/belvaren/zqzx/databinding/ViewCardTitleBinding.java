/*
 * Binds the view_card_title layout under a LinearLayout root. It holds an ImageView, a
 * FrameLayout, and two TextViews, tvCommonTitle and tvCommonMore. inflate inflates the layout,
 * attaches it to parent only when asked, and passes the root to bind. bind either returns a
 * binding with all four views non-null or throws a NullPointerException naming the first missing
 * id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout view_card_title.
 */
public final class ViewCardTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTitlePic;

  /**
   * Typed FrameLayout. The view under ll_title must be a FrameLayout, or the lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final TextView tvCommonMore;

  @NonNull
  public final TextView tvCommonTitle;

  private ViewCardTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTitlePic, @NonNull FrameLayout llTitle, @NonNull TextView tvCommonMore, @NonNull TextView tvCommonTitle) {
    this.rootView = rootView;
    this.ivTitlePic = ivTitlePic;
    this.llTitle = llTitle;
    this.tvCommonMore = tvCommonMore;
    this.tvCommonTitle = tvCommonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false skips attaching, so the root is returned unattached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_card_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardTitleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iv_title_pic, ll_title, tv_common_more, tv_common_title. With both
    // text ids missing, only tv_common_more is reported.
    missingId: {
      id = R.id.iv_title_pic;
      ImageView ivTitlePic = ViewBindings.findChildViewById(rootView, id);
      if (ivTitlePic == null) {
        break missingId;
      }

      id = R.id.ll_title;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_common_more;
      TextView tvCommonMore = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonMore == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      return new ViewCardTitleBinding((LinearLayout) rootView, ivTitlePic, llTitle, tvCommonMore, tvCommonTitle);
    }
    // The resource name is looked up only on failure, so a successful bind builds no message
    // string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
