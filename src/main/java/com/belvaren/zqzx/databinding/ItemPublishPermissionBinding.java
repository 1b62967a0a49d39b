/*
 * Gives typed references to the item_publish_permission layout: a LinearLayout root, also exposed
 * as llContent, and one TextView found under the ID text. The inflate overloads build the tree and
 * call bind, which returns the holder or throws NullPointerException naming the text ID when that
 * view is absent.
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

public final class ItemPublishPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView. bind takes it by casting the root, since ID lookups there search
   * only below the root.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView text;

  private ItemPublishPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull TextView text) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPublishPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPublishPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root itself. Attaching happens
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_publish_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPublishPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before the lookup, so a root of another type throws ClassCastException even
      // when the text view is present.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemPublishPermissionBinding((LinearLayout) rootView, llContent, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
