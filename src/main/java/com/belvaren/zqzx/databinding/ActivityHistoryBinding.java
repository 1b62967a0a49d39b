/*
 * Binds the history screen layout, a LinearLayout root holding an included top bar and a
 * ViewPager2. inflate builds R.layout.o and hands it to bind. bind finds the include's root by id
 * and wraps it in its own LayoutTopBarBinding, then finds the pager. A missing include root or a
 * missing pager is reported by its resource name in a NullPointerException.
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
import androidx.viewpager2.widget.ViewPager2;

import com.belvaren.zqzx.R;

public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as a nested binding rather than a view, so callers reach the top bar's views through
   * it.
   */
  @NonNull
  public final LayoutTopBarBinding includedToolbar;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTopBarBinding includedToolbar, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.o, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.d8;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The include's root is found as a plain View and handed to the nested binding, which is
      // built before the pager lookup runs.
      LayoutTopBarBinding binding_includedToolbar = LayoutTopBarBinding.bind(includedToolbar);

      id = R.id.Es;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Reached only once the include root and the pager have both been found; the cast requires a
      // LinearLayout root.
      return new ActivityHistoryBinding((LinearLayout) rootView, binding_includedToolbar,
          viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
