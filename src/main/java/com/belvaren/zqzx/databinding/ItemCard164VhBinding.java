/*
 * Binds a LinearLayout root to a video item: a ShapeFrameLayout, an included bottom section, a
 * play ImageView, a line view, a title TextView, a ShapeTextView and a PaperVideoViewCardChannel.
 * inflate creates the tree from R.layout.c4 and bind resolves all seven ids in a fixed order. The
 * included section is wrapped in its own ItemBottomTagVhBinding during that pass. A binding exists
 * only if every lookup succeeded; otherwise bind throws a NullPointerException naming the first id
 * not found.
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

import cn.bratetia.android.widget.shape.layout.ShapeFrameLayout;
import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.PaperVideoViewCardChannel;

public final class ItemCard164VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeFrameLayout flMask;

  /**
   * A nested binding, built from the included root inside bind, rather than a view.
   */
  @NonNull
  public final ItemBottomTagVhBinding includedBottom;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ShapeTextView tvVideoTime;

  /**
   * Uses R.id.cs, the same id the 160 child binding uses for its SmallVideoViewCardChannel, but it
   * is typed here as PaperVideoViewCardChannel.
   */
  @NonNull
  public final PaperVideoViewCardChannel videoView;

  private ItemCard164VhBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeFrameLayout flMask, @NonNull ItemBottomTagVhBinding includedBottom,
      @NonNull ImageView ivPlayIcon, @NonNull View line, @NonNull TextView tvTitle,
      @NonNull ShapeTextView tvVideoTime, @NonNull PaperVideoViewCardChannel videoView) {
    this.rootView = rootView;
    this.flMask = flMask;
    this.includedBottom = includedBottom;
    this.ivPlayIcon = ivPlayIcon;
    this.line = line;
    this.tvTitle = tvTitle;
    this.tvVideoTime = tvVideoTime;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard164VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called with attach set to false, so parent only shapes the layout params. The
   * explicit addView that follows needs parent to be non-null when attachToParent is true.
   */
  @NonNull
  public static ItemCard164VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.c4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard164VhBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run from R.id.U4 to R.id.cs. For example, if everything up to R.id.Vq is found but
    // R.id.cs is not, id is R.id.cs when the message is built.
    missingId: {
      id = R.id.U4;
      ShapeFrameLayout flMask = ViewBindings.findChildViewById(rootView, id);
      if (flMask == null) {
        break missingId;
      }

      id = R.id.X7;
      View includedBottom = ViewBindings.findChildViewById(rootView, id);
      if (includedBottom == null) {
        break missingId;
      }
      // The nested bind runs between the lookups for R.id.X7 and R.id.P9. An exception from it
      // leaves this method before the remaining ids are searched.
      ItemBottomTagVhBinding binding_includedBottom = ItemBottomTagVhBinding.bind(includedBottom);

      id = R.id.P9;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.Pb;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.Jq;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.Vq;
      ShapeTextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      id = R.id.cs;
      PaperVideoViewCardChannel videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout, otherwise a ClassCastException is
      // raised.
      return new ItemCard164VhBinding((LinearLayout) rootView, flMask, binding_includedBottom,
          ivPlayIcon, line, tvTitle, tvVideoTime, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
