/*
 * Exposes the seven views of dialog_fragment_share_poster_card as typed fields, with a
 * DialogGrayFragment as root and a ViewPager2, a ProgressBar and a RecyclerView among the
 * children. Both inflate overloads pass the layout root to bind. bind resolves six child ids in a
 * fixed order and calls the private constructor only when all are present; otherwise it throws a
 * NullPointerException carrying the resource name of the first id that failed.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

/**
 * Because bind is the only caller of the constructor, any instance has all six child views
 * resolved.
 */
public final class DialogFragmentSharePosterCardBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final LinearLayout llBottomContainer;

  /**
   * Bound from m_layout_container; it is a separate view from llBottomContainer, which comes from
   * ll_bottom_container.
   */
  @NonNull
  public final FrameLayout mLayoutContainer;

  @NonNull
  public final AppCompatTextView mShareBtnCancel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvShareIcon;

  /**
   * Bound from view_pager2; it is typed as ViewPager2, so the view under that id must be one.
   */
  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Stores the references unchanged and relies on bind for the null checks.
   */
  private DialogFragmentSharePosterCardBinding(@NonNull DialogGrayFragment rootView,
      @NonNull LinearLayout llBottomContainer, @NonNull FrameLayout mLayoutContainer,
      @NonNull AppCompatTextView mShareBtnCancel, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvShareIcon, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.llBottomContainer = llBottomContainer;
    this.mLayoutContainer = mLayoutContainer;
    this.mShareBtnCancel = mShareBtnCancel;
    this.progressBar = progressBar;
    this.rvShareIcon = rvShareIcon;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSharePosterCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached, with no parent from which to take layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSharePosterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params for parent, and the
    // root itself is what bind receives.
    View root = inflater.inflate(R.layout.dialog_fragment_share_poster_card, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true reaches addView on null, so callers must
      // supply a parent in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSharePosterCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order of lookups fixes which id is reported. For example, if progress_bar and
    // view_pager2 are both missing, id still holds R.id.progress_bar at the break.
    missingId: {
      id = R.id.ll_bottom_container;
      LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.m_layout_container;
      FrameLayout mLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutContainer == null) {
        break missingId;
      }

      id = R.id.m_share_btn_cancel;
      AppCompatTextView mShareBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (mShareBtnCancel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_share_icon;
      RecyclerView rvShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (rvShareIcon == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Runs only when all six lookups have succeeded. The cast throws ClassCastException if the
      // root is not a DialogGrayFragment.
      return new DialogFragmentSharePosterCardBinding((DialogGrayFragment) rootView, llBottomContainer,
          mLayoutContainer, mShareBtnCancel, progressBar, rvShareIcon, viewPager2);
    }
    // Resolves the failing id to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
