/*
 * Binds a nickname form with a LinearLayout root, inflated from R.layout.H2, to six views:
 * confirm, inputNickName, ivClear, skipContainer, title and userPrompt. inflate creates the tree
 * and calls bind. bind looks up each id under the root in a fixed order and builds the instance
 * only when all six are found; otherwise it throws with the first missing id. Four ids (R.id.T2,
 * R8, jk and am) are the same as in the two password bindings, while the input comes from R.id.p8
 * rather than R.id.q8, and userPrompt adds R.id.Jr.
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

public final class FragmentSetNickNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final EditText inputNickName;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout skipContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userPrompt;

  private FragmentSetNickNameBinding(@NonNull LinearLayout rootView, @NonNull Button confirm,
      @NonNull EditText inputNickName, @NonNull ImageView ivClear,
      @NonNull LinearLayout skipContainer, @NonNull TextView title, @NonNull TextView userPrompt) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.inputNickName = inputNickName;
    this.ivClear = ivClear;
    this.skipContainer = skipContainer;
    this.title = title;
    this.userPrompt = userPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetNickNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflated root is returned rather than parent; parent
    // still supplies layout params, and it must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.H2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetNickNameBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.T2;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.p8;
      EditText inputNickName = ViewBindings.findChildViewById(rootView, id);
      if (inputNickName == null) {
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

      // userPrompt is the last lookup, so a layout that lacks only R.id.Jr passes five checks
      // before the exception names R.id.Jr.
      id = R.id.Jr;
      TextView userPrompt = ViewBindings.findChildViewById(rootView, id);
      if (userPrompt == null) {
        break missingId;
      }

      // All six views are non-null here; a root that is not a LinearLayout fails the cast with
      // ClassCastException.
      return new FragmentSetNickNameBinding((LinearLayout) rootView, confirm, inputNickName,
          ivClear, skipContainer, title, userPrompt);
    }
    // getResourceName throws Resources.NotFoundException if id is not a known resource, instead of
    // producing this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
