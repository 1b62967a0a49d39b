/*
 * Binds the item_player_bottom_live layout, the bottom-bar variant that adds a live flag text and
 * a danmaku switch icon to the shared playback controls under a LinearLayout root. inflate creates
 * the view tree from the layout and hands it to bind, while bind alone can wrap a tree inflated
 * elsewhere. bind resolves seven children by id in a fixed order and reuses the root as
 * pp_layout_bottom. It returns a binding only when all seven exist; otherwise it throws a
 * NullPointerException carrying the missing view's resource name.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemPlayerBottomLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ppCurrent;

  @NonNull
  public final TextView ppFlagLive;

  @NonNull
  public final ImageView ppFullscreen;

  @NonNull
  public final LinearLayout ppLayoutBottom;

  @NonNull
  public final ImageView ppPlayBottom;

  @NonNull
  public final SeekBar ppProgress;

  @NonNull
  public final ImageView ppSwitchDanmaku;

  @NonNull
  public final TextView ppTotal;

  private ItemPlayerBottomLiveBinding(@NonNull LinearLayout rootView, @NonNull TextView ppCurrent,
      @NonNull TextView ppFlagLive, @NonNull ImageView ppFullscreen,
      @NonNull LinearLayout ppLayoutBottom, @NonNull ImageView ppPlayBottom,
      @NonNull SeekBar ppProgress, @NonNull ImageView ppSwitchDanmaku, @NonNull TextView ppTotal) {
    this.rootView = rootView;
    this.ppCurrent = ppCurrent;
    this.ppFlagLive = ppFlagLive;
    this.ppFullscreen = ppFullscreen;
    this.ppLayoutBottom = ppLayoutBottom;
    this.ppPlayBottom = ppPlayBottom;
    this.ppProgress = ppProgress;
    this.ppSwitchDanmaku = ppSwitchDanmaku;
    this.ppTotal = ppTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerBottomLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerBottomLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, and the root is added by hand
    // afterwards. A caller passing attachToParent as true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_player_bottom_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerBottomLiveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.pp_current;
      TextView ppCurrent = ViewBindings.findChildViewById(rootView, id);
      if (ppCurrent == null) {
        break missingId;
      }

      // pp_flag_live and pp_switch_danmaku are checked like every other child, so a live layout
      // missing either one cannot be bound even if all shared controls are present.
      id = R.id.pp_flag_live;
      TextView ppFlagLive = ViewBindings.findChildViewById(rootView, id);
      if (ppFlagLive == null) {
        break missingId;
      }

      id = R.id.pp_fullscreen;
      ImageView ppFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ppFullscreen == null) {
        break missingId;
      }

      LinearLayout ppLayoutBottom = (LinearLayout) rootView;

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

      id = R.id.pp_switch_danmaku;
      ImageView ppSwitchDanmaku = ViewBindings.findChildViewById(rootView, id);
      if (ppSwitchDanmaku == null) {
        break missingId;
      }

      id = R.id.pp_total;
      TextView ppTotal = ViewBindings.findChildViewById(rootView, id);
      if (ppTotal == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as ppLayoutBottom, so both
      // references point at the same LinearLayout.
      return new ItemPlayerBottomLiveBinding((LinearLayout) rootView, ppCurrent, ppFlagLive,
          ppFullscreen, ppLayoutBottom, ppPlayBottom, ppProgress, ppSwitchDanmaku, ppTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
