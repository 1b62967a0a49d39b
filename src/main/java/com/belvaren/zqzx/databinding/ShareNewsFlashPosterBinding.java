/*
 * Binds layout R.layout.ba, whose root is a ConstraintLayout, to seventeen public final fields:
 * image views, LinearLayouts, an AlignTextView, plain Views and TextViews. inflate builds the tree
 * without attaching it during inflation, optionally adds it to the parent, and hands it to bind.
 * bind resolves each child by id in declaration order and constructs the binding only if every one
 * is present. Otherwise it throws a NullPointerException that names the first missing child's
 * resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.text.AlignTextView;

public final class ShareNewsFlashPosterBinding implements ViewBinding {
  /**
   * The root must really be a ConstraintLayout, because bind casts it before storing it here;
   * getRoot returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bimage;

  @NonNull
  public final LinearLayout cnsParent;

  /**
   * Declared as the app's AlignTextView, so the view under R.id.f3 must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AlignTextView context;

  @NonNull
  public final View hspace;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imgHeadBg;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView logoPoster;

  @NonNull
  public final LinearLayout parentTime;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final ImageView qrLogo;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView touchLong;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView week;

  @NonNull
  public final TextView year;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private ShareNewsFlashPosterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bimage,
      @NonNull LinearLayout cnsParent, @NonNull AlignTextView context, @NonNull View hspace,
      @NonNull ImageView image, @NonNull ImageView imgHeadBg, @NonNull View line,
      @NonNull ImageView logo, @NonNull ImageView logoPoster,
      @NonNull LinearLayout parentTime, @NonNull ImageView qrCode, @NonNull ImageView qrLogo,
      @NonNull TextView time, @NonNull ImageView touchLong, @NonNull TextView txtTitle,
      @NonNull TextView week, @NonNull TextView year) {
    this.rootView = rootView;
    this.bimage = bimage;
    this.cnsParent = cnsParent;
    this.context = context;
    this.hspace = hspace;
    this.image = image;
    this.imgHeadBg = imgHeadBg;
    this.line = line;
    this.logo = logo;
    this.logoPoster = logoPoster;
    this.parentTime = parentTime;
    this.qrCode = qrCode;
    this.qrLogo = qrLogo;
    this.time = time;
    this.touchLong = touchLong;
    this.txtTitle = txtTitle;
    this.week = week;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareNewsFlashPosterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attachment; the caller adds getRoot to a
    // container later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareNewsFlashPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent still shapes the layout params.
    // attachToParent set with a null parent would fail at addView, so the two must be given
    // together.
    View root = inflater.inflate(R.layout.ba, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareNewsFlashPosterBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    // id is updated before each lookup, so a break from this labeled block carries the id of the
    // first child that was not found.
    missingId: {
      id = R.id.z0;
      ImageView bimage = ViewBindings.findChildViewById(rootView, id);
      if (bimage == null) {
        break missingId;
      }

      id = R.id.g2;
      LinearLayout cnsParent = ViewBindings.findChildViewById(rootView, id);
      if (cnsParent == null) {
        break missingId;
      }

      id = R.id.f3;
      AlignTextView context = ViewBindings.findChildViewById(rootView, id);
      if (context == null) {
        break missingId;
      }

      id = R.id.z6;
      View hspace = ViewBindings.findChildViewById(rootView, id);
      if (hspace == null) {
        break missingId;
      }

      id = R.id.g7;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.P7;
      ImageView imgHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (imgHeadBg == null) {
        break missingId;
      }

      // R.id.Pb is also looked up by ShareNormalNewsDetailPosterNewBinding; each lookup searches
      // only below the root passed to bind, so the two bindings do not see each other's views.
      id = R.id.Pb;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ie;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.je;
      ImageView logoPoster = ViewBindings.findChildViewById(rootView, id);
      if (logoPoster == null) {
        break missingId;
      }

      id = R.id.rg;
      LinearLayout parentTime = ViewBindings.findChildViewById(rootView, id);
      if (parentTime == null) {
        break missingId;
      }

      id = R.id.ki;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.li;
      ImageView qrLogo = ViewBindings.findChildViewById(rootView, id);
      if (qrLogo == null) {
        break missingId;
      }

      id = R.id.Ol;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.an;
      ImageView touchLong = ViewBindings.findChildViewById(rootView, id);
      if (touchLong == null) {
        break missingId;
      }

      id = R.id.or;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.ft;
      TextView week = ViewBindings.findChildViewById(rootView, id);
      if (week == null) {
        break missingId;
      }

      id = R.id.Ot;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Only reached once all seventeen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ShareNewsFlashPosterBinding((ConstraintLayout) rootView, bimage, cnsParent,
          context, hspace, image, imgHeadBg, line, logo, logoPoster, parentTime, qrCode, qrLogo,
          time, touchLong, txtTitle, week, year);
    }
    // Example: a layout without R.id.ki gets through the first ten lookups, breaks at qrCode, and
    // reports the name of R.id.ki, so qrLogo and later children are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
