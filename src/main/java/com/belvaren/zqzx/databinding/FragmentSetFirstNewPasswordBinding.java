/*
 * Binds a password form with a LinearLayout root to its confirm Button, inputPassword EditText,
 * ivClear ImageView, skipContainer LinearLayout and title TextView. inflate builds the tree from
 * R.layout.F2 and then calls bind, which looks up five ids under the root and builds the instance
 * only when every one resolves. It uses the same five ids and field types as
 * FragmentSetNewPasswordBinding, so the bind method of either class accepts a tree that has those
 * ids under a LinearLayout root.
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

public final class FragmentSetFirstNewPasswordBinding implements ViewBinding {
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

  private FragmentSetFirstNewPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirm, @NonNull EditText inputPassword, @NonNull ImageView ivClear,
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
  public static FragmentSetFirstNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a parent and the
    // caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetFirstNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.F2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetFirstNewPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, which keeps id equal to the failing id
      // after a break; a missing R.id.q8, for example, is reported after R.id.T2 has succeeded and
      // before R.id.R8 is tried.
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

      return new FragmentSetFirstNewPasswordBinding((LinearLayout) rootView, confirm, inputPassword,
          ivClear, skipContainer, title);
    }
    // This line is reached only through a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
