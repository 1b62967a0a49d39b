/*
 * Maps the dialog_fragment_comment layout onto three typed fields whose root is a
 * DialogGrayFragment. Both inflate overloads delegate to bind. bind checks fl_container, iv_back
 * and tv_comment in that order and either returns a fully populated binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

/**
 * A binding only exists once all three child views have been found, so none of its fields is ever
 * null.
 */
public final class DialogFragmentCommentBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvComment;

  private DialogFragmentCommentBinding(@NonNull DialogGrayFragment rootView,
      @NonNull FrameLayout flContainer, @NonNull ImageView ivBack, @NonNull TextView tvComment) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivBack = ivBack;
    this.tvComment = tvComment;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, and the inflater has no parent from which to derive layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always applied below rather than here, so the value passed to bind is the
    // layout root and never parent.
    View root = inflater.inflate(R.layout.dialog_fragment_comment, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCommentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If both iv_back and tv_comment are missing, only iv_back is reported, because it is checked
    // first.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a DialogGrayFragment.
      return new DialogFragmentCommentBinding((DialogGrayFragment) rootView, flContainer, ivBack,
          tvComment);
    }
    // Turns the failing id into its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
