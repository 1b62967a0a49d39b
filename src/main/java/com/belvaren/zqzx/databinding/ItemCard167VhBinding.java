/*
 * Wraps one inflated card layout so callers reach its nine child views through typed final fields
 * instead of repeated id lookups. The inflate methods build the view tree from the layout resource
 * and pass it to bind; a caller holding an already inflated tree can call bind directly. bind
 * resolves every child in a fixed order and constructs the binding only when all nine are found,
 * otherwise it throws, so no instance ever exists with a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.PaperVideoViewCardChannel;
import com.belvaren.zqzx.widget.CardTitleView;

public final class ItemCard167VhBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind casts the root to
   * LinearLayout, so any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardTitleView cardTitle;

  @NonNull
  public final ConstraintLayout clVideo;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final View line0;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final ShapeTextView tvVideoTime;

  @NonNull
  public final PaperVideoViewCardChannel videoView;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private ItemCard167VhBinding(@NonNull LinearLayout rootView, @NonNull CardTitleView cardTitle,
      @NonNull ConstraintLayout clVideo, @NonNull ShapeableImageView ivImage,
      @NonNull ImageView ivPlayIcon, @NonNull View line0, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvDesc, @NonNull ShapeTextView tvVideoTime,
      @NonNull PaperVideoViewCardChannel videoView) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.clVideo = clVideo;
    this.ivImage = ivImage;
    this.ivPlayIcon = ivPlayIcon;
    this.line0 = line0;
    this.recyclerView = recyclerView;
    this.tvDesc = tvDesc;
    this.tvVideoTime = tvVideoTime;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard167VhBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached and its own layout attributes are not
    // turned into LayoutParams until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard167VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach: with true it would return the parent rather than
    // the layout root, and bind would then search the wrong view. A non-null parent still supplies
    // LayoutParams for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.f4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard167VhBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.k1;
      CardTitleView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.X1;
      ConstraintLayout clVideo = ViewBindings.findChildViewById(rootView, id);
      if (clVideo == null) {
        break missingId;
      }

      id = R.id.q9;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        // Example: if the k1 and X1 views resolve but no child has q9, id still holds R.id.q9 when
        // the block is left, so the exception names that view even if later ones are missing too.
        break missingId;
      }

      id = R.id.P9;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.Qb;
      View line0 = ViewBindings.findChildViewById(rootView, id);
      if (line0 == null) {
        break missingId;
      }

      id = R.id.Hi;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Pn;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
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

      // Reached only when all nine lookups returned non-null views.
      return new ItemCard167VhBinding((LinearLayout) rootView, cardTitle, clVideo, ivImage,
          ivPlayIcon, line0, recyclerView, tvDesc, tvVideoTime, videoView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
