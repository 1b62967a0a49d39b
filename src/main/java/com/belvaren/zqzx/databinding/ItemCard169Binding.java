/*
 * Binds a card whose ConstraintLayout root holds a cover image, a tag, an entry row, a separator
 * and five numbered rows, each made of an icon, a name and a time view. inflate builds the tree
 * and hands it to bind, which resolves all twenty-one children in a fixed order. Construction
 * happens only after every lookup succeeds; the first missing view stops the process with an
 * exception naming its id, so a returned binding never holds a null field.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;
import cn.bratetia.android.widget.shape.view.ShapeView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class ItemCard169Binding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted bindings, this one requires a ConstraintLayout root, enforced
   * by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a constraint helper, but it is still a View with an id, so it is looked up and
   * null-checked like the visible children.
   */
  @NonNull
  public final Barrier barrierContentBottom;

  /**
   * A nested ConstraintLayout, separate from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ShapeableImageView cover;

  /**
   * icon1 to icon5, name1 to name5 and time1 to time5 are separate fields with no array grouping
   * them, so code that fills rows by index must map each number to its three fields itself.
   */
  @NonNull
  public final ShapeTextView icon1;

  @NonNull
  public final ShapeTextView icon2;

  @NonNull
  public final ShapeTextView icon3;

  @NonNull
  public final ShapeTextView icon4;

  @NonNull
  public final ShapeTextView icon5;

  @NonNull
  public final ShapeView line;

  @NonNull
  public final LinearLayout llEnterSubject;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView name3;

  @NonNull
  public final TextView name4;

  @NonNull
  public final TextView name5;

  @NonNull
  public final TextView time1;

  @NonNull
  public final TextView time2;

  @NonNull
  public final TextView time3;

  @NonNull
  public final TextView time4;

  @NonNull
  public final TextView time5;

  @NonNull
  public final ShapeTextView tvTag;

  /**
   * Twenty-two positional parameters in the same order as the lookups in bind; many share a type,
   * so swapping two of them, such as name2 and name3, would still compile and silently bind the
   * wrong views.
   */
  private ItemCard169Binding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierContentBottom, @NonNull ConstraintLayout container,
      @NonNull ShapeableImageView cover, @NonNull ShapeTextView icon1, @NonNull ShapeTextView icon2,
      @NonNull ShapeTextView icon3, @NonNull ShapeTextView icon4, @NonNull ShapeTextView icon5,
      @NonNull ShapeView line, @NonNull LinearLayout llEnterSubject, @NonNull TextView name1,
      @NonNull TextView name2, @NonNull TextView name3, @NonNull TextView name4,
      @NonNull TextView name5, @NonNull TextView time1, @NonNull TextView time2,
      @NonNull TextView time3, @NonNull TextView time4, @NonNull TextView time5,
      @NonNull ShapeTextView tvTag) {
    this.rootView = rootView;
    this.barrierContentBottom = barrierContentBottom;
    this.container = container;
    this.cover = cover;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.line = line;
    this.llEnterSubject = llEnterSubject;
    this.name1 = name1;
    this.name2 = name2;
    this.name3 = name3;
    this.name4 = name4;
    this.name5 = name5;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
    this.time4 = time4;
    this.time5 = time5;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type so callers can use it without casting.
    return rootView;
  }

  @NonNull
  public static ItemCard169Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard169Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned and bound; a given parent only
    // contributes LayoutParams, and the add to it happens afterwards.
    View root = inflater.inflate(R.layout.j4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard169Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.m0;
      Barrier barrierContentBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierContentBottom == null) {
        break missingId;
      }

      // Searches all descendants of the root, so this nested container is found even though its
      // own children are looked up separately below.
      id = R.id.Z2;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.l3;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The five icon lookups run in row order; if icon3 is the first missing view, icon1 and
      // icon2 have been found but the exception names H6.
      id = R.id.F6;
      ShapeTextView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.G6;
      ShapeTextView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.H6;
      ShapeTextView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.I6;
      ShapeTextView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.J6;
      ShapeTextView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      // R.id.Pb is a plain View in ItemCard168ChildChildVhBinding; here the result is assigned to
      // a ShapeView, so this layout's element with that id must be one, or the assignment throws a
      // ClassCastException.
      id = R.id.Pb;
      ShapeView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.Pc;
      LinearLayout llEnterSubject = ViewBindings.findChildViewById(rootView, id);
      if (llEnterSubject == null) {
        break missingId;
      }

      // Names follow the icons; a layout missing both an icon and a name reports only the icon,
      // because it is checked earlier.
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

      id = R.id.Df;
      TextView name3 = ViewBindings.findChildViewById(rootView, id);
      if (name3 == null) {
        break missingId;
      }

      id = R.id.Ef;
      TextView name4 = ViewBindings.findChildViewById(rootView, id);
      if (name4 == null) {
        break missingId;
      }

      id = R.id.Ff;
      TextView name5 = ViewBindings.findChildViewById(rootView, id);
      if (name5 == null) {
        break missingId;
      }

      // The time views are checked after all five names, so a missing time is reported only when
      // every name was found.
      id = R.id.Pl;
      TextView time1 = ViewBindings.findChildViewById(rootView, id);
      if (time1 == null) {
        break missingId;
      }

      id = R.id.Ql;
      TextView time2 = ViewBindings.findChildViewById(rootView, id);
      if (time2 == null) {
        break missingId;
      }

      id = R.id.Rl;
      TextView time3 = ViewBindings.findChildViewById(rootView, id);
      if (time3 == null) {
        break missingId;
      }

      id = R.id.Sl;
      TextView time4 = ViewBindings.findChildViewById(rootView, id);
      if (time4 == null) {
        break missingId;
      }

      id = R.id.Tl;
      TextView time5 = ViewBindings.findChildViewById(rootView, id);
      if (time5 == null) {
        break missingId;
      }

      // Checked last: a layout missing only this view runs all twenty earlier lookups before the
      // exception is thrown.
      id = R.id.Dq;
      ShapeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly, since the compiler
      // cannot catch swaps among same-typed views.
      return new ItemCard169Binding((ConstraintLayout) rootView, barrierContentBottom, container,
          cover, icon1, icon2, icon3, icon4, icon5, line, llEnterSubject, name1, name2, name3, name4,
          name5, time1, time2, time3, time4, time5, tvTag);
    }
    // id holds the id of the first lookup that returned null, turned into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
