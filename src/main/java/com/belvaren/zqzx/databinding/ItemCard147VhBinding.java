/*
 * Holds a StateSwitchLayout and a ScrollableWebView found inside a LinearLayout root inflated from
 * R.layout.S3. bind looks up the state layout first, then the web view, and builds the holder only
 * when both exist.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.web.ScrollableWebView;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class ItemCard147VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StateSwitchLayout stateLayout;

  @NonNull
  public final ScrollableWebView webView;

  private ItemCard147VhBinding(@NonNull LinearLayout rootView,
      @NonNull StateSwitchLayout stateLayout, @NonNull ScrollableWebView webView) {
    this.rootView = rootView;
    this.stateLayout = stateLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard147VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard147VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false. The addView below is the only place the view joins the parent,
    // and it requires a non-null parent.
    View root = inflater.inflate(R.layout.S3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard147VhBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.Lk;
      StateSwitchLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // Reached only when stateLayout was found, so a message naming this id means the first
      // lookup succeeded.
      id = R.id.ct;
      ScrollableWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout root; a different root type throws ClassCastException
      // instead of the missing-id exception.
      return new ItemCard147VhBinding((LinearLayout) rootView, stateLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
