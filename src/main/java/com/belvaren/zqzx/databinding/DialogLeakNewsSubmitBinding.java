/*
 * Binds eight required children of layout R.layout.O0 under a DialogGrayFragment root: three
 * TextViews, a separator View, a CircleProgressBar, another TextView, an ImageView and a
 * LinearLayout. The two inflate overloads both end in bind, which resolves the children in field
 * order. bind throws a NullPointerException naming the first missing ID, so a returned binding has
 * every field set. The fields are final and keep the same view objects for the binding's lifetime.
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

public final class DialogLeakNewsSubmitBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  /**
   * Typed as plain View, so any view class with this ID in the layout satisfies the lookup.
   */
  @NonNull
  public final View buttonLine;

  /**
   * Held as CircleProgressBar, so the view with R.id.F1 must be that class or a subclass, or bind
   * throws ClassCastException.
   */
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

  private DialogLeakNewsSubmitBinding(@NonNull DialogGrayFragment rootView,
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
  public static DialogLeakNewsSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeakNewsSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.O0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind runs after addView, a missing child throws while the root is already attached
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogLeakNewsSubmitBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.U0;
      // The lookups run in field order, so button1 is checked first and its ID is reported
      // whenever it is missing, whatever else is absent.
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.V0;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.X0;
      // A View target matches any view class, so this lookup fails only when no descendant has
      // R.id.X0.
      View buttonLine = ViewBindings.findChildViewById(rootView, id);
      if (buttonLine == null) {
        break missingId;
      }

      id = R.id.F1;
      // findChildViewById searches only below rootView, and its generic result is cast here, so a
      // view with R.id.F1 of another class throws rather than returning null.
      CircleProgressBar circleProgress = ViewBindings.findChildViewById(rootView, id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.hl;
      TextView submitDoing = ViewBindings.findChildViewById(rootView, id);
      if (submitDoing == null) {
        break missingId;
      }

      id = R.id.il;
      TextView submitError = ViewBindings.findChildViewById(rootView, id);
      if (submitError == null) {
        break missingId;
      }

      id = R.id.jl;
      ImageView submitIc = ViewBindings.findChildViewById(rootView, id);
      if (submitIc == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout submitSuccess = ViewBindings.findChildViewById(rootView, id);
      if (submitSuccess == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a DialogGrayFragment; any other root type fails
      // here after all eight lookups pass.
      return new DialogLeakNewsSubmitBinding((DialogGrayFragment) rootView, button1, button2,
          buttonLine, circleProgress, submitDoing, submitError, submitIc, submitSuccess);
    }
    // If, for example, the first five children exist but R.id.il does not, id is R.id.il and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
