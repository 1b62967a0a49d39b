/*
 * Binds the LinearLayout root of layout_classics_header to a refresh image and a text view, which
 * bind resolves in that order; both inflate overloads end in bind, so a binding exists only for a
 * tree holding both views.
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
import android.widget.ImageView;

/**
 * Binding for layout layout_classics_header.
 */
public final class LayoutClassicsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final TextView text;

  private LayoutClassicsHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView refresh, @NonNull TextView text) {
    this.rootView = rootView;
    this.refresh = refresh;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClassicsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClassicsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_classics_header, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; attachToParent true with no parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClassicsHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before text, so when both views are missing the error names refresh.
      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new LayoutClassicsHeaderBinding((LinearLayout) rootView, refresh, text);
    }
    // Only reached through break missingId; builds the message from the resource name of the id
    // that failed, then throws NullPointerException rather than returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
