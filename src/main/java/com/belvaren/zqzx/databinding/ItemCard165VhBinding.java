/*
 * Binds a LinearLayout root to a single ShapeableImageView, a line view, a title TextView and an
 * included bottom section wrapped as an ItemBottomTagVhBinding. inflate uses R.layout.d4 and
 * defers to bind. bind checks four ids in order and builds the binding only when all resolve. The
 * first absent id is named in the NullPointerException it throws.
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

public final class ItemCard165VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposes the included section as its own binding, not as a view.
   */
  @NonNull
  public final ItemBottomTagVhBinding includedBottom;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvTitle;

  private ItemCard165VhBinding(@NonNull LinearLayout rootView,
      @NonNull ItemBottomTagVhBinding includedBottom, @NonNull ShapeableImageView ivImage,
      @NonNull View line, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.includedBottom = includedBottom;
    this.ivImage = ivImage;
    this.line = line;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard165VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done through addView rather than by the inflater, so a null parent with
   * attachToParent true fails at that call.
   */
  @NonNull
  public static ItemCard165VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.d4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard165VhBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If R.id.X7 resolves but R.id.q9 does not, id holds R.id.q9 at the break, and the line and
    // title are never looked up.
    missingId: {
      id = R.id.X7;
      View includedBottom = ViewBindings.findChildViewById(rootView, id);
      if (includedBottom == null) {
        break missingId;
      }
      // Built immediately after the included root is found, so any failure inside it stops bind
      // before the image is searched.
      ItemBottomTagVhBinding binding_includedBottom = ItemBottomTagVhBinding.bind(includedBottom);

      id = R.id.q9;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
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

      // Requires the layout root to be a LinearLayout.
      return new ItemCard165VhBinding((LinearLayout) rootView, binding_includedBottom, ivImage,
          line, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
