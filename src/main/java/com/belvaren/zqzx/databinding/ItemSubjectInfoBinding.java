/*
 * Binds the item_subject_info layout: a linear root with a top view, a bottom layout, an info
 * layout, two image views and two text views. bind finds seven children by id and exposes the root
 * a second time as subjectInfoContainer. If any child is absent, bind throws instead of returning
 * and reports the first absent id in lookup order.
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

public final class ItemSubjectInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final TextView coverTitle;

  @NonNull
  public final LinearLayout infoRoot;

  @NonNull
  public final ImageView moreDesc;

  @NonNull
  public final TextView subjectDesc;

  @NonNull
  public final ImageView subjectImg;

  /**
   * Not looked up by id: it is the root LinearLayout, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout subjectInfoContainer;

  /**
   * Typed as a plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View topView;

  private ItemSubjectInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull TextView coverTitle,
      @NonNull LinearLayout infoRoot, @NonNull ImageView moreDesc,
      @NonNull TextView subjectDesc, @NonNull ImageView subjectImg,
      @NonNull LinearLayout subjectInfoContainer, @NonNull View topView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.coverTitle = coverTitle;
    this.infoRoot = infoRoot;
    this.moreDesc = moreDesc;
    this.subjectDesc = subjectDesc;
    this.subjectImg = subjectImg;
    this.subjectInfoContainer = subjectInfoContainer;
    this.topView = topView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added afterward only if requested. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_subject_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_view;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cover_title;
      TextView coverTitle = ViewBindings.findChildViewById(rootView, id);
      if (coverTitle == null) {
        break missingId;
      }

      id = R.id.info_root;
      LinearLayout infoRoot = ViewBindings.findChildViewById(rootView, id);
      if (infoRoot == null) {
        break missingId;
      }

      id = R.id.more_desc;
      ImageView moreDesc = ViewBindings.findChildViewById(rootView, id);
      if (moreDesc == null) {
        break missingId;
      }

      id = R.id.subject_desc;
      TextView subjectDesc = ViewBindings.findChildViewById(rootView, id);
      if (subjectDesc == null) {
        break missingId;
      }

      id = R.id.subject_img;
      ImageView subjectImg = ViewBindings.findChildViewById(rootView, id);
      if (subjectImg == null) {
        break missingId;
      }

      // Assigned from the root between lookups, because findChildViewById never matches the root
      // view. id is left at R.id.subject_img here, which cannot be reported, since top_view sets
      // id before the next possible break.
      LinearLayout subjectInfoContainer = (LinearLayout) rootView;

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The root is cast twice, once above and once here. Both casts yield the same LinearLayout.
      return new ItemSubjectInfoBinding((LinearLayout) rootView, bottomView, coverTitle, infoRoot,
          moreDesc, subjectDesc, subjectImg, subjectInfoContainer, topView);
    }
    // For a layout missing only more_desc, the lookups stop after info_root succeeds and more_desc
    // fails. subject_desc, subject_img and top_view are never searched, and more_desc is the name
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
