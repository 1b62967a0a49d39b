/*
 * Binds the item_subject_node layout, whose root is a CardExposureVerticalLayout holding linear
 * layouts, text views and image views. bind takes the root itself as cardExposureLayout, then
 * finds eight children by id in a fixed order, from cover_title through subject_tag. It builds the
 * binding only when all eight are found. Otherwise it throws and names the first missing id, so no
 * field of a returned binding is null.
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
import com.belvaren.zqzx.widget.CardExposureVerticalLayout;

public final class ItemSubjectNodeBinding implements ViewBinding {
  @NonNull
  private final CardExposureVerticalLayout rootView;

  /**
   * Same object as rootView. It is public so callers can use it directly, while rootView is
   * reached through getRoot.
   */
  @NonNull
  public final CardExposureVerticalLayout cardExposureLayout;

  @NonNull
  public final TextView coverTitle;

  @NonNull
  public final LinearLayout subjectContainer;

  @NonNull
  public final TextView subjectCorner;

  @NonNull
  public final ImageView subjectImageShadow;

  @NonNull
  public final ImageView subjectImg;

  /**
   * The field of this name in ItemSubjectInfoBinding is the root itself, but this one is a child
   * found by id.
   */
  @NonNull
  public final LinearLayout subjectInfoContainer;

  @NonNull
  public final TextView subjectPubtime;

  @NonNull
  public final ImageView subjectTag;

  private ItemSubjectNodeBinding(@NonNull CardExposureVerticalLayout rootView,
      @NonNull CardExposureVerticalLayout cardExposureLayout, @NonNull TextView coverTitle,
      @NonNull LinearLayout subjectContainer, @NonNull TextView subjectCorner,
      @NonNull ImageView subjectImageShadow, @NonNull ImageView subjectImg,
      @NonNull LinearLayout subjectInfoContainer, @NonNull TextView subjectPubtime,
      @NonNull ImageView subjectTag) {
    this.rootView = rootView;
    this.cardExposureLayout = cardExposureLayout;
    this.coverTitle = coverTitle;
    this.subjectContainer = subjectContainer;
    this.subjectCorner = subjectCorner;
    this.subjectImageShadow = subjectImageShadow;
    this.subjectImg = subjectImg;
    this.subjectInfoContainer = subjectInfoContainer;
    this.subjectPubtime = subjectPubtime;
    this.subjectTag = subjectTag;
  }

  @Override
  @NonNull
  public CardExposureVerticalLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here; it only provides layout parameters, and attachment happens below
    // when asked.
    View root = inflater.inflate(R.layout.item_subject_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectNodeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast rather than searched for, since findChildViewById looks only through the
      // root's descendants. A root of another type throws ClassCastException.
      CardExposureVerticalLayout cardExposureLayout = (CardExposureVerticalLayout) rootView;

      id = R.id.cover_title;
      TextView coverTitle = ViewBindings.findChildViewById(rootView, id);
      if (coverTitle == null) {
        break missingId;
      }

      id = R.id.subject_container;
      LinearLayout subjectContainer = ViewBindings.findChildViewById(rootView, id);
      if (subjectContainer == null) {
        break missingId;
      }

      id = R.id.subject_corner;
      TextView subjectCorner = ViewBindings.findChildViewById(rootView, id);
      if (subjectCorner == null) {
        break missingId;
      }

      // Each lookup takes its type from its variable. A view found with this id but of another
      // class fails the cast with ClassCastException and never reaches the null check.
      id = R.id.subject_image_shadow;
      ImageView subjectImageShadow = ViewBindings.findChildViewById(rootView, id);
      if (subjectImageShadow == null) {
        break missingId;
      }

      id = R.id.subject_img;
      ImageView subjectImg = ViewBindings.findChildViewById(rootView, id);
      if (subjectImg == null) {
        break missingId;
      }

      id = R.id.subject_info_container;
      LinearLayout subjectInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (subjectInfoContainer == null) {
        break missingId;
      }

      // Reached only after six earlier checks pass. If subject_pubtime is absent, subject_tag is
      // never searched.
      id = R.id.subject_pubtime;
      TextView subjectPubtime = ViewBindings.findChildViewById(rootView, id);
      if (subjectPubtime == null) {
        break missingId;
      }

      id = R.id.subject_tag;
      ImageView subjectTag = ViewBindings.findChildViewById(rootView, id);
      if (subjectTag == null) {
        break missingId;
      }

      return new ItemSubjectNodeBinding((CardExposureVerticalLayout) rootView, cardExposureLayout,
          coverTitle, subjectContainer, subjectCorner, subjectImageShadow, subjectImg,
          subjectInfoContainer, subjectPubtime, subjectTag);
    }
    // id holds the value from the last assignment before the break. For example, it is
    // R.id.subject_tag when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
