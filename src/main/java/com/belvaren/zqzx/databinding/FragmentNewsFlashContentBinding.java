/*
 * Gives typed access to seven child views of the fragment_news_flash_content layout. These are a
 * list with its refresh and state-switch wrappers, plus a group of top views made of a
 * LottieAnimationView, two ImageViews and a LinearLayout. Callers get an instance from inflate or
 * bind. bind checks each id in turn and either returns a fully populated binding or throws, naming
 * the first id it could not find.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for layout fragment_news_flash_content.
 */
public final class FragmentNewsFlashContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  /**
   * Typed as LottieAnimationView, so the view with id top_audio must be that class or a subclass,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView topAudio;

  @NonNull
  public final ImageView topBlackBack;

  @NonNull
  public final ImageView topBtAudio;

  /**
   * Named topBalckLayout to match the id top_balck_layout that bind looks up.
   */
  @NonNull
  public final LinearLayout topBalckLayout;

  private FragmentNewsFlashContentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateSwitchLayout stateSwitchLayout, @NonNull LottieAnimationView topAudio, @NonNull ImageView topBlackBack, @NonNull ImageView topBtAudio, @NonNull LinearLayout topBalckLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateSwitchLayout = stateSwitchLayout;
    this.topAudio = topAudio;
    this.topBlackBack = topBlackBack;
    this.topBtAudio = topBtAudio;
    this.topBalckLayout = topBalckLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsFlashContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsFlashContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here regardless of attachToParent, so inflate returns the layout root;
    // passing parent still lets the root's layout_ attributes become LayoutParams suited to that
    // parent.
    View root = inflater.inflate(R.layout.fragment_news_flash_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsFlashContentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces seven nested ifs: any null lookup jumps past the block with id
    // still set to the failed lookup. For example, a layout lacking top_bt_audio passes the first
    // five checks, breaks with id == R.id.top_bt_audio, and never looks for top_balck_layout.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.top_audio;
      LottieAnimationView topAudio = ViewBindings.findChildViewById(rootView, id);
      if (topAudio == null) {
        break missingId;
      }

      id = R.id.top_black_back;
      ImageView topBlackBack = ViewBindings.findChildViewById(rootView, id);
      if (topBlackBack == null) {
        break missingId;
      }

      id = R.id.top_bt_audio;
      ImageView topBtAudio = ViewBindings.findChildViewById(rootView, id);
      if (topBtAudio == null) {
        break missingId;
      }

      id = R.id.top_balck_layout;
      LinearLayout topBalckLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBalckLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null, which is what makes the @NonNull
      // fields hold.
      return new FragmentNewsFlashContentBinding((LinearLayout) rootView, recyclerView, refreshLayout, stateSwitchLayout, topAudio, topBlackBack, topBtAudio, topBalckLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
