/*
 * Binds the dialog_submit_feedback layout, exposing seven required children of its LinearLayout
 * root: TextViews, a ShapeableImageView, a ProgressBar, a plain retry View and a
 * LottieAnimationView. Both inflate overloads end in bind, which searches the IDs from cancel to
 * submit_lottie and builds the holder only when all are present, otherwise throwing with the name
 * of the first ID not found.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belvaren.zqzx.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for layout dialog_submit_feedback.
 */
public final class DialogSubmitFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView content;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressStr;

  /**
   * Typed as plain View, so any view class with the retry ID passes the lookup.
   */
  @NonNull
  public final View retry;

  /**
   * Typed as LottieAnimationView, so the submit_lottie view must be of that class or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView submitLottie;

  private DialogSubmitFeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull TextView content, @NonNull ShapeableImageView image, @NonNull ProgressBar progressBar, @NonNull TextView progressStr, @NonNull View retry, @NonNull LottieAnimationView submitLottie) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.content = content;
    this.image = image;
    this.progressBar = progressBar;
    this.progressStr = progressStr;
    this.retry = retry;
    this.submitLottie = submitLottie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubmitFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubmitFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and attached manually, so a true attachToParent with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_submit_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubmitFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each search so the error path can report the exact missing view;
    // with progress_str absent, the message names progress_str, and retry and submit_lottie are
    // never searched.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_str;
      TextView progressStr = ViewBindings.findChildViewById(rootView, id);
      if (progressStr == null) {
        break missingId;
      }

      id = R.id.retry;
      View retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.submit_lottie;
      LottieAnimationView submitLottie = ViewBindings.findChildViewById(rootView, id);
      if (submitLottie == null) {
        break missingId;
      }

      // All seven lookups succeeded here, so every field stored by the constructor is non-null.
      return new DialogSubmitFeedbackBinding((LinearLayout) rootView, cancel, content, image, progressBar, progressStr, retry, submitLottie);
    }
    // Concatenation with the resource name gives text such as "Missing required view with ID:
    // package:id/retry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
