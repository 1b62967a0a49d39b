/*
 * Binds the dialog_discard_feedback_tip layout, which adds a close image to the ask_name, cancel
 * and ok texts. Views reach the fields only through bind. bind is called either by the inflate
 * overloads after inflating this layout or by callers that already hold its root. It checks the
 * four children in order, throws for the first missing one, and otherwise wraps them with the root
 * cast to DialogGrayFragment.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

public final class DialogDiscardFeedbackTipBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final TextView askName;

  @NonNull
  public final TextView cancel;

  /**
   * This is the only field typed as ImageView; the other three are TextView.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView ok;

  private DialogDiscardFeedbackTipBinding(@NonNull DialogGrayFragment rootView,
      @NonNull TextView askName, @NonNull TextView cancel, @NonNull ImageView close,
      @NonNull TextView ok) {
    this.rootView = rootView;
    this.askName = askName;
    this.cancel = cancel;
    this.close = close;
    this.ok = ok;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiscardFeedbackTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiscardFeedbackTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater generate matching layout params for the root even when
    // nothing is attached.
    View root = inflater.inflate(R.layout.dialog_discard_feedback_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiscardFeedbackTipBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.ask_name;
      TextView askName = ViewBindings.findChildViewById(rootView, id);
      if (askName == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // If ask_name and cancel were found but close is missing, the break below sends control to
      // the error path with id still set to R.id.close.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The cast ties this binding to layouts whose root is a DialogGrayFragment.
      return new DialogDiscardFeedbackTipBinding((DialogGrayFragment) rootView, askName, cancel,
          close, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
