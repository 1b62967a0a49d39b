/*
 * Wraps the inflated card layout R.layout.A4 in an object whose public final fields hold its child
 * views with their concrete types, so callers need no repeated lookups. Both inflate overloads end
 * in bind. bind finds each required child under the root by ID and then either builds the binding
 * through the private constructor or throws a NullPointerException naming the first ID it could
 * not find.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class ItemCard185Binding implements ViewBinding {
  /**
   * Root view of the layout, private and handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final ShapeTextView tvParticipate;

  @NonNull
  public final ShapeTextView tvState;

  @NonNull
  public final ShapeTextView tvTag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemCard185Binding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clContainer,
      @NonNull ShapeableImageView ivCover, @NonNull ShapeTextView tvParticipate,
      @NonNull ShapeTextView tvState, @NonNull ShapeTextView tvTag, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivCover = ivCover;
    this.tvParticipate = tvParticipate;
    this.tvState = tvState;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard185Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard185Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params that suit that parent, while
    // false keeps it detached. Attaching happens separately below, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.A4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard185Binding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id on the first missing
    // view in this order. If tvState is absent, id stays R.id.rq and tvTag is never looked up.
    missingId: {
      id = R.id.K1;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing matches. A match of the wrong type fails right here with ClassCastException.
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.Y8;
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.xp;
      ShapeTextView tvParticipate = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipate == null) {
        break missingId;
      }

      id = R.id.rq;
      ShapeTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.Dq;
      ShapeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.Fq;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.Jq;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemCard185Binding((LinearLayout) rootView, clContainer, ivCover, tvParticipate,
          tvState, tvTag, tvTime, tvTitle);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name of id for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
