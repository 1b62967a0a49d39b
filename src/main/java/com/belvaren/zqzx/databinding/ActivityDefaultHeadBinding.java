/*
 * Binds a FrameLayout-rooted layout with a back image and a title. inflate builds the root from
 * R.layout.g and passes it to bind, which throws a NullPointerException naming the first id it
 * cannot find. The container field is not looked up; bind sets it to the root view itself.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/** Binding class for layout layout/g. */
public final class ActivityDefaultHeadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Refers to the same object that getRoot returns, so views added here become children of the
   * root.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView title;

  private ActivityDefaultHeadBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout container, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefaultHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefaultHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefaultHeadBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; id then names it in the error.
    int id;
    missingId: {
      id = R.id.e0;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root is used here directly instead of a child lookup, so this step cannot fail the way
      // the id lookups can. The cast throws ClassCastException when the root is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.am;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container.
      return new ActivityDefaultHeadBinding((FrameLayout) rootView, back, container, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
