/*
 * Binds a status layout with a FrameLayout root to its single ShapeTextView. inflate creates the
 * tree and passes it to bind. bind looks up the status view by ID and throws an exception naming
 * that ID if it is absent.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;

public final class MyLiveStatusViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeTextView status;

  private MyLiveStatusViewBinding(@NonNull FrameLayout rootView, @NonNull ShapeTextView status) {
    this.rootView = rootView;
    this.status = status;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLiveStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLiveStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand if requested, so bind always gets the
    // layout root.
    View root = inflater.inflate(R.layout.c9, parent, false);
    // A null parent with attachToParent set throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLiveStatusViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.Uk;
      // findChildViewById is generic, so if the view with R.id.Uk is not a ShapeTextView, the
      // assignment throws ClassCastException instead of the missing-ID error.
      ShapeTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The cast happens after the lookup; a root that is not a FrameLayout throws
      // ClassCastException.
      return new MyLiveStatusViewBinding((FrameLayout) rootView, status);
    }
    // Only one lookup sets id, so this path always reports R.id.Uk.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
