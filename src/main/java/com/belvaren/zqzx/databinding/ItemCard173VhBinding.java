/*
 * Binds a LinearLayout layout that contains five ShapeConstraintLayouts and six TextViews. Five of
 * the text views share a suffix with a container, and tvDesc is the sixth. bind looks up all
 * eleven by id, containers first and then text views. It returns the binding only when every view
 * is present, and otherwise throws a NullPointerException naming the first absent id. inflate
 * builds the view tree from its layout and delegates to bind.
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

import cn.bratetia.android.widget.shape.layout.ShapeConstraintLayout;

import com.belvaren.zqzx.R;

public final class ItemCard173VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The containers are ShapeConstraintLayout rather than androidx ConstraintLayout, so code that
   * styles or casts them must use that type.
   */
  @NonNull
  public final ShapeConstraintLayout clAlzs;

  @NonNull
  public final ShapeConstraintLayout clHdqz;

  @NonNull
  public final ShapeConstraintLayout clMk;

  @NonNull
  public final ShapeConstraintLayout clQcxd;

  @NonNull
  public final ShapeConstraintLayout clYxl;

  /**
   * Each of these text views has the same suffix as one container, and tvDesc is the only one
   * without a container counterpart.
   */
  @NonNull
  public final TextView tvAlzs;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvHdqz;

  @NonNull
  public final TextView tvMk;

  @NonNull
  public final TextView tvQcxd;

  @NonNull
  public final TextView tvYxl;

  /**
   * The constructor is private, so every instance comes from bind with all eleven views already
   * found. The five containers share a type and so do the six text views, so a reordered argument
   * in bind would compile and silently swap fields.
   */
  private ItemCard173VhBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeConstraintLayout clAlzs, @NonNull ShapeConstraintLayout clHdqz,
      @NonNull ShapeConstraintLayout clMk, @NonNull ShapeConstraintLayout clQcxd,
      @NonNull ShapeConstraintLayout clYxl, @NonNull TextView tvAlzs, @NonNull TextView tvDesc,
      @NonNull TextView tvHdqz, @NonNull TextView tvMk, @NonNull TextView tvQcxd,
      @NonNull TextView tvYxl) {
    this.rootView = rootView;
    this.clAlzs = clAlzs;
    this.clHdqz = clHdqz;
    this.clMk = clMk;
    this.clQcxd = clQcxd;
    this.clYxl = clYxl;
    this.tvAlzs = tvAlzs;
    this.tvDesc = tvDesc;
    this.tvHdqz = tvHdqz;
    this.tvMk = tvMk;
    this.tvQcxd = tvQcxd;
    this.tvYxl = tvYxl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard173VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard173VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, and the parent only supplies
    // layout params. When attachToParent is true the root is added here, and the parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.p4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard173VhBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out to report the missing id.
    int id;
    missingId: {
      id = R.id.G1;
      ShapeConstraintLayout clAlzs = ViewBindings.findChildViewById(rootView, id);
      if (clAlzs == null) {
        break missingId;
      }

      id = R.id.M1;
      ShapeConstraintLayout clHdqz = ViewBindings.findChildViewById(rootView, id);
      if (clHdqz == null) {
        break missingId;
      }

      id = R.id.Q1;
      ShapeConstraintLayout clMk = ViewBindings.findChildViewById(rootView, id);
      if (clMk == null) {
        break missingId;
      }

      id = R.id.R1;
      ShapeConstraintLayout clQcxd = ViewBindings.findChildViewById(rootView, id);
      if (clQcxd == null) {
        break missingId;
      }

      id = R.id.a2;
      ShapeConstraintLayout clYxl = ViewBindings.findChildViewById(rootView, id);
      if (clYxl == null) {
        break missingId;
      }

      // The text view lookups start only after all five containers are found, so a layout missing
      // both a container and a text view reports the container's id.
      id = R.id.ln;
      TextView tvAlzs = ViewBindings.findChildViewById(rootView, id);
      if (tvAlzs == null) {
        break missingId;
      }

      id = R.id.Pn;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.so;
      TextView tvHdqz = ViewBindings.findChildViewById(rootView, id);
      if (tvHdqz == null) {
        break missingId;
      }

      id = R.id.kp;
      TextView tvMk = ViewBindings.findChildViewById(rootView, id);
      if (tvMk == null) {
        break missingId;
      }

      id = R.id.Mp;
      TextView tvQcxd = ViewBindings.findChildViewById(rootView, id);
      if (tvQcxd == null) {
        break missingId;
      }

      id = R.id.cr;
      TextView tvYxl = ViewBindings.findChildViewById(rootView, id);
      if (tvYxl == null) {
        break missingId;
      }

      // Reaching this line means all eleven lookups succeeded. The cast needs a LinearLayout root,
      // otherwise it throws ClassCastException rather than the missing-id error.
      return new ItemCard173VhBinding((LinearLayout) rootView, clAlzs, clHdqz, clMk, clQcxd, clYxl,
          tvAlzs, tvDesc, tvHdqz, tvMk, tvQcxd, tvYxl);
    }
    // The message uses the resource name that getResourceName finds for the last id tried, not the
    // numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
