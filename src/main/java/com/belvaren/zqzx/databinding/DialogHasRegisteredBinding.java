/*
 * Binds five required children of layout R.layout.K0, two TextViews, an ImageView and two
 * ShapeTextViews, under a DialogGrayFragment root. Callers get an instance either from inflate,
 * which inflates the layout and then calls bind, or from bind on a view inflated elsewhere. bind
 * stops at the first child it cannot find and throws, so every public field of a returned binding
 * is set.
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

public final class DialogHasRegisteredBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final TextView cellphoneHasRegistered;

  @NonNull
  public final ShapeTextView giveUpOriginalAccount;

  @NonNull
  public final ShapeTextView loginOriginalAccount;

  @NonNull
  public final TextView tvTips;

  private DialogHasRegisteredBinding(@NonNull DialogGrayFragment rootView,
      @NonNull ImageView cancel, @NonNull TextView cellphoneHasRegistered,
      @NonNull ShapeTextView giveUpOriginalAccount, @NonNull ShapeTextView loginOriginalAccount,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cellphoneHasRegistered = cellphoneHasRegistered;
    this.giveUpOriginalAccount = giveUpOriginalAccount;
    this.loginOriginalAccount = loginOriginalAccount;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHasRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHasRegisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; attaching happens separately, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.K0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHasRegisteredBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.Z0;
      // R.id.Z0 is bound here as an ImageView, so the view with that ID in this layout must be an
      // ImageView or the generic cast throws ClassCastException.
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.n1;
      TextView cellphoneHasRegistered = ViewBindings.findChildViewById(rootView, id);
      if (cellphoneHasRegistered == null) {
        break missingId;
      }

      id = R.id.L5;
      ShapeTextView giveUpOriginalAccount = ViewBindings.findChildViewById(rootView, id);
      if (giveUpOriginalAccount == null) {
        break missingId;
      }

      id = R.id.he;
      ShapeTextView loginOriginalAccount = ViewBindings.findChildViewById(rootView, id);
      if (loginOriginalAccount == null) {
        break missingId;
      }

      // tvTips is looked up last, so it is reported only when the four earlier children were all
      // found.
      id = R.id.Iq;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root must be a DialogGrayFragment for this cast to succeed, even when every child
      // lookup passed.
      return new DialogHasRegisteredBinding((DialogGrayFragment) rootView, cancel,
          cellphoneHasRegistered, giveUpOriginalAccount, loginOriginalAccount, tvTips);
    }
    // For example, if R.id.L5 is absent, the lookups stop there and the message names R.id.L5 even
    // if R.id.he and R.id.Iq are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
