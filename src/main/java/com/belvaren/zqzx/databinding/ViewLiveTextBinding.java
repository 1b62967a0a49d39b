/*
 * Binds the view_live_text layout, whose LinearLayout root holds a single required TextView
 * exposed as vltText. inflate inflates the layout, attaches it to parent only when asked, and
 * passes the root to bind. bind returns the binding, or throws a NullPointerException naming
 * vlt_text when that view is absent.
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
 * Binding for layout view_live_text.
 */
public final class ViewLiveTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vltText;

  private ViewLiveTextBinding(@NonNull LinearLayout rootView, @NonNull TextView vltText) {
    this.rootView = rootView;
    this.vltText = vltText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_live_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one view to find, the labeled block has one exit. id is still set first so the
      // message below can name the view.
      id = R.id.vlt_text;
      TextView vltText = ViewBindings.findChildViewById(rootView, id);
      if (vltText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ViewLiveTextBinding((LinearLayout) rootView, vltText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
