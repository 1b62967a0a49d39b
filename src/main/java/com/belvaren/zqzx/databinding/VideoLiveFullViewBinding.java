/*
 * Wraps the view tree of layout R.layout.wa and gives typed access to its RelativeLayout root and
 * seven child views found by id. The inflate methods build the tree and pass it to bind. bind
 * resolves every child in a fixed order and builds the binding only when all of them are present.
 * Otherwise it throws, naming the first id that returned null.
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

public final class VideoLiveFullViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of looking up a
   * child for this field.
   */
  @NonNull
  public final RelativeLayout ppContainer;

  @NonNull
  public final DanmakuView ppDanmaku;

  @NonNull
  public final ProgressBar ppLoading;

  @NonNull
  public final ProgressBar ppProgressMini;

  @NonNull
  public final View ppShadeAll;

  @NonNull
  public final ImageView ppStart;

  @NonNull
  public final FrameLayout ppSurfaceContainer;

  @NonNull
  public final PPImageView ppThumb;

  private VideoLiveFullViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ppContainer, @NonNull DanmakuView ppDanmaku,
      @NonNull ProgressBar ppLoading, @NonNull ProgressBar ppProgressMini,
      @NonNull View ppShadeAll, @NonNull ImageView ppStart,
      @NonNull FrameLayout ppSurfaceContainer, @NonNull PPImageView ppThumb) {
    this.rootView = rootView;
    this.ppContainer = ppContainer;
    this.ppDanmaku = ppDanmaku;
    this.ppLoading = ppLoading;
    this.ppProgressMini = ppProgressMini;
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
  public static VideoLiveFullViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLiveFullViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it, and attaching
    // happens separately below. When attachToParent is true, parent must therefore be non-null.
    View root = inflater.inflate(R.layout.wa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLiveFullViewBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id that came back null. For
    // example, a missing R.id.zh leaves id equal to R.id.zh.
    int id;
    missingId: {
      // The root is cast first, so a root that is not a RelativeLayout throws ClassCastException
      // before any child lookup runs.
      RelativeLayout ppContainer = (RelativeLayout) rootView;

      id = R.id.mh;
      // The lookup searches below rootView. If a view has this id but is of another class, the
      // implicit cast throws ClassCastException instead of reaching the null check.
      DanmakuView ppDanmaku = ViewBindings.findChildViewById(rootView, id);
      if (ppDanmaku == null) {
        break missingId;
      }

      id = R.id.uh;
      ProgressBar ppLoading = ViewBindings.findChildViewById(rootView, id);
      if (ppLoading == null) {
        break missingId;
      }

      id = R.id.zh;
      ProgressBar ppProgressMini = ViewBindings.findChildViewById(rootView, id);
      if (ppProgressMini == null) {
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

      return new VideoLiveFullViewBinding((RelativeLayout) rootView, ppContainer, ppDanmaku,
          ppLoading, ppProgressMini, ppShadeAll, ppStart, ppSurfaceContainer, ppThumb);
    }
    // Turns the failed id into its resource name so the exception message identifies the view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
