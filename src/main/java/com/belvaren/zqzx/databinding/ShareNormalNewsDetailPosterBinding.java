/*
 * Binds layout R.layout.ca, whose root is a LinearLayout, to seven fields: a
 * CustomRoundAngleImageView cover, a QR ImageView, a timeLine View, and ShareAlternateTextView and
 * ShareHanMediumTextView text views. inflate creates the tree detached, optionally attaches it,
 * and passes it to bind. bind looks up each child by id and builds the binding only when all of
 * them exist.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.CustomRoundAngleImageView;
import com.belvaren.zqzx.widget.text.ShareAlternateTextView;
import com.belvaren.zqzx.widget.text.ShareHanMediumTextView;

public final class ShareNormalNewsDetailPosterBinding implements ViewBinding {
  /**
   * Unlike the other share-poster bindings, the root here is a LinearLayout, so getRoot returns
   * that type and bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRoundAngleImageView ivCover;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final View timeLine;

  @NonNull
  public final ShareAlternateTextView tvDay;

  @NonNull
  public final ShareHanMediumTextView tvTitle;

  @NonNull
  public final ShareHanMediumTextView tvWeek;

  @NonNull
  public final ShareAlternateTextView tvYearMonth;

  /**
   * Private; bind calls it only after every lookup has returned a non-null view.
   */
  private ShareNormalNewsDetailPosterBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRoundAngleImageView ivCover, @NonNull ImageView ivQrCode,
      @NonNull View timeLine, @NonNull ShareAlternateTextView tvDay,
      @NonNull ShareHanMediumTextView tvTitle, @NonNull ShareHanMediumTextView tvWeek,
      @NonNull ShareAlternateTextView tvYearMonth) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivQrCode = ivQrCode;
    this.timeLine = timeLine;
    this.tvDay = tvDay;
    this.tvTitle = tvTitle;
    this.tvWeek = tvWeek;
    this.tvYearMonth = tvYearMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareNormalNewsDetailPosterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareNormalNewsDetailPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; when attachToParent is true, parent must be non-null
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.ca, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareNormalNewsDetailPosterBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    // The labeled block keeps the id of the current lookup in id, so the failure path can report
    // which of the seven children was missing.
    missingId: {
      id = R.id.Y8;
      CustomRoundAngleImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.U9;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.Wl;
      View timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      id = R.id.Mn;
      ShareAlternateTextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.Jq;
      ShareHanMediumTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.Wq;
      ShareHanMediumTextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      id = R.id.ar;
      ShareAlternateTextView tvYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvYearMonth == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast throws ClassCastException if the
      // inflated root is not a LinearLayout.
      return new ShareNormalNewsDetailPosterBinding((LinearLayout) rootView, ivCover, ivQrCode,
          timeLine, tvDay, tvTitle, tvWeek, tvYearMonth);
    }
    // Example: if tvWeek under R.id.Wq is absent, the first five lookups succeed, id stays
    // R.id.Wq, and its resource name ends the message; tvYearMonth is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
