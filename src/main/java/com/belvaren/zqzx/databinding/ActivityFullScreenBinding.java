/*
 * Binds the full-screen page layout, a FrameLayout root holding a state switch layout and a
 * WebView. inflate builds R.layout.k without attaching, optionally adds it to the parent, and then
 * calls bind. bind looks up stateLayout and then webView, and throws a NullPointerException naming
 * the first id it cannot find. Fields are final and non-null once construction succeeds.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class ActivityFullScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StateSwitchLayout stateLayout;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind after both lookups have returned non-null views.
   */
  private ActivityFullScreenBinding(@NonNull FrameLayout rootView,
      @NonNull StateSwitchLayout stateLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.stateLayout = stateLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root and not the parent; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.k, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.Lk;
      StateSwitchLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.ct;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Unlike most bindings here, the root is cast to FrameLayout; a layout with any other root
      // type throws ClassCastException.
      return new ActivityFullScreenBinding((FrameLayout) rootView, stateLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
