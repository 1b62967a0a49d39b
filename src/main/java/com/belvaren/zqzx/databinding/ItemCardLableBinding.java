/*
 * Binds the item_card_lable layout, a LinearLayout row, to typed fields for its two ShapeView
 * points and three TextViews. inflate builds the tree and passes it to bind, which checks each of
 * the five children by id in declaration order. It either returns the filled holder or throws,
 * naming the first missing id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeView;

import com.belvaren.zqzx.R;

public final class ItemCardLableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeView firstPoint;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final ShapeView secondPoint;

  @NonNull
  public final TextView tagName;

  @NonNull
  public final TextView time;

  private ItemCardLableBinding(@NonNull LinearLayout rootView, @NonNull ShapeView firstPoint,
      @NonNull TextView labelName, @NonNull ShapeView secondPoint, @NonNull TextView tagName,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.firstPoint = firstPoint;
    this.labelName = labelName;
    this.secondPoint = secondPoint;
    this.tagName = tagName;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardLableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardLableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater size the root from
    // parent's layout params without adding it. The addView below then runs only on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_card_lable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardLableBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    // The labeled block lets every failed lookup share one exit: a break skips the return and
    // lands on the throw below.
    missingId: {
      id = R.id.first_point;
      ShapeView firstPoint = ViewBindings.findChildViewById(rootView, id);
      if (firstPoint == null) {
        break missingId;
      }

      id = R.id.label_name;
      TextView labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.second_point;
      ShapeView secondPoint = ViewBindings.findChildViewById(rootView, id);
      if (secondPoint == null) {
        break missingId;
      }

      id = R.id.tag_name;
      TextView tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException before the holder is built.
      return new ItemCardLableBinding((LinearLayout) rootView, firstPoint, labelName, secondPoint,
          tagName, time);
    }
    // getResourceName turns the numeric id into its package:type/entry form; for example, a
    // missing time view gives a message ending in the resource name for R.id.time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
