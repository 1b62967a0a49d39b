/*
 * Binds the paper_view_empty_top layout, whose root is a FrameLayout, to three typed descendant
 * views. inflate builds the tree without attaching it, adds it to the parent when asked, and then
 * calls bind. bind looks up each child by id in a fixed order and either returns an instance with
 * every field set or throws. Only getRoot exposes the root; no field refers to it.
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

public final class PaperViewEmptyTopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyClick;

  @NonNull
  public final ImageView sslBack;

  @NonNull
  public final TextView sslIdSvrMsg;

  private PaperViewEmptyTopBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emptyClick, @NonNull ImageView sslBack,
      @NonNull TextView sslIdSvrMsg) {
    this.rootView = rootView;
    this.emptyClick = emptyClick;
    this.sslBack = sslBack;
    this.sslIdSvrMsg = sslIdSvrMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaperViewEmptyTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaperViewEmptyTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout params, and addView attaches
    // afterwards, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.paper_view_empty_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaperViewEmptyTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_click;
      LinearLayout emptyClick = ViewBindings.findChildViewById(rootView, id);
      if (emptyClick == null) {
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

      // The FrameLayout cast runs only after all three lookups succeed, so a missing child is
      // reported by id before a wrong root type can surface as ClassCastException.
      return new PaperViewEmptyTopBinding((FrameLayout) rootView, emptyClick, sslBack,
          sslIdSvrMsg);
    }
    // id still holds the lookup that failed; for example, if ssl_back and empty_click exist but
    // ssl_id_svr_msg does not, the message names ssl_id_svr_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
