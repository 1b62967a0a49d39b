/*
 * Binds the ten required child views of layout R.layout.I0 into typed public fields, with a
 * DialogGrayFragment as root. Both inflate overloads inflate the layout and end in bind, while
 * bind can also be called on a view that was inflated elsewhere. bind looks up each child by ID in
 * a fixed order and throws on the first one it cannot find, so a binding never exists with a null
 * field. The fields are final, so the binding keeps the same view objects for its whole lifetime.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

public final class DialogFragmentSharePreviewCardBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ProgressBar ivLoading;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ImageView mImgPreview;

  @NonNull
  public final FrameLayout mLayoutContainer;

  @NonNull
  public final AppCompatTextView mShareBtnCancel;

  @NonNull
  public final View mViewBottom;

  @NonNull
  public final View mViewTop;

  @NonNull
  public final RecyclerView rvShareIcon;

  private DialogFragmentSharePreviewCardBinding(@NonNull DialogGrayFragment rootView,
      @NonNull FrameLayout flImage, @NonNull ProgressBar ivLoading,
      @NonNull LinearLayout llBottomContainer, @NonNull LinearLayout llContainer,
      @NonNull ImageView mImgPreview, @NonNull FrameLayout mLayoutContainer,
      @NonNull AppCompatTextView mShareBtnCancel, @NonNull View mViewBottom, @NonNull View mViewTop,
      @NonNull RecyclerView rvShareIcon) {
    this.rootView = rootView;
    this.flImage = flImage;
    this.ivLoading = ivLoading;
    this.llBottomContainer = llBottomContainer;
    this.llContainer = llContainer;
    this.mImgPreview = mImgPreview;
    this.mLayoutContainer = mLayoutContainer;
    this.mShareBtnCancel = mShareBtnCancel;
    this.mViewBottom = mViewBottom;
    this.mViewTop = mViewTop;
    this.rvShareIcon = rvShareIcon;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSharePreviewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container and the caller must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSharePreviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters; attaching
    // is left to the next step. A true attachToParent therefore needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.I0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the view was attached, so a missing child throws after addView has
    // already added the root.
    return bind(root);
  }

  /**
   * The order of the lookups below decides which ID is reported when more than one child is
   * missing.
   */
  @NonNull
  public static DialogFragmentSharePreviewCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.R4;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its generic
      // result is cast to the declared type, so a view that has this ID but a different class
      // throws ClassCastException here instead of yielding null.
      FrameLayout flImage = ViewBindings.findChildViewById(rootView, id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.E9;
      ProgressBar ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.yc;
      LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.Hc;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.Fe;
      ImageView mImgPreview = ViewBindings.findChildViewById(rootView, id);
      if (mImgPreview == null) {
        break missingId;
      }

      id = R.id.He;
      FrameLayout mLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutContainer == null) {
        break missingId;
      }

      id = R.id.Ie;
      AppCompatTextView mShareBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (mShareBtnCancel == null) {
        break missingId;
      }

      id = R.id.Oe;
      View mViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (mViewBottom == null) {
        break missingId;
      }

      id = R.id.Pe;
      View mViewTop = ViewBindings.findChildViewById(rootView, id);
      if (mViewTop == null) {
        break missingId;
      }

      id = R.id.Aj;
      RecyclerView rvShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (rvShareIcon == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a DialogGrayFragment; any other root type fails
      // here even when all ten children were found.
      return new DialogFragmentSharePreviewCardBinding((DialogGrayFragment) rootView, flImage,
          ivLoading, llBottomContainer, llContainer, mImgPreview, mLayoutContainer, mShareBtnCancel,
          mViewBottom, mViewTop, rvShareIcon);
    }
    // Reached only through a break, with id still holding the first ID not found. For example, if
    // flImage and ivLoading exist but R.id.yc does not, id is R.id.yc and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
