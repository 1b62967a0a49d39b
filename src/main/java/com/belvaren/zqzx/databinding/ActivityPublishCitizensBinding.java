/*
 * Wraps an inflated activity_publish_citizens view tree whose root is a LinearLayout, exposing
 * only that root because this binding looks up no child views; inflate builds the tree and hands
 * it to bind, which is the single place the object is constructed.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvaren.zqzx.R;

/**
 * Binding for layout activity_publish_citizens.
 */
public final class ActivityPublishCitizensBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityPublishCitizensBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublishCitizensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublishCitizensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params; the view is added by hand
    // only when asked, so attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_publish_citizens, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishCitizensBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new ActivityPublishCitizensBinding((LinearLayout) rootView);
  }
}
