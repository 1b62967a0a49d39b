/*
 * Binds layout R.layout.ya, whose RelativeLayout root holds a DanmakuView, a top RelativeLayout, a
 * loading ProgressBar, a shade View, a start ImageView, a surface FrameLayout and a PPImageView.
 * Its ids match VideoLiveFullViewBinding except one: it looks up R.id.th for ppLayoutTop where
 * that class looks up R.id.zh for ppProgressMini. inflate feeds bind, and bind feeds the private
 * constructor, so a binding exists only when every child was found.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bratetia.player.view.PPImageView;

import master.flame.danmaku.ui.widget.DanmakuView;

public final class VideoLiveVerticalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root itself, not a child, so writes through ppContainer and through getRoot
   * reach the same view.
   */
  @NonNull
  public final RelativeLayout ppContainer;

  @NonNull
  public final DanmakuView ppDanmaku;

  @NonNull
  public final RelativeLayout ppLayoutTop;

  @NonNull
  public final ProgressBar ppLoading;

  @NonNull
  public final View ppShadeAll;

  @NonNull
  public final ImageView ppStart;

  @NonNull
  public final FrameLayout ppSurfaceContainer;

  @NonNull
  public final PPImageView ppThumb;

  private VideoLiveVerticalBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ppContainer, @NonNull DanmakuView ppDanmaku,
      @NonNull RelativeLayout ppLayoutTop, @NonNull ProgressBar ppLoading,
      @NonNull View ppShadeAll, @NonNull ImageView ppStart,
      @NonNull FrameLayout ppSurfaceContainer, @NonNull PPImageView ppThumb) {
    this.rootView = rootView;
    this.ppContainer = ppContainer;
    this.ppDanmaku = ppDanmaku;
    this.ppLayoutTop = ppLayoutTop;
    this.ppLoading = ppLoading;
    this.ppShadeAll = ppShadeAll;
    this.ppStart = ppStart;
    this.ppSurfaceContainer = ppSurfaceContainer;
    this.ppThumb = ppThumb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoLiveVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLiveVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent receives the root through addView, so a null parent with
    // true throws NullPointerException.
    View root = inflater.inflate(R.layout.ya, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLiveVerticalBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup uses break to jump straight to the error path below, skipping the
    // constructor. Only the return inside this block produces a binding.
    missingId: {
      RelativeLayout ppContainer = (RelativeLayout) rootView;

      id = R.id.mh;
      DanmakuView ppDanmaku = ViewBindings.findChildViewById(rootView, id);
      if (ppDanmaku == null) {
        break missingId;
      }

      id = R.id.th;
      // Typed as RelativeLayout, so the view under R.id.th must be one, or the assignment throws
      // ClassCastException.
      RelativeLayout ppLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (ppLayoutTop == null) {
        break missingId;
      }

      id = R.id.uh;
      ProgressBar ppLoading = ViewBindings.findChildViewById(rootView, id);
      if (ppLoading == null) {
        break missingId;
      }

      id = R.id.Bh;
      View ppShadeAll = ViewBindings.findChildViewById(rootView, id);
      if (ppShadeAll == null) {
        break missingId;
      }

      id = R.id.Dh;
      ImageView ppStart = ViewBindings.findChildViewById(rootView, id);
      if (ppStart == null) {
        break missingId;
      }

      id = R.id.Eh;
      FrameLayout ppSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (ppSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.Gh;
      PPImageView ppThumb = ViewBindings.findChildViewById(rootView, id);
      if (ppThumb == null) {
        break missingId;
      }

      // The root is cast again here, and this cast cannot fail because the same cast already
      // succeeded at the top of the block.
      return new VideoLiveVerticalBinding((RelativeLayout) rootView, ppContainer, ppDanmaku,
          ppLayoutTop, ppLoading, ppShadeAll, ppStart, ppSurfaceContainer, ppThumb);
    }
    // id holds whichever lookup broke out, for example R.id.Dh if ppStart was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
