/*
 * Wraps the item_player_bottom_card layout, a LinearLayout root holding three image views, two
 * text views and a seek bar, so callers get typed references instead of repeated lookups. Callers
 * get an instance from either inflate overload, or from bind on a view they already have. All
 * three paths end in bind, which resolves each child by id and only then calls the private
 * constructor. Every public field is final and set once, so a binding stays tied to the one view
 * tree it was built from.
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

public final class ItemPlayerBottomCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icSound;

  @NonNull
  public final TextView ppCurrent;

  @NonNull
  public final ImageView ppFullscreen;

  @NonNull
  public final LinearLayout ppLayoutBottom;

  @NonNull
  public final ImageView ppPlayBottom;

  @NonNull
  public final SeekBar ppProgress;

  @NonNull
  public final TextView ppTotal;

  private ItemPlayerBottomCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView icSound,
      @NonNull TextView ppCurrent, @NonNull ImageView ppFullscreen,
      @NonNull LinearLayout ppLayoutBottom, @NonNull ImageView ppPlayBottom,
      @NonNull SeekBar ppProgress, @NonNull TextView ppTotal) {
    this.rootView = rootView;
    this.icSound = icSound;
    this.ppCurrent = ppCurrent;
    this.ppFullscreen = ppFullscreen;
    this.ppLayoutBottom = ppLayoutBottom;
    this.ppPlayBottom = ppPlayBottom;
    this.ppProgress = ppProgress;
    this.ppTotal = ppTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerBottomCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerBottomCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params without adding it. The addView below does the adding, so the root comes back
    // attached or detached as the caller asked.
    View root = inflater.inflate(R.layout.item_player_bottom_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerBottomCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ic_sound;
      ImageView icSound = ViewBindings.findChildViewById(rootView, id);
      if (icSound == null) {
        break missingId;
      }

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

      // The bottom layout is the root itself rather than a child, so no lookup is needed and no id
      // can go missing here. A root that is not a LinearLayout fails this cast with
      // ClassCastException instead of the NullPointerException below.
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

      id = R.id.pp_total;
      TextView ppTotal = ViewBindings.findChildViewById(rootView, id);
      if (ppTotal == null) {
        break missingId;
      }

      return new ItemPlayerBottomCardBinding((LinearLayout) rootView, icSound, ppCurrent,
          ppFullscreen, ppLayoutBottom, ppPlayBottom, ppProgress, ppTotal);
    }
    // Example: if ic_sound and pp_current are found but pp_fullscreen is not, id still holds
    // R.id.pp_fullscreen, and the message carries the full resource name of pp_fullscreen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
