/*
 * Holds typed references to the views of one inflated layout whose root is a FrameLayout, so
 * callers reach the button, the container, two divider views and two text views without their own
 * lookups. Either inflate method builds the view tree from R.layout.O3 and hands it to bind. bind
 * looks up six child ids in a fixed order and builds the holder only when all of them are found.
 * getRoot then returns the same root that was passed to bind.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.layout.ShapeConstraintLayout;
import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;

public final class ItemCard117NegBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeTextView btnLook;

  @NonNull
  public final ShapeConstraintLayout container;

  @NonNull
  public final View line;

  @NonNull
  public final View lineOut;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView pubTime;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ItemCard117NegBinding(@NonNull FrameLayout rootView, @NonNull ShapeTextView btnLook,
      @NonNull ShapeConstraintLayout container, @NonNull View line, @NonNull View lineOut,
      @NonNull TextView name, @NonNull TextView pubTime) {
    this.rootView = rootView;
    this.btnLook = btnLook;
    this.container = container;
    this.line = line;
    this.lineOut = lineOut;
    this.name = name;
    this.pubTime = pubTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard117NegBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard117NegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so it can supply layout params, while the add happens
    // below only when asked. If attachToParent is true and the parent is null, the call fails at
    // addView.
    View root = inflater.inflate(R.layout.O3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard117NegBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.P0;
      ShapeTextView btnLook = ViewBindings.findChildViewById(rootView, id);
      if (btnLook == null) {
        break missingId;
      }

      id = R.id.Z2;
      ShapeConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.Pb;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.bc;
      View lineOut = ViewBindings.findChildViewById(rootView, id);
      if (lineOut == null) {
        break missingId;
      }

      id = R.id.Af;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.Zh;
      TextView pubTime = ViewBindings.findChildViewById(rootView, id);
      if (pubTime == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ItemCard117NegBinding((FrameLayout) rootView, btnLook, container, line, lineOut,
          name, pubTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
