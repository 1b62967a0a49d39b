/*
 * Gives typed access to the views of the bottom tag item layout. Either inflate method creates the
 * tree from the layout resource and passes its root to bind. bind resolves seven children by id,
 * one after another, and treats the root itself as tagContainer. Then it builds the immutable
 * binding. If any lookup returns null, the remaining lookups are skipped and a
 * NullPointerException carries the resource name of the first missing id. getRoot and tagContainer
 * therefore return the same LinearLayout.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belvaren.zqzx.R;

public final class ItemBottomTagVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView audioPlay;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout flAudioPlay;

  @NonNull
  public final ImageView ivAudio;

  /**
   * Not a separate child: it is the root view, so changes made through it apply to getRoot() as
   * well.
   */
  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final TextView smallCardNode;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTime;

  private ItemBottomTagVhBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView audioPlay, @NonNull ImageView close,
      @NonNull FrameLayout flAudioPlay, @NonNull ImageView ivAudio,
      @NonNull LinearLayout tagContainer, @NonNull TextView smallCardNode, @NonNull TextView tvTag,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.audioPlay = audioPlay;
    this.close = close;
    this.flAudioPlay = flAudioPlay;
    this.ivAudio = ivAudio;
    this.tagContainer = tagContainer;
    this.smallCardNode = smallCardNode;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomTagVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomTagVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the view is added to the parent at
    // most once, by the explicit addView below.
    View root = inflater.inflate(R.layout.item_bottom_tag_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomTagVhBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order. For example, if both close and tv_tag are absent, the error
    // names close because it is checked first.
    missingId: {
      id = R.id.audio_play;
      LottieAnimationView audioPlay = ViewBindings.findChildViewById(rootView, id);
      if (audioPlay == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fl_audio_play;
      FrameLayout flAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (flAudioPlay == null) {
        break missingId;
      }

      id = R.id.iv_audio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById does not match the root it is called
      // on. It throws ClassCastException if the root is another view type.
      LinearLayout tagContainer = (LinearLayout) rootView;

      id = R.id.small_card_node;
      TextView smallCardNode = ViewBindings.findChildViewById(rootView, id);
      if (smallCardNode == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemBottomTagVhBinding((LinearLayout) rootView, audioPlay, close, flAudioPlay,
          ivAudio, tagContainer, smallCardNode, tvTag, tvTime);
    }
    // Reached only through a break, when id is the id of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
