/*
 * Holds the ask_name, cancel and ok text views of the dialog_discard_tip layout under a
 * DialogGrayFragment root. Both inflate overloads inflate that layout and pass its root to bind.
 * bind either returns a complete binding or throws, naming the first child not found.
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

public final class DialogDiscardTipBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final TextView askName;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView ok;

  private DialogDiscardTipBinding(@NonNull DialogGrayFragment rootView, @NonNull TextView askName,
      @NonNull TextView cancel, @NonNull TextView ok) {
    this.rootView = rootView;
    this.askName = askName;
    this.cancel = cancel;
    this.ok = ok;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiscardTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiscardTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_discard_tip, parent, false);
    if (attachToParent) {
      // Attaching is done here rather than by the inflater so that root, not parent, is passed to
      // bind; it requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiscardTipBinding bind(@NonNull View rootView) {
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

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views.
      return new DialogDiscardTipBinding((DialogGrayFragment) rootView, askName, cancel, ok);
    }
    // The resource name, not the raw integer, goes into the message, e.g. the entry for R.id.ok if
    // only ok was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
