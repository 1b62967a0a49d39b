/*
 * Binds the paper_view_empty layout, whose root is a FrameLayout, to typed fields for that root
 * and three of its descendants. inflate builds the view tree, optionally adds it to a parent, and
 * passes it to bind. bind looks the children up by id in a fixed order and either returns an
 * instance with every field set or throws. flRoot and getRoot refer to the same FrameLayout
 * object.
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

public final class PaperViewEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyClick;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView sslBack;

  @NonNull
  public final TextView sslIdSvrMsg;

  private PaperViewEmptyBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout emptyClick,
      @NonNull FrameLayout flRoot, @NonNull ImageView sslBack, @NonNull TextView sslIdSvrMsg) {
    this.rootView = rootView;
    this.emptyClick = emptyClick;
    this.flRoot = flRoot;
    this.sslBack = sslBack;
    this.sslIdSvrMsg = sslIdSvrMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaperViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaperViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and the
    // actual attaching is done by addView below; calling with attachToParent true and a null
    // parent reaches addView on null and throws.
    View root = inflater.inflate(R.layout.paper_view_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaperViewEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_click;
      LinearLayout emptyClick = ViewBindings.findChildViewById(rootView, id);
      if (emptyClick == null) {
        break missingId;
      }

      // The root is not searched for by id but cast directly, so a layout whose root is not a
      // FrameLayout fails here with ClassCastException, but only after empty_click was found.
      FrameLayout flRoot = (FrameLayout) rootView;

      id = R.id.ssl_back;
      ImageView sslBack = ViewBindings.findChildViewById(rootView, id);
      if (sslBack == null) {
        break missingId;
      }

      id = R.id.ssl_id_svr_msg;
      TextView sslIdSvrMsg = ViewBindings.findChildViewById(rootView, id);
      if (sslIdSvrMsg == null) {
        break missingId;
      }

      return new PaperViewEmptyBinding((FrameLayout) rootView, emptyClick, flRoot, sslBack,
          sslIdSvrMsg);
    }
    // Reached only through a break, so id holds the failed lookup: if empty_click is found but
    // ssl_back is not, the message is built from R.id.ssl_back's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
