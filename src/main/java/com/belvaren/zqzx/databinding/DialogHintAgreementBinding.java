/*
 * Binds five required children of layout R.layout.L0: a ShapeTextView, an ImageView and three
 * TextViews, under a DialogGrayFragment root. inflate calls bind after inflating, and bind returns
 * a fully populated binding or throws a NullPointerException naming the first missing ID in lookup
 * order. The public fields are final and point at the same views for the binding's lifetime.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

public final class DialogHintAgreementBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final ShapeTextView cancel;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView hint2;

  @NonNull
  public final TextView hint4;

  @NonNull
  public final TextView ok;

  private DialogHintAgreementBinding(@NonNull DialogGrayFragment rootView,
      @NonNull ShapeTextView cancel, @NonNull ImageView close, @NonNull TextView hint2,
      @NonNull TextView hint4, @NonNull TextView ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.close = close;
    this.hint2 = hint2;
    this.hint4 = hint4;
    this.ok = ok;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHintAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHintAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; a true attachToParent needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.L0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHintAgreementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.Z0;
      // Here R.id.Z0 must be a ShapeTextView, because a view of another class with this ID makes
      // the generic cast throw.
      ShapeTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.e2;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.n6;
      TextView hint2 = ViewBindings.findChildViewById(rootView, id);
      if (hint2 == null) {
        break missingId;
      }

      id = R.id.o6;
      TextView hint4 = ViewBindings.findChildViewById(rootView, id);
      if (hint4 == null) {
        break missingId;
      }

      // R.id.Zf is also bound by DialogIosNormalBinding, as a TextView in both layouts.
      id = R.id.Zf;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The cast needs a DialogGrayFragment root; any other root type throws after all five
      // lookups succeed.
      return new DialogHintAgreementBinding((DialogGrayFragment) rootView, cancel, close, hint2,
          hint4, ok);
    }
    // id holds the ID whose lookup returned null when the break left the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
