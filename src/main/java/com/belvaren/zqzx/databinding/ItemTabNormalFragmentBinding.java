/*
 * Binds R.layout.y7, a FrameLayout root holding a TextView and a ShapeView, to typed fields. The
 * inflate methods produce the hierarchy and hand it to bind. bind looks up the text view first and
 * the ShapeView second, and constructs the binding only once both exist.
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

import cn.bratetia.android.widget.shape.view.ShapeView;

import com.belvaren.zqzx.R;

public final class ItemTabNormalFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ShapeView vLine;

  private ItemTabNormalFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView tvName,
      @NonNull ShapeView vLine) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabNormalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabNormalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so its layout parameters come from parent. When
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.y7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabNormalFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mp;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Because id is reassigned before this lookup, a missing R.id.Qr is reported under its own
      // name even though R.id.mp was already found.
      id = R.id.Qr;
      ShapeView vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new ItemTabNormalFragmentBinding((FrameLayout) rootView, tvName, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
