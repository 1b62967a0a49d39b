/*
 * Binds layout R.layout.za, whose RelativeLayout root holds two ProgressBars, two plain Views, a
 * start ImageView, a surface FrameLayout and a PPImageView. It has no DanmakuView, and it adds
 * ppShade33 under R.id.Ah next to ppShadeAll. inflate builds the tree, and bind checks each id in
 * turn before calling the constructor. A missing id ends in a NullPointerException that names it.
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

public final class VideoNextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView: bind assigns the cast root here rather than searching
   * for a child.
   */
  @NonNull
  public final RelativeLayout ppContainer;

  @NonNull
  public final ProgressBar ppLoading;

  @NonNull
  public final ProgressBar ppProgressMini;

  @NonNull
  public final View ppShade33;

  @NonNull
  public final View ppShadeAll;

  @NonNull
  public final ImageView ppStart;

  @NonNull
  public final FrameLayout ppSurfaceContainer;

  @NonNull
  public final PPImageView ppThumb;

  private VideoNextBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout ppContainer,
      @NonNull ProgressBar ppLoading, @NonNull ProgressBar ppProgressMini,
      @NonNull View ppShade33, @NonNull View ppShadeAll, @NonNull ImageView ppStart,
      @NonNull FrameLayout ppSurfaceContainer, @NonNull PPImageView ppThumb) {
    this.rootView = rootView;
    this.ppContainer = ppContainer;
    this.ppLoading = ppLoading;
    this.ppProgressMini = ppProgressMini;
    this.ppShade33 = ppShade33;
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
  public static VideoNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after inflation, so attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.za, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoNextBinding bind(@NonNull View rootView) {
    int id;
    // The root cast comes first, so a layout whose root is not a RelativeLayout fails before any
    // id is checked.
    missingId: {
      RelativeLayout ppContainer = (RelativeLayout) rootView;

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

      id = R.id.Ah;
      // ppShade33 and ppShadeAll are both plain Views, so any view class under R.id.Ah and R.id.Bh
      // passes the cast.
      View ppShade33 = ViewBindings.findChildViewById(rootView, id);
      if (ppShade33 == null) {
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

      // Reached only after all seven lookups returned non-null, which is what allows every field
      // to be marked NonNull.
      return new VideoNextBinding((RelativeLayout) rootView, ppContainer, ppLoading,
          ppProgressMini, ppShade33, ppShadeAll, ppStart, ppSurfaceContainer, ppThumb);
    }
    // Uses the id from the last failed lookup, for example R.id.Eh when ppSurfaceContainer was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
