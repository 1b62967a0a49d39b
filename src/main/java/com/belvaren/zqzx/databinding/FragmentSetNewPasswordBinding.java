/*
 * Binds the layout R.layout.G2, which has a LinearLayout root, to a confirm Button, an
 * inputPassword EditText, an ivClear ImageView, a skipContainer LinearLayout and a title TextView.
 * inflate creates the tree and passes its root to bind, or callers can pass an existing root to
 * bind directly. bind resolves R.id.T2, q8, R8, jk and am in that order and throws on the first
 * one it cannot find. Its ids and field types match FragmentSetFirstNewPasswordBinding; only the
 * inflated layout differs.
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

public final class FragmentSetNewPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout skipContainer;

  @NonNull
  public final TextView title;

  private FragmentSetNewPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button confirm,
      @NonNull EditText inputPassword, @NonNull ImageView ivClear,
      @NonNull LinearLayout skipContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.inputPassword = inputPassword;
    this.ivClear = ivClear;
    this.skipContainer = skipContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false returns the inflated root instead of parent, which is what bind needs. The view
    // is added with addView only when asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.G2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetNewPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.T2;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.q8;
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.R8;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.jk;
      LinearLayout skipContainer = ViewBindings.findChildViewById(rootView, id);
      if (skipContainer == null) {
        break missingId;
      }

      id = R.id.am;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new FragmentSetNewPasswordBinding((LinearLayout) rootView, confirm, inputPassword,
          ivClear, skipContainer, title);
    }
    // The message carries the full resource name of the id set just before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
