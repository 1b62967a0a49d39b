/*
 * Binds the R.layout.W2 layout: a ConstraintLayout root holding a VerticalVideoView, a
 * SeekProgressBar, a LinearLayout and two TextViews. The two inflate overloads produce the view
 * tree and route it through bind. bind resolves the five children by id and returns an instance
 * only when all are present; otherwise it throws a NullPointerException naming the first absent
 * id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.verticalvideo.VerticalVideoView;
import com.belvaren.zqzx.widget.progress.SeekProgressBar;

public final class HomeVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekProgressBar seekBar;

  @NonNull
  public final LinearLayout timeRoot;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final VerticalVideoView videoView;

  /**
   * Parameters are matched by position only. tvCurrentTime and tvTotalTime share the type
   * TextView, so swapping them here or in bind would compile and show each time in the other's
   * view.
   */
  private HomeVideoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekProgressBar seekBar, @NonNull LinearLayout timeRoot,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime,
      @NonNull VerticalVideoView videoView) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.timeRoot = timeRoot;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. A true attachToParent with a null parent makes the next addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.W2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeVideoLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.Jj;
      // A view with id Jj that is not a SeekProgressBar makes this assignment throw
      // ClassCastException rather than reach the null check.
      SeekProgressBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.Vl;
      LinearLayout timeRoot = ViewBindings.findChildViewById(rootView, id);
      if (timeRoot == null) {
        break missingId;
      }

      id = R.id.Kn;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.Lq;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.cs;
      VerticalVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast unchecked to ConstraintLayout, so bind on any other root type fails here,
      // after every child was found.
      return new HomeVideoLayoutBinding((ConstraintLayout) rootView, seekBar, timeRoot,
          tvCurrentTime, tvTotalTime, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
