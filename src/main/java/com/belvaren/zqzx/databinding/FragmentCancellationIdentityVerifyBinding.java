/*
 * Gives typed access to the cancellation identity-verify layout: a LinearLayout root plus four
 * required children, which are two TextViews, a Button and an EditText. inflate builds the tree
 * from the layout resource and delegates to bind. bind checks the four IDs in declaration order
 * and stops at the first miss with a NullPointerException carrying that ID's resource name.
 * Callers get either a complete binding or an exception, never a partly filled one.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class FragmentCancellationIdentityVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeHadSend;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView getVerificationCode;

  @NonNull
  public final EditText inputVerificationCode;

  private FragmentCancellationIdentityVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView codeHadSend, @NonNull Button confirm,
      @NonNull TextView getVerificationCode, @NonNull EditText inputVerificationCode) {
    this.rootView = rootView;
    this.codeHadSend = codeHadSend;
    this.confirm = confirm;
    this.getVerificationCode = getVerificationCode;
    this.inputVerificationCode = inputVerificationCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancellationIdentityVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Use this form when no container is known yet; the root stays detached and has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancellationIdentityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the returned view is the layout root itself. Passing parent still
    // lets the root's layout_ attributes be turned into that parent's kind of LayoutParams.
    View root = inflater.inflate(R.layout.fragment_cancellation_identity_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancellationIdentityVerifyBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The labeled block is the single exit for every failed lookup, so the error code below runs
    // once, for whichever ID was assigned last.
    missingId: {
      id = R.id.code_had_send;
      TextView codeHadSend = ViewBindings.findChildViewById(rootView, id);
      if (codeHadSend == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.get_verification_code;
      TextView getVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (getVerificationCode == null) {
        break missingId;
      }

      id = R.id.input_verification_code;
      EditText inputVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (inputVerificationCode == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeed, and rootView must itself be a
      // LinearLayout or the cast fails.
      return new FragmentCancellationIdentityVerifyBinding((LinearLayout) rootView, codeHadSend,
          confirm, getVerificationCode, inputVerificationCode);
    }
    // For example, if code_had_send is absent, the first check breaks at once and the message
    // names that ID, even if the other three are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
