/*
 * Binds the R.layout.Z2 layout, a LinearLayout root with an ImageView and two TextViews, to public
 * fields, and exposes the root a second time as topBarContainer. inflate produces the tree and
 * calls bind. bind checks om, zm and Am in that order and either returns a complete instance or
 * throws a NullPointerException naming the first missing id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ImageLeakPreviewTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView topBack;

  @NonNull
  public final LinearLayout topBarContainer;

  @NonNull
  public final TextView topCount;

  @NonNull
  public final TextView topDelete;

  private ImageLeakPreviewTopBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView topBack, @NonNull LinearLayout topBarContainer,
      @NonNull TextView topCount, @NonNull TextView topDelete) {
    this.rootView = rootView;
    this.topBack = topBack;
    this.topBarContainer = topBarContainer;
    this.topCount = topCount;
    this.topDelete = topDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLeakPreviewTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageLeakPreviewTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. With attachToParent true it must be non-null, since
    // the next step calls addView on it.
    View root = inflater.inflate(R.layout.Z2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageLeakPreviewTopBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.om;
      ImageView topBack = ViewBindings.findChildViewById(rootView, id);
      if (topBack == null) {
        break missingId;
      }

      // The root view itself is the top bar container.
      LinearLayout topBarContainer = (LinearLayout) rootView;

      // A root that is not a LinearLayout fails with ClassCastException at the cast above once om
      // is found, before zm or Am are checked.
      id = R.id.zm;
      TextView topCount = ViewBindings.findChildViewById(rootView, id);
      if (topCount == null) {
        break missingId;
      }

      id = R.id.Am;
      TextView topDelete = ViewBindings.findChildViewById(rootView, id);
      if (topDelete == null) {
        break missingId;
      }

      // topBarContainer and the root passed as rootView are the same object, so getRoot() and
      // topBarContainer return the same LinearLayout.
      return new ImageLeakPreviewTopBarBinding((LinearLayout) rootView, topBack, topBarContainer,
          topCount, topDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
