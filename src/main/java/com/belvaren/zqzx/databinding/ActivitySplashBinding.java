/*
 * Binds the activity_splash view tree: bind finds two FrameLayouts and one TextView under the
 * LinearLayout root, in the order advertise_view_container, content_layout, count_down, and
 * returns a holder exposing them as final fields; either inflate overload builds the tree and then
 * calls bind.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout activity_splash.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout advertiseViewContainer;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Declared as TextView, so the layout's count_down view must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView countDown;

  private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout advertiseViewContainer, @NonNull FrameLayout contentLayout, @NonNull TextView countDown) {
    this.rootView = rootView;
    this.advertiseViewContainer = advertiseViewContainer;
    this.contentLayout = contentLayout;
    this.countDown = countDown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation, so attachToParent must come with a non-null
    // parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // The search stops at the first absent ID; if content_layout is missing, count_down is never
    // looked up and the message names content_layout.
    missingId: {
      id = R.id.advertise_view_container;
      FrameLayout advertiseViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (advertiseViewContainer == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.count_down;
      TextView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so only its class is checked here.
      return new ActivitySplashBinding((LinearLayout) rootView, advertiseViewContainer, contentLayout, countDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
