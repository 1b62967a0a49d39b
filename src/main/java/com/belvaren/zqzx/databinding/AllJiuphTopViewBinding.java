/*
 * Holds typed references to the views of the all_jiuph_top_view layout: a RelativeLayout root with
 * two ImageViews and a TextView. Both inflate overloads end in bind, which looks up each child by
 * id. It builds the binding only when every child is found; otherwise it throws with the resource
 * name of the first id it could not find.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class AllJiuphTopViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView topBack;

  @NonNull
  public final RelativeLayout topBarContainer;

  @NonNull
  public final ImageView topSearch;

  @NonNull
  public final TextView topTitle;

  /**
   * Private, so bind is the only way to get an instance. Every field is assigned once here and
   * never changes.
   */
  private AllJiuphTopViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView topBack,
      @NonNull RelativeLayout topBarContainer, @NonNull ImageView topSearch,
      @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.topBack = topBack;
    this.topBarContainer = topBarContainer;
    this.topSearch = topSearch;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllJiuphTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllJiuphTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so parent only supplies layout params.
    // Attaching is done by hand below, so bind always receives the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.all_jiuph_top_view, parent, false);
    // parent must be non-null when attachToParent is true, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllJiuphTopViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. A break therefore leaves id naming the
    // first view that was not found, and the lookups after it are skipped.
    missingId: {
      id = R.id.top_back;
      ImageView topBack = ViewBindings.findChildViewById(rootView, id);
      if (topBack == null) {
        break missingId;
      }

      // The container is the root itself, not a child found by id, so topBarContainer and
      // getRoot() return the same object. A root that is not a RelativeLayout fails this cast with
      // ClassCastException.
      RelativeLayout topBarContainer = (RelativeLayout) rootView;

      id = R.id.top_search;
      ImageView topSearch = ViewBindings.findChildViewById(rootView, id);
      if (topSearch == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      return new AllJiuphTopViewBinding((RelativeLayout) rootView, topBack, topBarContainer,
          topSearch, topTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
