/*
 * Holds direct references to the views of the phone login and register layout, whose root is a
 * LinearLayout holding three TextViews, two EditTexts and two ImageViews. Both inflate overloads
 * end in bind, which finds the seven children by ID in a fixed order and hands them to the private
 * constructor. The first missing child stops binding with a NullPointerException that names it.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class FragmentPhoneLoginAndRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView getVerificationCode;

  @NonNull
  public final EditText inputPhone;

  @NonNull
  public final EditText inputVerificationCode;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClearAccount;

  @NonNull
  public final TextView title;

  private FragmentPhoneLoginAndRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirm, @NonNull TextView getVerificationCode,
      @NonNull EditText inputPhone, @NonNull EditText inputVerificationCode,
      @NonNull ImageView ivClear, @NonNull ImageView ivClearAccount, @NonNull TextView title) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.getVerificationCode = getVerificationCode;
    this.inputPhone = inputPhone;
    this.inputVerificationCode = inputVerificationCode;
    this.ivClear = ivClear;
    this.ivClearAccount = ivClearAccount;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneLoginAndRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and no attaching, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneLoginAndRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the new root rather than the parent, while the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_phone_login_and_register, parent, false);
    // Attaching by hand needs a non-null parent, otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneLoginAndRegisterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // Because id is set before each lookup, a break leaves it on the failed view. With inputPhone
    // and title both missing, only inputPhone is reported, since it is checked first.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.getVerificationCode;
      TextView getVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (getVerificationCode == null) {
        break missingId;
      }

      id = R.id.inputPhone;
      EditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.inputVerificationCode;
      EditText inputVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (inputVerificationCode == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivClearAccount;
      ImageView ivClearAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAccount == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is reached only when all seven lookups have passed, and a root that is not a
      // LinearLayout throws ClassCastException at this cast.
      return new FragmentPhoneLoginAndRegisterBinding((LinearLayout) rootView, confirm,
          getVerificationCode, inputPhone, inputVerificationCode, ivClear, ivClearAccount, title);
    }
    // getResourceName maps the numeric ID back to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
