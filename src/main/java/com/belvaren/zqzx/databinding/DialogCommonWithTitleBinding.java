/*
 * Wraps the dialog_common_with_title layout, exposing its cancel image, the ok text and the
 * message and title texts as final fields. inflate creates the view tree and delegates to bind,
 * and bind can also be called directly on a view tree already inflated from this layout. bind
 * fetches the four children in order and throws NullPointerException naming the first one absent,
 * so a partly built binding is never returned.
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

public final class DialogCommonWithTitleBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogCommonWithTitleBinding(@NonNull DialogGrayFragment rootView,
      @NonNull ImageView cancel, @NonNull TextView ok, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: there is no parent, no layout params come from one and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_common_with_title, parent, false);
    if (attachToParent) {
      // This runs only after inflating with attach set to false, so the value passed to bind is
      // the layout root itself.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonWithTitleBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogCommonWithTitleBinding((DialogGrayFragment) rootView, cancel, ok, tvMessage,
          tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
