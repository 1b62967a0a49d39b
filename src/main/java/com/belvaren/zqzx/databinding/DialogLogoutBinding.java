/*
 * Binds the dialog_logout layout, whose root is a DialogGrayFragment view, to four typed child
 * views: an image and three text views. inflate builds the tree, optionally adds it to a parent,
 * and delegates to bind. bind resolves close, login, message and title in that order. It either
 * returns a complete binding or throws a NullPointerException naming the first missing id.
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

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

public final class DialogLogoutBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  /**
   * 关闭
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private DialogLogoutBinding(@NonNull DialogGrayFragment rootView, @NonNull ImageView close,
      @NonNull TextView login, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.login = login;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater size the root with the parent's
    // LayoutParams, while attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.dialog_logout, parent, false);
    // When this flag is true, the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a DialogGrayFragment, even when all
      // four children exist.
      return new DialogLogoutBinding((DialogGrayFragment) rootView, close, login, message, title);
    }
    // id still holds the lookup that failed. For example, it is R.id.message if close and login
    // were found but message was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
