/*
 * Gives typed access to the views of layout R.layout.aa: a ConstraintLayout root with two
 * name/value TextView pairs, prev and next ConstraintLayouts, and several spacer Views. Both
 * inflate overloads build the tree and pass it to bind. bind finds each required child by id and
 * calls the private constructor only when all ten were found. Callers then use getRoot and the
 * public final fields.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ShareNewsFlashCnstockPosterBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the supplied root to that type; it is reachable
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final ConstraintLayout next;

  @NonNull
  public final View nextSpace;

  @NonNull
  public final View placeholder;

  @NonNull
  public final ConstraintLayout prev;

  @NonNull
  public final View prevSpace;

  @NonNull
  public final View space;

  @NonNull
  public final TextView value1;

  @NonNull
  public final TextView value2;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check there.
   */
  private ShareNewsFlashCnstockPosterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView name1, @NonNull TextView name2, @NonNull ConstraintLayout next,
      @NonNull View nextSpace, @NonNull View placeholder, @NonNull ConstraintLayout prev,
      @NonNull View prevSpace, @NonNull View space, @NonNull TextView value1,
      @NonNull TextView value2) {
    this.rootView = rootView;
    this.name1 = name1;
    this.name2 = name2;
    this.next = next;
    this.nextSpace = nextSpace;
    this.placeholder = placeholder;
    this.prev = prev;
    this.prevSpace = prevSpace;
    this.space = space;
    this.value1 = value1;
    this.value2 = value2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareNewsFlashCnstockPosterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareNewsFlashCnstockPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params; attaching happens
    // separately below, and parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.aa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareNewsFlashCnstockPosterBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    // Breaking out of this labeled block leaves id holding the id of the failed lookup, so the
    // error names exactly that view; lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.Bf;
      TextView name1 = ViewBindings.findChildViewById(rootView, id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.Cf;
      TextView name2 = ViewBindings.findChildViewById(rootView, id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.Mf;
      ConstraintLayout next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.Nf;
      View nextSpace = ViewBindings.findChildViewById(rootView, id);
      if (nextSpace == null) {
        break missingId;
      }

      id = R.id.Mg;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.Mh;
      ConstraintLayout prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.Nh;
      View prevSpace = ViewBindings.findChildViewById(rootView, id);
      if (prevSpace == null) {
        break missingId;
      }

      id = R.id.zk;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.Vr;
      TextView value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = R.id.Wr;
      TextView value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ShareNewsFlashCnstockPosterBinding((ConstraintLayout) rootView, name1, name2, next,
          nextSpace, placeholder, prev, prevSpace, space, value1, value2);
    }
    // Example: if the R.id.Mf lookup returns null, id still equals R.id.Mf, its full name in
    // package:type/entry form goes into the message, and the lookups after it are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
