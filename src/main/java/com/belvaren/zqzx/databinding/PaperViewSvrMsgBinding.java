/*
 * Binds the paper_view_svr_msg layout, whose root is a FrameLayout, to that root and four typed
 * descendants. inflate builds the tree without attaching, adds it to the parent if requested, and
 * then calls bind. bind resolves the children by id in a fixed order, btn_retry, iv_svg, ssl_back,
 * then ssl_id_svr_msg, and returns only when all four are found. flRoot and getRoot share one
 * FrameLayout.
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

public final class PaperViewSvrMsgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivSvg;

  @NonNull
  public final ImageView sslBack;

  @NonNull
  public final TextView sslIdSvrMsg;

  private PaperViewSvrMsgBinding(@NonNull FrameLayout rootView, @NonNull TextView btnRetry,
      @NonNull FrameLayout flRoot, @NonNull ImageView ivSvg, @NonNull ImageView sslBack,
      @NonNull TextView sslIdSvrMsg) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.flRoot = flRoot;
    this.ivSvg = ivSvg;
    this.sslBack = sslBack;
    this.sslIdSvrMsg = sslIdSvrMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaperViewSvrMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaperViewSvrMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView attaches the tree, and a null parent
    // with attachToParent true throws there.
    View root = inflater.inflate(R.layout.paper_view_svr_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaperViewSvrMsgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_retry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a FrameLayout fails here with
      // ClassCastException, after btn_retry has been found.
      FrameLayout flRoot = (FrameLayout) rootView;

      id = R.id.iv_svg;
      ImageView ivSvg = ViewBindings.findChildViewById(rootView, id);
      if (ivSvg == null) {
        break missingId;
      }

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

      return new PaperViewSvrMsgBinding((FrameLayout) rootView, btnRetry, flRoot, ivSvg, sslBack,
          sslIdSvrMsg);
    }
    // id identifies the lookup that broke out: if btn_retry and iv_svg resolve but ssl_back does
    // not, the message is built from R.id.ssl_back, and ssl_id_svr_msg is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
