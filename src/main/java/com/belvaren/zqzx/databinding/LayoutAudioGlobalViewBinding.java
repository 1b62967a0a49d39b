/*
 * Binds the layout_audio_global_view layout, exposing its LinearLayout root and seven children
 * through typed fields. inflate produces the tree and passes its root to bind. bind finds the
 * seven ids in declaration order and throws on the first missing one. The binding is created only
 * when all seven are present.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout layout_audio_global_view.
 */
public final class LayoutAudioGlobalViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audioSpeed;

  /**
   * btNext and btStart are typed only as View, so callers needing a subclass API must cast them
   * themselves.
   */
  @NonNull
  public final View btNext;

  @NonNull
  public final View btStart;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ProgressBar loading;

  private LayoutAudioGlobalViewBinding(@NonNull LinearLayout rootView, @NonNull TextView audioSpeed, @NonNull View btNext, @NonNull View btStart, @NonNull ImageView ivClose, @NonNull ImageView ivCover, @NonNull LinearLayout llContainer, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.audioSpeed = audioSpeed;
    this.btNext = btNext;
    this.btStart = btStart;
    this.ivClose = ivClose;
    this.ivCover = ivCover;
    this.llContainer = llContainer;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioGlobalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioGlobalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; parent is optional unless
    // attachToParent is true, in which case it receives addView.
    View root = inflater.inflate(R.layout.layout_audio_global_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioGlobalViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on a break, it names the view that failed; with
    // ll_container absent the message names ll_container even if loading is also missing, as it is
    // checked earlier.
    missingId: {
      id = R.id.audio_speed;
      TextView audioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (audioSpeed == null) {
        break missingId;
      }

      id = R.id.bt_next;
      View btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_start;
      View btStart = ViewBindings.findChildViewById(rootView, id);
      if (btStart == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout; any other root class throws ClassCastException after
      // the lookups pass.
      return new LayoutAudioGlobalViewBinding((LinearLayout) rootView, audioSpeed, btNext, btStart, ivClose, ivCover, llContainer, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
