/*
 * Binds a layout containing a RecyclerView, a SmartRefreshLayout, a StateSwitchLayout and an
 * included top bar, which is wrapped in its own NewPostTopBarBinding. inflate hands the root to
 * bind. bind finds the four children in that order, builds the nested binding from the top bar's
 * view, then constructs the instance. If a child is absent, it throws a NullPointerException
 * naming the first missing ID.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SmartRefreshLayout mSmartRefreshLayout;

  @NonNull
  public final StateSwitchLayout mStateSwitchLayout;

  /**
   * A nested binding rather than a view: callers reach the top bar's own children through it.
   */
  @NonNull
  public final NewPostTopBarBinding postTopBar;

  private ActivityArticleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mRecyclerView, @NonNull SmartRefreshLayout mSmartRefreshLayout,
      @NonNull StateSwitchLayout mStateSwitchLayout, @NonNull NewPostTopBarBinding postTopBar) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
    this.mSmartRefreshLayout = mSmartRefreshLayout;
    this.mStateSwitchLayout = mStateSwitchLayout;
    this.postTopBar = postTopBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind requires;
    // the parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ve;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.we;
      SmartRefreshLayout mSmartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSmartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.xe;
      StateSwitchLayout mStateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (mStateSwitchLayout == null) {
        break missingId;
      }

      id = R.id.bh;
      // Typed as a plain View because only its presence is checked here; the view is then handed
      // whole to NewPostTopBarBinding.bind.
      View postTopBar = ViewBindings.findChildViewById(rootView, id);
      if (postTopBar == null) {
        break missingId;
      }
      // Runs only after the view is found, so a missing top bar is reported by this class under
      // R.id.bh's resource name before the nested binding is tried.
      NewPostTopBarBinding binding_postTopBar = NewPostTopBarBinding.bind(postTopBar);

      return new ActivityArticleBinding((LinearLayout) rootView, mRecyclerView, mSmartRefreshLayout,
          mStateSwitchLayout, binding_postTopBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
