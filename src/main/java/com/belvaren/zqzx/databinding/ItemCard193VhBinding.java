/*
 * Holds the eight bound children of item_card_193_vh under its LinearLayout root: four
 * ConstraintLayouts and four TextViews. Callers get an instance from either inflate overload,
 * which builds the view tree and then calls bind, or call bind directly on a tree they already
 * have. bind resolves all eight ids and throws if any is absent.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_card_193_vh.
 */
public final class ItemCard193VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTwsc;

  @NonNull
  public final ConstraintLayout clXxgk;

  @NonNull
  public final ConstraintLayout clZhj;

  @NonNull
  public final ConstraintLayout clSc;

  @NonNull
  public final TextView tvXxgk;

  @NonNull
  public final TextView tvTwsc;

  @NonNull
  public final TextView tvZhtj;

  @NonNull
  public final TextView tvSc;

  /**
   * Argument order matters: the four ConstraintLayouts share a type, as do the four TextViews, so
   * a reordered call to this constructor would still compile but bind fields to the wrong views.
   */
  private ItemCard193VhBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clTwsc, @NonNull ConstraintLayout clXxgk, @NonNull ConstraintLayout clZhj, @NonNull ConstraintLayout clSc, @NonNull TextView tvXxgk, @NonNull TextView tvTwsc, @NonNull TextView tvZhtj, @NonNull TextView tvSc) {
    this.rootView = rootView;
    this.clTwsc = clTwsc;
    this.clXxgk = clXxgk;
    this.clZhj = clZhj;
    this.clSc = clSc;
    this.tvXxgk = tvXxgk;
    this.tvTwsc = tvTwsc;
    this.tvZhtj = tvZhtj;
    this.tvSc = tvSc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard193VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard193VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null, as when the single-argument overload calls this method; in that case the
    // inflated root gets no layout params from a parent.
    View root = inflater.inflate(R.layout.item_card_193_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard193VhBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id keeps the
    // value that failed. The lookups run in the order written here, so the view reported is the
    // first absent one in this sequence, not in field or layout order.
    missingId: {
      id = R.id.cl_twsc;
      ConstraintLayout clTwsc = ViewBindings.findChildViewById(rootView, id);
      if (clTwsc == null) {
        break missingId;
      }

      id = R.id.cl_xxgk;
      ConstraintLayout clXxgk = ViewBindings.findChildViewById(rootView, id);
      if (clXxgk == null) {
        break missingId;
      }

      id = R.id.cl_zhj;
      ConstraintLayout clZhj = ViewBindings.findChildViewById(rootView, id);
      if (clZhj == null) {
        break missingId;
      }

      id = R.id.cl_sc;
      ConstraintLayout clSc = ViewBindings.findChildViewById(rootView, id);
      if (clSc == null) {
        break missingId;
      }

      id = R.id.tv_xxgk;
      TextView tvXxgk = ViewBindings.findChildViewById(rootView, id);
      if (tvXxgk == null) {
        break missingId;
      }

      id = R.id.tv_twsc;
      TextView tvTwsc = ViewBindings.findChildViewById(rootView, id);
      if (tvTwsc == null) {
        break missingId;
      }

      id = R.id.tv_zhtj;
      TextView tvZhtj = ViewBindings.findChildViewById(rootView, id);
      if (tvZhtj == null) {
        break missingId;
      }

      id = R.id.tv_sc;
      TextView tvSc = ViewBindings.findChildViewById(rootView, id);
      if (tvSc == null) {
        break missingId;
      }

      return new ItemCard193VhBinding((LinearLayout) rootView, clTwsc, clXxgk, clZhj, clSc, tvXxgk, tvTwsc, tvZhtj, tvSc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException carries the full resource name, such as that of cl_zhj when
    // cl_twsc and cl_xxgk were found and cl_zhj was not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
