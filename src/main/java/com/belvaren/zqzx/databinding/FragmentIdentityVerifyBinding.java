/*
 * Binds the fragment_identity_verify layout, a LinearLayout root holding an image, three text
 * views, an edit field, a button and a frame, to typed references. The inflate overloads inflate
 * the layout without attaching, add it to the parent only on request, and pass the root to bind.
 * bind looks up seven IDs in a fixed order, breaking out at the first absent one. Only when all
 * are found does it cast the root and call the private constructor, so every field of a binding is
 * non-null.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class FragmentIdentityVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageView, so the view with this ID must be an ImageView or a subclass; another
   * class fails at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final ImageView backContainer;

  @NonNull
  public final TextView codeHadSend;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView getVerificationCode;

  @NonNull
  public final EditText inputVerificationCode;

  @NonNull
  public final FrameLayout llTop;

  @NonNull
  public final TextView title;

  private FragmentIdentityVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backContainer, @NonNull TextView codeHadSend, @NonNull Button confirm,
      @NonNull TextView getVerificationCode, @NonNull EditText inputVerificationCode,
      @NonNull FrameLayout llTop, @NonNull TextView title) {
    this.rootView = rootView;
    this.backContainer = backContainer;
    this.codeHadSend = codeHadSend;
    this.confirm = confirm;
    this.getVerificationCode = getVerificationCode;
    this.inputVerificationCode = inputVerificationCode;
    this.llTop = llTop;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdentityVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, the only combination in which a null parent is
    // allowed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdentityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here still lets it supply layout parameters for the root even though
    // attachToRoot is false.
    View root = inflater.inflate(R.layout.fragment_identity_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdentityVerifyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.back_container;
      ImageView backContainer = ViewBindings.findChildViewById(rootView, id);
      if (backContainer == null) {
        break missingId;
      }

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

      id = R.id.ll_top;
      FrameLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all seven lookups, so a root of another type with all
      // children present fails here with ClassCastException.
      return new FragmentIdentityVerifyBinding((LinearLayout) rootView, backContainer, codeHadSend,
          confirm, getVerificationCode, inputVerificationCode, llTop, title);
    }
    // Only the first missing ID is named, e.g. "com.belvaren.zqzx:id/back_container" when that view is
    // absent, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries no binding, yet the root from inflate may already have been added to
    // the parent when attachToParent was true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
