/*
 * Creates the view binding for the fragment_map_select layout: a LinearLayout root holding a
 * cancel control, a divider view and three text entries. The inflate overloads build the tree and
 * pass it to bind. bind resolves the five ids in order and throws on the first one that is absent.
 * The private constructor is reached only after all five are found, so every field is non-null.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class FragmentMapSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView mShareBtnCancel;

  /**
   * Typed as plain View, so any view class placed under share_line satisfies the lookup.
   */
  @NonNull
  public final View shareLine;

  @NonNull
  public final TextView tvBaidu;

  @NonNull
  public final TextView tvGaode;

  @NonNull
  public final TextView tvTengxun;

  private FragmentMapSelectBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView mShareBtnCancel, @NonNull View shareLine,
      @NonNull TextView tvBaidu, @NonNull TextView tvGaode, @NonNull TextView tvTengxun) {
    this.rootView = rootView;
    this.mShareBtnCancel = mShareBtnCancel;
    this.shareLine = shareLine;
    this.tvBaidu = tvBaidu;
    this.tvGaode = tvGaode;
    this.tvTengxun = tvTengxun;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its LayoutParams without attaching it. The later addView requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_map_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up m_share_btn_cancel, share_line, tv_baidu, tv_gaode and tv_tengxun in that order. If
   * several are missing, only the earliest is reported.
   */
  @NonNull
  public static FragmentMapSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id,
    // which the code after the block turns into the error message.
    missingId: {
      id = R.id.m_share_btn_cancel;
      AppCompatTextView mShareBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (mShareBtnCancel == null) {
        break missingId;
      }

      id = R.id.share_line;
      View shareLine = ViewBindings.findChildViewById(rootView, id);
      if (shareLine == null) {
        break missingId;
      }

      id = R.id.tv_baidu;
      TextView tvBaidu = ViewBindings.findChildViewById(rootView, id);
      if (tvBaidu == null) {
        break missingId;
      }

      id = R.id.tv_gaode;
      TextView tvGaode = ViewBindings.findChildViewById(rootView, id);
      if (tvGaode == null) {
        break missingId;
      }

      id = R.id.tv_tengxun;
      TextView tvTengxun = ViewBindings.findChildViewById(rootView, id);
      if (tvTengxun == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup has succeeded. A missing
      // child is therefore reported before a wrong root type would surface as ClassCastException.
      return new FragmentMapSelectBinding((LinearLayout) rootView, mShareBtnCancel, shareLine,
          tvBaidu, tvGaode, tvTengxun);
    }
    // Resolves the failing id to its resource name, for example one ending in id/tv_gaode, so the
    // exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
