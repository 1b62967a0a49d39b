/*
 * Gives typed references to the item_pre_video layout: fourteen descendant views found by ID, plus
 * the RelativeLayout root, which is exposed both through getRoot and as ppContainer. The inflate
 * overloads build the tree from the layout resource and hand the root to bind. bind casts the root
 * first, then looks up each descendant in a fixed order, and either returns a complete holder or
 * throws NullPointerException naming the first ID that was absent. Every field is final, so a
 * holder always refers to the single view tree it was bound to.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bratetia.player.view.PPImageView;

public final class ItemPreVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout instance as rootView; bind obtains it by casting the root,
   * not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout ppContainer;

  @NonNull
  public final TextView ppCurrent;

  @NonNull
  public final ImageView ppFullscreen;

  @NonNull
  public final LinearLayout ppLayoutBottom;

  @NonNull
  public final FrameLayout ppLayoutError;

  @NonNull
  public final ImageView ppLayoutTop;

  @NonNull
  public final ProgressBar ppLoading;

  @NonNull
  public final ImageView ppPlayBottom;

  @NonNull
  public final SeekBar ppProgress;

  @NonNull
  public final View ppShadeAll;

  @NonNull
  public final ImageView ppStart;

  @NonNull
  public final FrameLayout ppSurfaceContainer;

  /**
   * Declared as PPImageView, so the view under pp_thumb must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PPImageView ppThumb;

  @NonNull
  public final ImageView ppTopBack;

  @NonNull
  public final TextView ppTotal;

  private ItemPreVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ppContainer, @NonNull TextView ppCurrent,
      @NonNull ImageView ppFullscreen, @NonNull LinearLayout ppLayoutBottom,
      @NonNull FrameLayout ppLayoutError, @NonNull ImageView ppLayoutTop,
      @NonNull ProgressBar ppLoading, @NonNull ImageView ppPlayBottom,
      @NonNull SeekBar ppProgress, @NonNull View ppShadeAll, @NonNull ImageView ppStart,
      @NonNull FrameLayout ppSurfaceContainer, @NonNull PPImageView ppThumb,
      @NonNull ImageView ppTopBack, @NonNull TextView ppTotal) {
    this.rootView = rootView;
    this.ppContainer = ppContainer;
    this.ppCurrent = ppCurrent;
    this.ppFullscreen = ppFullscreen;
    this.ppLayoutBottom = ppLayoutBottom;
    this.ppLayoutError = ppLayoutError;
    this.ppLayoutTop = ppLayoutTop;
    this.ppLoading = ppLoading;
    this.ppPlayBottom = ppPlayBottom;
    this.ppProgress = ppProgress;
    this.ppShadeAll = ppShadeAll;
    this.ppStart = ppStart;
    this.ppSurfaceContainer = ppSurfaceContainer;
    this.ppThumb = ppThumb;
    this.ppTopBack = ppTopBack;
    this.ppTotal = ppTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no layout params until a caller adds
    // the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so the returned View is the layout root rather
    // than parent, and bind always receives that root.
    View root = inflater.inflate(R.layout.item_pre_video, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting before any lookup means a root that is not a RelativeLayout fails with
      // ClassCastException before any ID is checked. The root is not found by ID because
      // findChildViewById searches only the root's children and their subtrees.
      RelativeLayout ppContainer = (RelativeLayout) rootView;

      // The generic lookup result is cast to the declared type at assignment, so a view with the
      // right ID but the wrong class throws ClassCastException instead of taking the missing-ID
      // path.
      id = R.id.pp_current;
      TextView ppCurrent = ViewBindings.findChildViewById(rootView, id);
      if (ppCurrent == null) {
        break missingId;
      }

      id = R.id.pp_fullscreen;
      ImageView ppFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ppFullscreen == null) {
        break missingId;
      }

      id = R.id.pp_layout_bottom;
      LinearLayout ppLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (ppLayoutBottom == null) {
        break missingId;
      }

      id = R.id.pp_layout_error;
      FrameLayout ppLayoutError = ViewBindings.findChildViewById(rootView, id);
      if (ppLayoutError == null) {
        break missingId;
      }

      id = R.id.pp_layout_top;
      ImageView ppLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (ppLayoutTop == null) {
        break missingId;
      }

      id = R.id.pp_loading;
      ProgressBar ppLoading = ViewBindings.findChildViewById(rootView, id);
      if (ppLoading == null) {
        break missingId;
      }

      id = R.id.pp_play_bottom;
      ImageView ppPlayBottom = ViewBindings.findChildViewById(rootView, id);
      if (ppPlayBottom == null) {
        break missingId;
      }

      id = R.id.pp_progress;
      SeekBar ppProgress = ViewBindings.findChildViewById(rootView, id);
      if (ppProgress == null) {
        break missingId;
      }

      id = R.id.pp_shade_all;
      View ppShadeAll = ViewBindings.findChildViewById(rootView, id);
      if (ppShadeAll == null) {
        break missingId;
      }

      id = R.id.pp_start;
      ImageView ppStart = ViewBindings.findChildViewById(rootView, id);
      if (ppStart == null) {
        break missingId;
      }

      id = R.id.pp_surface_container;
      FrameLayout ppSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (ppSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.pp_thumb;
      PPImageView ppThumb = ViewBindings.findChildViewById(rootView, id);
      if (ppThumb == null) {
        break missingId;
      }

      id = R.id.pp_top_back;
      ImageView ppTopBack = ViewBindings.findChildViewById(rootView, id);
      if (ppTopBack == null) {
        break missingId;
      }

      id = R.id.pp_total;
      TextView ppTotal = ViewBindings.findChildViewById(rootView, id);
      if (ppTotal == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as ppContainer, so both fields hold the same
      // instance.
      return new ItemPreVideoBinding((RelativeLayout) rootView, ppContainer, ppCurrent,
          ppFullscreen, ppLayoutBottom, ppLayoutError, ppLayoutTop, ppLoading, ppPlayBottom,
          ppProgress, ppShadeAll, ppStart, ppSurfaceContainer, ppThumb, ppTopBack, ppTotal);
    }
    // getResourceName gives the "package:type/entry" form, such as "com.belvaren.zqzx:id/pp_total".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent ID reaches the message. For example, if both pp_loading and pp_total
    // are missing, checking stops at pp_loading, and pp_total is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
