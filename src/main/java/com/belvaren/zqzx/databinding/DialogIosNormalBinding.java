/*
 * Binds the three required TextView children of layout R.layout.M0 under a DialogGrayFragment
 * root. inflate inflates the layout and hands it to bind. bind resolves the children in the order
 * R.id.Z0, R.id.We, R.id.Zf and throws on the first one that is missing, so a returned binding has
 * all three fields set.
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

public final class DialogIosNormalBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView ok;

  private DialogIosNormalBinding(@NonNull DialogGrayFragment rootView, @NonNull TextView cancel,
      @NonNull TextView message, @NonNull TextView ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.message = message;
    this.ok = ok;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIosNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIosNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the parent's layout parameters are used here; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.M0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIosNormalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.Z0;
      // findChildViewById looks only below rootView, so an ID set on the root itself would not
      // match.
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.We;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.Zf;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // A root that is not a DialogGrayFragment fails this cast with ClassCastException.
      return new DialogIosNormalBinding((DialogGrayFragment) rootView, cancel, message, ok);
    }
    // If R.id.We is missing, id is R.id.We here and the message names it, even if R.id.Zf is
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
