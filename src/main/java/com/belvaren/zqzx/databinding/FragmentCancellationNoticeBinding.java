/*
 * Binds the cancellation-notice layout to typed fields: a LinearLayout root holding a
 * ShapeTextView, a StateSwitchLayout and a WebView. inflate creates the tree and passes its root
 * to bind. bind resolves the three IDs in order and builds the instance only when all three are
 * present; otherwise it throws with the first missing ID's name.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class FragmentCancellationNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView agreementNotice;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  @NonNull
  public final WebView webView;

  private FragmentCancellationNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeTextView agreementNotice, @NonNull StateSwitchLayout stateSwitchLayout,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.agreementNotice = agreementNotice;
    this.stateSwitchLayout = stateSwitchLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancellationNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must add the returned root to a container
    // before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancellationNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here and done by hand below, so root is always the LinearLayout that
    // bind expects rather than the parent.
    View root = inflater.inflate(R.layout.fragment_cancellation_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancellationNoticeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run agreement_notice, then state_switch_layout, then web_view. A break at any of
    // them skips the later ones, so id names exactly where the search stopped.
    missingId: {
      id = R.id.agreement_notice;
      ShapeTextView agreementNotice = ViewBindings.findChildViewById(rootView, id);
      if (agreementNotice == null) {
        break missingId;
      }

      id = R.id.state_switch_layout;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The views found above are handed over in constructor order; swapping two arguments of the
      // same type would compile but bind the wrong views.
      return new FragmentCancellationNoticeBinding((LinearLayout) rootView, agreementNotice,
          stateSwitchLayout, webView);
    }
    // Turns the failed integer ID into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
