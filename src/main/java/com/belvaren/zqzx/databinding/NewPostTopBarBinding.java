/*
 * Binds a top bar layout whose root is a LinearLayout, exposing six required descendants, among
 * them a FollowShapeView and a ConstraintLayout, plus the root itself. The inflate methods produce
 * the root and hand it to bind. bind resolves each id in a fixed order and either constructs the
 * binding with all fields set or throws naming the first id it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.follow.FollowShapeView;

public final class NewPostTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View fakeStatuesBar;

  @NonNull
  public final FollowShapeView followView;

  @NonNull
  public final ConstraintLayout topBalckLayout;

  /**
   * Same object as the private rootView; bind fills it by casting the root instead of by an id
   * lookup.
   */
  @NonNull
  public final LinearLayout topBarContainer;

  @NonNull
  public final ImageView topBlackBack;

  @NonNull
  public final ImageView topShare;

  @NonNull
  public final TextView tvName;

  private NewPostTopBarBinding(@NonNull LinearLayout rootView, @NonNull View fakeStatuesBar,
      @NonNull FollowShapeView followView, @NonNull ConstraintLayout topBalckLayout,
      @NonNull LinearLayout topBarContainer, @NonNull ImageView topBlackBack,
      @NonNull ImageView topShare, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.fakeStatuesBar = fakeStatuesBar;
    this.followView = followView;
    this.topBalckLayout = topBalckLayout;
    this.topBarContainer = topBarContainer;
    this.topBlackBack = topBlackBack;
    this.topShare = topShare;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewPostTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewPostTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; parent only informs layout params, and must be non-null when
    // attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.g9, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewPostTopBarBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first missing view.
    int id;
    missingId: {
      id = R.id.l4;
      // Typed as a plain View, so any view class with this id satisfies the lookup.
      View fakeStatuesBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatuesBar == null) {
        break missingId;
      }

      id = R.id.j5;
      // findChildViewById is generic, so its result is cast to FollowShapeView on assignment; a
      // different view class under this id fails with ClassCastException here instead of breaking
      // out.
      FollowShapeView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = R.id.rm;
      ConstraintLayout topBalckLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBalckLayout == null) {
        break missingId;
      }

      // The root is taken by cast because findChildViewById only looks at descendants; id still
      // holds R.id.rm here but is never reported, since the next lookup resets it before any
      // break.
      LinearLayout topBarContainer = (LinearLayout) rootView;

      id = R.id.vm;
      ImageView topBlackBack = ViewBindings.findChildViewById(rootView, id);
      if (topBlackBack == null) {
        break missingId;
      }

      id = R.id.Nm;
      ImageView topShare = ViewBindings.findChildViewById(rootView, id);
      if (topShare == null) {
        break missingId;
      }

      id = R.id.mp;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new NewPostTopBarBinding((LinearLayout) rootView, fakeStatuesBar, followView,
          topBalckLayout, topBarContainer, topBlackBack, topShare, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
