/*
 * Binds the fake_status_bar_black_view layout, whose LinearLayout root must hold one child with ID
 * fake_statues_bar; inflate creates the tree and bind returns the root and that child, or throws
 * naming the missing ID.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout fake_status_bar_black_view.
 */
public final class FakeStatusBarBlackViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View type, so the lookup accepts any view class with this ID.
   */
  @NonNull
  public final View fakeStatuesBar;

  private FakeStatusBarBlackViewBinding(@NonNull LinearLayout rootView, @NonNull View fakeStatuesBar) {
    this.rootView = rootView;
    this.fakeStatuesBar = fakeStatuesBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FakeStatusBarBlackViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FakeStatusBarBlackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand only when asked; attaching then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fake_status_bar_black_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FakeStatusBarBlackViewBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the error path always reports fake_statues_bar.
    missingId: {
      id = R.id.fake_statues_bar;
      View fakeStatuesBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatuesBar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a LinearLayout.
      return new FakeStatusBarBlackViewBinding((LinearLayout) rootView, fakeStatuesBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
