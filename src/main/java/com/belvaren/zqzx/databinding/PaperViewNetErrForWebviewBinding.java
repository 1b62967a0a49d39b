/*
 * Binds the paper_view_net_err_for_webview layout, whose root is a FrameLayout, to that root and
 * three typed descendants. inflate builds the tree, attaches it only when asked, and passes it to
 * bind. bind finds each child by id in a fixed order and either returns an instance with every
 * field non-null or throws a NullPointerException naming the missing id. netErrorContainer and
 * getRoot refer to the same FrameLayout.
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

public final class PaperViewNetErrForWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout errorImg;

  @NonNull
  public final FrameLayout netErrorContainer;

  @NonNull
  public final ImageView sslBack;

  @NonNull
  public final TextView sslIdSvrMsg;

  private PaperViewNetErrForWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout errorImg, @NonNull FrameLayout netErrorContainer,
      @NonNull ImageView sslBack, @NonNull TextView sslIdSvrMsg) {
    this.rootView = rootView;
    this.errorImg = errorImg;
    this.netErrorContainer = netErrorContainer;
    this.sslBack = sslBack;
    this.sslIdSvrMsg = sslIdSvrMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaperViewNetErrForWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaperViewNetErrForWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent contributes only layout params, and addView attaches
    // afterwards, failing with a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.paper_view_net_err_for_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaperViewNetErrForWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.error_img;
      LinearLayout errorImg = ViewBindings.findChildViewById(rootView, id);
      if (errorImg == null) {
        break missingId;
      }

      // The root itself fills netErrorContainer by a cast, not an id lookup, so a non-FrameLayout
      // root throws ClassCastException here once error_img has been found.
      FrameLayout netErrorContainer = (FrameLayout) rootView;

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

      return new PaperViewNetErrForWebviewBinding((FrameLayout) rootView, errorImg,
          netErrorContainer, sslBack, sslIdSvrMsg);
    }
    // Only the break paths reach here, so id is the failed lookup; for example, if error_img and
    // ssl_back exist but ssl_id_svr_msg does not, the message names ssl_id_svr_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
