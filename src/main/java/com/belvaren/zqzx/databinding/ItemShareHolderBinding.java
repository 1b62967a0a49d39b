/*
 * Binds the item_share_holder layout, a LinearLayout root with one required ImageView,
 * mImgShareImage. inflate builds the tree and passes its root to bind. bind returns a binding only
 * when the image is found under that root and throws otherwise.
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

/**
 * Binding for layout item_share_holder.
 */
public final class ItemShareHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mImgShareImage;

  private ItemShareHolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView mImgShareImage) {
    this.rootView = rootView;
    this.mImgShareImage = mImgShareImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its root; attaching follows only
    // on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_share_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.m_img_share_image;
      ImageView mImgShareImage = ViewBindings.findChildViewById(rootView, id);
      if (mImgShareImage == null) {
        break missingId;
      }

      // Reached only when the single lookup succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new ItemShareHolderBinding((LinearLayout) rootView, mImgShareImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
