/*
 * Binds the views of R.layout.activity_my_act: a recycler view, a refresh layout, a state switch
 * layout, a toolbar and a shaped text view, all held in one immutable object. Either inflate
 * overload creates the tree and hands it to bind, and bind can also be called directly on an
 * existing root. bind resolves the five children in a fixed order and stops at the first one that
 * is absent. It then throws a NullPointerException carrying the resource name of that id. Only a
 * fully resolved tree produces a binding.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.BetterRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.NormalToolbar;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The only instances come from bind through the private constructor, so every public field is
 * non-null once an instance exists.
 */
public final class ActivityMyActBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout to fill this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BetterRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  @NonNull
  public final NormalToolbar toolbar;

  @NonNull
  public final ShapeTextView tvActMore;

  private ActivityMyActBinding(@NonNull LinearLayout rootView,
      @NonNull BetterRecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull StateSwitchLayout stateSwitchLayout, @NonNull NormalToolbar toolbar,
      @NonNull ShapeTextView tvActMore) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateSwitchLayout = stateSwitchLayout;
    this.toolbar = toolbar;
    this.tvActMore = tvActMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment. The returned root is detached, and the caller must place
   * getRoot() itself.
   */
  @NonNull
  public static ActivityMyActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation, because the inflater never attaches
   * the view. Attachment happens through addView, and only when attachToParent is true, so a null
   * parent combined with true fails there.
   */
  @NonNull
  public static ActivityMyActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyActBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block, skipping the return and falling through to the
    // throw. Because id is set before each search, it holds the missing view. For instance, with
    // no toolbar in the layout, the message names R.id.toolbar.
    missingId: {
      id = R.id.recycler_view;
      BetterRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.state_switch_layout;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NormalToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_act_more;
      ShapeTextView tvActMore = ViewBindings.findChildViewById(rootView, id);
      if (tvActMore == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityMyActBinding((LinearLayout) rootView, recyclerView, refreshLayout,
          stateSwitchLayout, toolbar, tvActMore);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
