/*
 * Binds the dialog_community_invitation layout: a cancel text, the invitation_code edit field and
 * a join text, all held as final fields on a DialogGrayFragment root. Callers either inflate the
 * layout through one of the two inflate methods or call bind on an existing root. Both paths run
 * the same three lookups and the same missing-view check before the private constructor runs.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

public final class DialogCommunityInvitationBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final AppCompatEditText invitationCode;

  @NonNull
  public final TextView join;

  private DialogCommunityInvitationBinding(@NonNull DialogGrayFragment rootView,
      @NonNull TextView cancel, @NonNull AppCompatEditText invitationCode,
      @NonNull TextView join) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.invitationCode = invitationCode;
    this.join = join;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommunityInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommunityInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; attachToParent is applied by the addView below
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.dialog_community_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommunityInvitationBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.invitation_code;
      // findChildViewById is generic, so the view is cast to AppCompatEditText at this assignment.
      // A different view class under invitation_code fails here with ClassCastException rather
      // than reaching the null check.
      AppCompatEditText invitationCode = ViewBindings.findChildViewById(rootView, id);
      if (invitationCode == null) {
        break missingId;
      }

      id = R.id.join;
      TextView join = ViewBindings.findChildViewById(rootView, id);
      if (join == null) {
        break missingId;
      }

      return new DialogCommunityInvitationBinding((DialogGrayFragment) rootView, cancel,
          invitationCode, join);
    }
    // The reported id belongs to the first lookup that failed, checked in the order cancel,
    // invitation_code, join.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
