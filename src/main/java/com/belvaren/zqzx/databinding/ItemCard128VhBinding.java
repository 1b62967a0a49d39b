/*
 * Binds an image, two text views and a divider view of a LinearLayout-rooted layout inflated from
 * R.layout.R3. bind resolves four ids in order and constructs the holder only after every one is
 * found; otherwise it throws, naming the first missing id.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class ItemCard128VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView cardImage;

  @NonNull
  public final TextView ivAd;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvTitle;

  private ItemCard128VhBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView cardImage, @NonNull TextView ivAd, @NonNull View line,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.ivAd = ivAd;
    this.line = line;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard128VhBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is detached and the caller
    // must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard128VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets inflation pick layout params for it without adding the view. Adding
    // happens below only when requested, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.R3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard128VhBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.e1;
      ShapeableImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.E8;
      TextView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.Pb;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.Jq;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached after all four lookups succeeded. The root is cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new ItemCard128VhBinding((LinearLayout) rootView, cardImage, ivAd, line, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
