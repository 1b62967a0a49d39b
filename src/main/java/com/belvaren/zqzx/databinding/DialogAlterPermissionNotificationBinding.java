/*
 * Binds the dialog_alter_permission_notification layout to two TextViews, cancel and ok, under a
 * LinearLayout root; the inflate overloads feed the new tree to bind, which looks up cancel then
 * ok and either constructs the holder or throws naming the first ID it could not find.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout dialog_alter_permission_notification.
 */
public final class DialogAlterPermissionNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView ok;

  private DialogAlterPermissionNotificationBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull TextView ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlterPermissionNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlterPermissionNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the parent's layout params on the root; adding it
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_alter_permission_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlterPermissionNotificationBinding bind(@NonNull View rootView) {
    int id;
    // If both views are absent, only cancel is reported because the search stops at the first
    // miss.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      return new DialogAlterPermissionNotificationBinding((LinearLayout) rootView, cancel, ok);
    }
    // The resource name comes from the root's Resources, so the message shows package:id/cancel or
    // package:id/ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
