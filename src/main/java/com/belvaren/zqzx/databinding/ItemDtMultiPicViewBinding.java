/*
 * Holds typed references to the views of the item_dt_multi_pic_view layout: the root LinearLayout,
 * nine ConstraintLayout containers, three inner LinearLayouts and nine ShapeableImageView images.
 * Callers can inflate the layout through either inflate method or pass an already inflated view to
 * bind. Both paths end in bind, which resolves every view by ID before it builds the instance. A
 * missing view stops binding with a NullPointerException that names the first absent ID, so a
 * returned binding never holds a null reference. An instance keeps no state beyond these final
 * references.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

/**
 * Instances come only from bind because the constructor is private, so every public field is set
 * once and is never null.
 */
public final class ItemDtMultiPicViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same object as
   * llMultiPicContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout imageContainer1;

  @NonNull
  public final ConstraintLayout imageContainer2;

  @NonNull
  public final ConstraintLayout imageContainer3;

  @NonNull
  public final ConstraintLayout imageContainer4;

  @NonNull
  public final ConstraintLayout imageContainer5;

  @NonNull
  public final ConstraintLayout imageContainer6;

  @NonNull
  public final ConstraintLayout imageContainer7;

  @NonNull
  public final ConstraintLayout imageContainer8;

  @NonNull
  public final ConstraintLayout imageContainer9;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * Not looked up by ID: bind assigns the root view cast to LinearLayout, so this is always the
   * object that getRoot returns.
   */
  @NonNull
  public final LinearLayout llMultiPicContainer;

  @NonNull
  public final ShapeableImageView multiImage1;

  @NonNull
  public final ShapeableImageView multiImage2;

  @NonNull
  public final ShapeableImageView multiImage3;

  @NonNull
  public final ShapeableImageView multiImage4;

  @NonNull
  public final ShapeableImageView multiImage5;

  @NonNull
  public final ShapeableImageView multiImage6;

  @NonNull
  public final ShapeableImageView multiImage7;

  @NonNull
  public final ShapeableImageView multiImage8;

  @NonNull
  public final ShapeableImageView multiImage9;

  /**
   * Only bind calls this, after all 21 lookups have succeeded; the arguments are stored as given.
   */
  private ItemDtMultiPicViewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout imageContainer1, @NonNull ConstraintLayout imageContainer2,
      @NonNull ConstraintLayout imageContainer3, @NonNull ConstraintLayout imageContainer4,
      @NonNull ConstraintLayout imageContainer5, @NonNull ConstraintLayout imageContainer6,
      @NonNull ConstraintLayout imageContainer7, @NonNull ConstraintLayout imageContainer8,
      @NonNull ConstraintLayout imageContainer9, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout llMultiPicContainer, @NonNull ShapeableImageView multiImage1,
      @NonNull ShapeableImageView multiImage2, @NonNull ShapeableImageView multiImage3,
      @NonNull ShapeableImageView multiImage4, @NonNull ShapeableImageView multiImage5,
      @NonNull ShapeableImageView multiImage6, @NonNull ShapeableImageView multiImage7,
      @NonNull ShapeableImageView multiImage8, @NonNull ShapeableImageView multiImage9) {
    this.rootView = rootView;
    this.imageContainer1 = imageContainer1;
    this.imageContainer2 = imageContainer2;
    this.imageContainer3 = imageContainer3;
    this.imageContainer4 = imageContainer4;
    this.imageContainer5 = imageContainer5;
    this.imageContainer6 = imageContainer6;
    this.imageContainer7 = imageContainer7;
    this.imageContainer8 = imageContainer8;
    this.imageContainer9 = imageContainer9;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.llMultiPicContainer = llMultiPicContainer;
    this.multiImage1 = multiImage1;
    this.multiImage2 = multiImage2;
    this.multiImage3 = multiImage3;
    this.multiImage4 = multiImage4;
    this.multiImage5 = multiImage5;
    this.multiImage6 = multiImage6;
    this.multiImage7 = multiImage7;
    this.multiImage8 = multiImage8;
    this.multiImage9 = multiImage9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The top-level view that callers add to a view tree or display; the child fields all sit
    // below it.
    return rootView;
  }

  @NonNull
  public static ItemDtMultiPicViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout params are not resolved against any container, and
    // nothing is attached; the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDtMultiPicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout params; attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.item_dt_multi_pic_view, parent, false);
    // A null parent with attachToParent true fails at addView with a NullPointerException. Because
    // addView runs before bind, a missing view throws after the root has already been attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves views in a fixed order: containers 1 to 9, then linear layouts 1 to 3, then images 1
   * to 9. The variable id always holds the ID being tried, and the catch-all message below depends
   * on this.
   */
  @NonNull
  public static ItemDtMultiPicViewBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    // Leaving this block by break means a lookup failed; reaching the return inside it means every
    // lookup succeeded.
    missingId: {
      id = R.id.image_container_1;
      ConstraintLayout imageContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer1 == null) {
        break missingId;
      }

      id = R.id.image_container_2;
      ConstraintLayout imageContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer2 == null) {
        break missingId;
      }

      id = R.id.image_container_3;
      ConstraintLayout imageContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer3 == null) {
        break missingId;
      }

      id = R.id.image_container_4;
      ConstraintLayout imageContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer4 == null) {
        break missingId;
      }

      id = R.id.image_container_5;
      ConstraintLayout imageContainer5 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer5 == null) {
        break missingId;
      }

      id = R.id.image_container_6;
      ConstraintLayout imageContainer6 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer6 == null) {
        break missingId;
      }

      id = R.id.image_container_7;
      ConstraintLayout imageContainer7 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer7 == null) {
        break missingId;
      }

      id = R.id.image_container_8;
      ConstraintLayout imageContainer8 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer8 == null) {
        break missingId;
      }

      id = R.id.image_container_9;
      ConstraintLayout imageContainer9 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer9 == null) {
        break missingId;
      }

      id = R.id.linear_layout_1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linear_layout_2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linear_layout_3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // The root itself is used here rather than a lookup, so this step cannot fail on a missing
      // ID. If the root is not a LinearLayout, it throws ClassCastException after the first twelve
      // lookups and before any image is searched.
      LinearLayout llMultiPicContainer = (LinearLayout) rootView;

      id = R.id.multi_image_1;
      ShapeableImageView multiImage1 = ViewBindings.findChildViewById(rootView, id);
      if (multiImage1 == null) {
        break missingId;
      }

      id = R.id.multi_image_2;
      ShapeableImageView multiImage2 = ViewBindings.findChildViewById(rootView, id);
      if (multiImage2 == null) {
        break missingId;
      }

      id = R.id.multi_image_3;
      ShapeableImageView multiImage3 = ViewBindings.findChildViewById(rootView, id);
      if (multiImage3 == null) {
        break missingId;
      }

      id = R.id.multi_image_4;
      ShapeableImageView multiImage4 = ViewBindings.findChildViewById(rootView, id);
      if (multiImage4 == null) {
        break missingId;
      }

      id = R.id.multi_image_5;
      ShapeableImageView multiImage5 = ViewBindings.findChildViewById(rootView, id);
      if (multiImage5 == null) {
        break missingId;
      }

      id = R.id.multi_image_6;
      ShapeableImageView multiImage6 = ViewBindings.findChildViewById(rootView, id);
      if (multiImage6 == null) {
        break missingId;
      }

      id = R.id.multi_image_7;
      ShapeableImageView multiImage7 = ViewBindings.findChildViewById(rootView, id);
      if (multiImage7 == null) {
        break missingId;
      }

      id = R.id.multi_image_8;
      ShapeableImageView multiImage8 = ViewBindings.findChildViewById(rootView, id);
      if (multiImage8 == null) {
        break missingId;
      }

      id = R.id.multi_image_9;
      ShapeableImageView multiImage9 = ViewBindings.findChildViewById(rootView, id);
      if (multiImage9 == null) {
        break missingId;
      }

      // All views were found, so the root is cast again and each reference is passed in
      // declaration order.
      return new ItemDtMultiPicViewBinding((LinearLayout) rootView, imageContainer1,
          imageContainer2, imageContainer3, imageContainer4, imageContainer5, imageContainer6,
          imageContainer7, imageContainer8, imageContainer9, linearLayout1, linearLayout2,
          linearLayout3, llMultiPicContainer, multiImage1, multiImage2, multiImage3, multiImage4,
          multiImage5, multiImage6, multiImage7, multiImage8, multiImage9);
    }
    // Reached only through a break, with id set to the first ID that was not found. Example: if
    // containers 1 to 9 and linear_layout_1 exist but linear_layout_2 does not, id is
    // R.id.linear_layout_2, the message ends in id/linear_layout_2, and the later views are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
