/*
 * Binds the video_live_top_play layout: a LinearLayout root with a back ImageView, a
 * PPVideoViewTiny player and a title TextView. inflate creates the layout and hands its root to
 * bind. bind looks up the three children and builds the binding, or otherwise throws with the
 * missing id's name. The root is exposed twice, through getRoot() and as layoutTopSmall.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bratetia.player.video.PPVideoViewTiny;

/**
 * The video live's small top bar (back, small player, title), into which the video moves while the hall and
 * comments are expanded.
 */
public final class VideoLiveTopPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, set in the constructor rather than found by id, so it is always
   * the root.
   */
  @NonNull
  public final LinearLayout layoutTopSmall;

  @NonNull
  public final ImageView topBackSmall;

  @NonNull
  public final PPVideoViewTiny topPlayerSmall;

  @NonNull
  public final TextView topTitleSmall;

  private VideoLiveTopPlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView topBackSmall,
      @NonNull PPVideoViewTiny topPlayerSmall, @NonNull TextView topTitleSmall) {
    this.rootView = rootView;
    // Aliasing the root here means bind needs no lookup for it, and showing or hiding
    // layoutTopSmall acts on the whole inflated layout.
    this.layoutTopSmall = rootView;
    this.topBackSmall = topBackSmall;
    this.topPlayerSmall = topPlayerSmall;
    this.topTitleSmall = topTitleSmall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoLiveTopPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLiveTopPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_live_top_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLiveTopPlayBinding bind(@NonNull View rootView) {
    int id;
    // Only the three children are checked; the root itself needs no check because it is the
    // argument.
    missingId: {
      id = R.id.top_back_small;
      ImageView topBackSmall = ViewBindings.findChildViewById(rootView, id);
      if (topBackSmall == null) {
        break missingId;
      }

      id = R.id.top_player_small;
      // A view under top_player_small that is not a PPVideoViewTiny fails at this assignment with
      // ClassCastException.
      PPVideoViewTiny topPlayerSmall = ViewBindings.findChildViewById(rootView, id);
      if (topPlayerSmall == null) {
        break missingId;
      }

      id = R.id.top_title_small;
      TextView topTitleSmall = ViewBindings.findChildViewById(rootView, id);
      if (topTitleSmall == null) {
        break missingId;
      }

      return new VideoLiveTopPlayBinding((LinearLayout) rootView, topBackSmall, topPlayerSmall, topTitleSmall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
