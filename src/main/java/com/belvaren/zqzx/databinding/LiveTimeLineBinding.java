/*
 * Binds a timeline segment with a FrameLayout root to its dashed and solid line views. inflate
 * creates the tree and forwards it to bind. bind looks up both lines by ID and builds the binding
 * only when both exist; otherwise it throws with the name of the missing ID.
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

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.DashedLine;

public final class LiveTimeLineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DashedLine lineDash;

  @NonNull
  public final View lineSolid;

  private LiveTimeLineBinding(@NonNull FrameLayout rootView, @NonNull DashedLine lineDash,
      @NonNull View lineSolid) {
    this.rootView = rootView;
    this.lineDash = lineDash;
    this.lineSolid = lineSolid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand, so bind gets the layout's FrameLayout
    // rather than the parent.
    View root = inflater.inflate(R.layout.X8, parent, false);
    // parent must be non-null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTimeLineBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The dashed line is checked first, so when both lines are missing the error reports
      // R.id.ac.
      id = R.id.ac;
      DashedLine lineDash = ViewBindings.findChildViewById(rootView, id);
      if (lineDash == null) {
        break missingId;
      }

      id = R.id.cc;
      View lineSolid = ViewBindings.findChildViewById(rootView, id);
      if (lineSolid == null) {
        break missingId;
      }

      // The cast happens only after both lookups pass; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new LiveTimeLineBinding((FrameLayout) rootView, lineDash, lineSolid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
