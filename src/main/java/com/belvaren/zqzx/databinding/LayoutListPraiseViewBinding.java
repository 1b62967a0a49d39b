/*
 * Binds the LinearLayout root of layout_list_praise_view to an image and a text view; inflate
 * builds the tree and passes it to bind, which resolves both by id and only then constructs the
 * binding.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout layout_list_praise_view.
 */
public final class LayoutListPraiseViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView postPraiseImg;

  @NonNull
  public final TextView postPraiseTxt;

  private LayoutListPraiseViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView postPraiseImg, @NonNull TextView postPraiseTxt) {
    this.rootView = rootView;
    this.postPraiseImg = postPraiseImg;
    this.postPraiseTxt = postPraiseTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListPraiseViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params; use the three-argument overload to
    // attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListPraiseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_list_praise_view, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListPraiseViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is checked first and the text second; with both missing, the error names
      // post_praise_img.
      id = R.id.post_praise_img;
      ImageView postPraiseImg = ViewBindings.findChildViewById(rootView, id);
      if (postPraiseImg == null) {
        break missingId;
      }

      id = R.id.post_praise_txt;
      TextView postPraiseTxt = ViewBindings.findChildViewById(rootView, id);
      if (postPraiseTxt == null) {
        break missingId;
      }

      return new LayoutListPraiseViewBinding((LinearLayout) rootView, postPraiseImg, postPraiseTxt);
    }
    // Reached only when a lookup broke out; the resource name of the last assigned id becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
