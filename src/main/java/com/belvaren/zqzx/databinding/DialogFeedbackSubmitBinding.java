/*
 * Gives typed, non-null references to the views of the dialog_feedback_submit layout, so callers
 * do not need to look up ids themselves. Both inflate overloads produce the layout root and pass
 * it to bind. bind looks up eight ids in a fixed order and calls the private constructor only when
 * every lookup succeeds; otherwise it throws a NullPointerException that names the first missing
 * id. The layout root must be a DialogGrayFragment, because bind casts it to that type.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

/**
 * Instances come only from bind, so every public field is set and non-null for the life of the
 * binding.
 */
public final class DialogFeedbackSubmitBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final View buttonLine;

  @NonNull
  public final CircleProgressBar circleProgress;

  @NonNull
  public final TextView submitDoing;

  @NonNull
  public final TextView submitError;

  @NonNull
  public final ImageView submitIc;

  @NonNull
  public final LinearLayout submitSuccess;

  /**
   * Receives views that bind has already checked and does no checks of its own.
   */
  private DialogFeedbackSubmitBinding(@NonNull DialogGrayFragment rootView,
      @NonNull TextView button1, @NonNull TextView button2, @NonNull View buttonLine,
      @NonNull CircleProgressBar circleProgress, @NonNull TextView submitDoing,
      @NonNull TextView submitError, @NonNull ImageView submitIc,
      @NonNull LinearLayout submitSuccess) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.buttonLine = buttonLine;
    this.circleProgress = circleProgress;
    this.submitDoing = submitDoing;
    this.submitError = submitError;
    this.submitIc = submitIc;
    this.submitSuccess = submitSuccess;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent. Attaching is done separately below, so bind always receives the layout root rather
    // than parent.
    View root = inflater.inflate(R.layout.dialog_feedback_submit, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackSubmitBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run in declaration order. If button2 and submit_ic are both absent, id still
    // holds R.id.button2 when the block exits, so that is the name reported.
    missingId: {
      id = R.id.button1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button_line;
      View buttonLine = ViewBindings.findChildViewById(rootView, id);
      if (buttonLine == null) {
        break missingId;
      }

      id = R.id.circle_progress;
      CircleProgressBar circleProgress = ViewBindings.findChildViewById(rootView, id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.submit_doing;
      TextView submitDoing = ViewBindings.findChildViewById(rootView, id);
      if (submitDoing == null) {
        break missingId;
      }

      id = R.id.submit_error;
      TextView submitError = ViewBindings.findChildViewById(rootView, id);
      if (submitError == null) {
        break missingId;
      }

      id = R.id.submit_ic;
      ImageView submitIc = ViewBindings.findChildViewById(rootView, id);
      if (submitIc == null) {
        break missingId;
      }

      id = R.id.submit_success;
      LinearLayout submitSuccess = ViewBindings.findChildViewById(rootView, id);
      if (submitSuccess == null) {
        break missingId;
      }

      // This line runs only after all eight lookups succeed. The cast throws ClassCastException if
      // the root is any other View type.
      return new DialogFeedbackSubmitBinding((DialogGrayFragment) rootView, button1, button2,
          buttonLine, circleProgress, submitDoing, submitError, submitIc, submitSuccess);
    }
    // Converts the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
