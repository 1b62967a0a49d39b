/*
 * Binds a layout with a LinearLayout root and a single required ImageView child. Both inflate
 * methods inflate without attaching, optionally add the root to the parent, and pass it to bind,
 * which throws naming the id if the child is missing.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class NewCommonShareHotNewsAndQrCodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView qrCode;

  private NewCommonShareHotNewsAndQrCodBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView qrCode) {
    this.rootView = rootView;
    this.qrCode = qrCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCommonShareHotNewsAndQrCodBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with attachToParent false, so no container is touched and no parent layout
    // params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCommonShareHotNewsAndQrCodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f9, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCommonShareHotNewsAndQrCodBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first missing view.
    int id;
    missingId: {
      id = R.id.ki;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise a ClassCastException
      // replaces the binding.
      return new NewCommonShareHotNewsAndQrCodBinding((LinearLayout) rootView, qrCode);
    }
    // Only reached when the single lookup fails, so the name reported is always that of the
    // image's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
