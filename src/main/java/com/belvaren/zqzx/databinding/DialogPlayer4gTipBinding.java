/*
 * Binds the dialog_player_4g_tip layout to its DialogGrayFragment root and four TextViews: a name
 * line, a tip line, and cancel and ok actions. inflate produces the tree and defers to bind. bind
 * resolves ask_name, ask_tip, cancel and ok in order and returns only when all four exist. No
 * listeners or text are set here; the binding only holds references.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

/**
 * 4G播放提示框
 */
public final class DialogPlayer4gTipBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  /**
   * The text for askName, like that of the other views, is not set by this class.
   */
  @NonNull
  public final TextView askName;

  /**
   * 提示语
   */
  @NonNull
  public final TextView askTip;

  /**
   * 取消
   */
  @NonNull
  public final TextView cancel;

  /**
   * 确认
   */
  @NonNull
  public final TextView ok;

  /**
   * Four parameters share the TextView type, so bind must pass them in this order. A swap would
   * compile and mislabel cancel and ok.
   */
  private DialogPlayer4gTipBinding(@NonNull DialogGrayFragment rootView,
      @NonNull TextView askName, @NonNull TextView askTip, @NonNull TextView cancel,
      @NonNull TextView ok) {
    this.rootView = rootView;
    this.askName = askName;
    this.askTip = askTip;
    this.cancel = cancel;
    this.ok = ok;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlayer4gTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlayer4gTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; it must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_player_4g_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlayer4gTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If ask_name exists but ask_tip is absent, id is left at R.id.ask_tip and cancel and ok are
      // never looked up.
      id = R.id.ask_name;
      TextView askName = ViewBindings.findChildViewById(rootView, id);
      if (askName == null) {
        break missingId;
      }

      id = R.id.ask_tip;
      TextView askTip = ViewBindings.findChildViewById(rootView, id);
      if (askTip == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // Succeeds only if the root is a DialogGrayFragment; any other root type throws
      // ClassCastException here.
      return new DialogPlayer4gTipBinding((DialogGrayFragment) rootView, askName, askTip, cancel,
          ok);
    }
    // The resource name, for example <package>:id/ok, is appended so the error shows a readable id
    // instead of the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
