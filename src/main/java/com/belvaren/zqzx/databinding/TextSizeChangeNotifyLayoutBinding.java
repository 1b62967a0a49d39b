/*
 * Binds a notice layout made of a FrameLayout root and a message TextView. bind reuses the root as
 * layoutTextSizeChange and looks up only the message view, so getRoot() and layoutTextSizeChange
 * return one object. A missing message view ends in an NPE that names its id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class TextSizeChangeNotifyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutTextSizeChange;

  @NonNull
  public final TextView messageTextSizeChange;

  /**
   * Private, so the only way to get an instance is through bind, after the message lookup
   * succeeds.
   */
  private TextSizeChangeNotifyLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutTextSizeChange, @NonNull TextView messageTextSizeChange) {
    this.rootView = rootView;
    this.layoutTextSizeChange = layoutTextSizeChange;
    this.messageTextSizeChange = messageTextSizeChange;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextSizeChangeNotifyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextSizeChangeNotifyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. With attachToParent true, addView below needs it to be
    // non-null.
    View root = inflater.inflate(R.layout.text_size_change_notify_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextSizeChangeNotifyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before the lookup, so a root that isn't a FrameLayout fails here with
      // ClassCastException even if the message view exists.
      FrameLayout layoutTextSizeChange = (FrameLayout) rootView;

      id = R.id.message_text_size_change;
      // The search covers the root's descendants, not the root itself, so the message view must
      // sit below the root.
      TextView messageTextSizeChange = ViewBindings.findChildViewById(rootView, id);
      if (messageTextSizeChange == null) {
        break missingId;
      }

      return new TextSizeChangeNotifyLayoutBinding((FrameLayout) rootView, layoutTextSizeChange,
          messageTextSizeChange);
    }
    // id can only be R.id.message_text_size_change here, since that is the one lookup in this
    // method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
