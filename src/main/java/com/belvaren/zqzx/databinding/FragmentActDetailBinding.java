/*
 * Inflates or wraps the fragment_act_detail layout and keeps typed references to its root and
 * three descendant views. Both inflate overloads end in bind. bind looks up each required view by
 * id and throws if one is absent, so a returned instance always has every field set.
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
import androidx.core.widget.NestedScrollView;
import com.belvaren.zqzx.ui.post.news.base.web.WebViewContainer;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

/**
 * Binding for layout fragment_act_detail: the state layout around the scrolling web view.
 */
public final class FragmentActDetailBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final WebViewContainer webView;

  private FragmentActDetailBinding(@NonNull LinearLayout rootView, @NonNull StateSwitchLayout stateSwitchLayout, @NonNull NestedScrollView scrollView, @NonNull WebViewContainer webView) {
    this.rootView = rootView;
    this.stateSwitchLayout = stateSwitchLayout;
    this.scrollView = scrollView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and attaching happens in the next step, so with
    // attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_act_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActDetailBinding bind(@NonNull View rootView) {
    int id;
    // id holds the lookup in progress, so a break reports the first missing view in the order
    // checked: state_switch_layout, scroll_view, web_view.
    missingId: {
      id = R.id.state_switch_layout;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebViewContainer webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all three
      // children were found.
      return new FragmentActDetailBinding((LinearLayout) rootView, stateSwitchLayout, scrollView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
