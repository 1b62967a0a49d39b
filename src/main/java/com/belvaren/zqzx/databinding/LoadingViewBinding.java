/*
 * Binds a loading layout whose root is of type DialogGrayFragment to its progress bar and the
 * RelativeLayout that holds it. Both inflate overloads finish in bind. bind resolves the two
 * children by ID and wraps them together with the root; if either is absent, it throws an
 * exception naming that ID.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RelativeLayout loadingView;

  private LoadingViewBinding(@NonNull DialogGrayFragment rootView,
      @NonNull ProgressBar loading, @NonNull RelativeLayout loadingView) {
    this.rootView = rootView;
    this.loading = loading;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; attaching, when asked for,
    // happens just below.
    View root = inflater.inflate(R.layout.Y8, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The progress bar is checked before its container, so when both are missing the message
      // names R.id.ae.
      id = R.id.ae;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.ce;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is cast to DialogGrayFragment only after both lookups succeed; a root of another
      // type throws ClassCastException.
      return new LoadingViewBinding((DialogGrayFragment) rootView, loading, loadingView);
    }
    // getResourceName throws Resources.NotFoundException if id is unknown to these resources, and
    // that exception replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
