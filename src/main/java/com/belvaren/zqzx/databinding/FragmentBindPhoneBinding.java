/*
 * Wraps the bind-phone layout's root LinearLayout and its eight required child views in typed
 * final fields, so callers don't look views up themselves. Both inflate overloads build the view
 * tree from the layout resource and pass its root to bind. bind looks up each ID in a fixed order
 * and either returns a fully populated instance or throws, naming the first ID it could not find.
 * Because the private constructor is reached only through bind, every field of a returned instance
 * is non-null.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class FragmentBindPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView getVerificationCode;

  @NonNull
  public final EditText inputPhone;

  @NonNull
  public final EditText inputVerificationCode;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivCodeClear;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvMessage;

  private FragmentBindPhoneBinding(@NonNull LinearLayout rootView, @NonNull Button confirm,
      @NonNull TextView getVerificationCode, @NonNull EditText inputPhone,
      @NonNull EditText inputVerificationCode, @NonNull ImageView ivClear,
      @NonNull ImageView ivCodeClear, @NonNull TextView title, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.getVerificationCode = getVerificationCode;
    this.inputPhone = inputPhone;
    this.inputVerificationCode = inputVerificationCode;
    this.ivClear = ivClear;
    this.ivCodeClear = ivCodeClear;
    this.title = title;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, so its layout_
    // attributes have no effect until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout_ attributes become layout params of the parent's
    // type. Attach is always false so that inflate returns the layout's own root rather than the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_bind_phone, parent, false);
    if (attachToParent) {
      // Attaching after inflation gives the same tree as attaching during it, while keeping root
      // in hand for bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBindPhoneBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id holding the lookup that failed. A successful run returns
    // from inside the block, so the error code after it runs only on a miss.
    missingId: {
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

      id = R.id.input_phone;
      EditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.input_verification_code;
      EditText inputVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (inputVerificationCode == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_code_clear;
      ImageView ivCodeClear = ViewBindings.findChildViewById(rootView, id);
      if (ivCodeClear == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout, for
      // example the root of a different layout.
      return new FragmentBindPhoneBinding((LinearLayout) rootView, confirm, getVerificationCode,
          inputPhone, inputVerificationCode, ivClear, ivCodeClear, title, tvMessage);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. Only the first
    // missing view in lookup order is reported, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
