/*
 * Binds the dialog_fragment_share_noraml layout, whose root is a DialogGrayFragment, to its cancel
 * text view and its icon RecyclerView. Both inflate overloads delegate to bind. bind checks
 * m_share_btn_cancel and then rv_share_icon, and either returns the binding or throws a
 * NullPointerException naming the first id it did not find.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

/**
 * Neither public field can be null, because bind throws before construction if either view is
 * absent.
 */
public final class DialogFragmentShareNoramlBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final AppCompatTextView mShareBtnCancel;

  @NonNull
  public final RecyclerView rvShareIcon;

  private DialogFragmentShareNoramlBinding(@NonNull DialogGrayFragment rootView,
      @NonNull AppCompatTextView mShareBtnCancel, @NonNull RecyclerView rvShareIcon) {
    this.rootView = rootView;
    this.mShareBtnCancel = mShareBtnCancel;
    this.rvShareIcon = rvShareIcon;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentShareNoramlBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentShareNoramlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here by hand instead of by the inflater, so the root itself, not parent,
    // goes to bind.
    View root = inflater.inflate(R.layout.dialog_fragment_share_noraml, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent is not allowed here, because addView is called on
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentShareNoramlBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // When both ids are missing, m_share_btn_cancel is reported, since it is checked first.
    missingId: {
      id = R.id.m_share_btn_cancel;
      AppCompatTextView mShareBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (mShareBtnCancel == null) {
        break missingId;
      }

      id = R.id.rv_share_icon;
      RecyclerView rvShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (rvShareIcon == null) {
        break missingId;
      }

      // The layout root must be a DialogGrayFragment for this cast to succeed.
      return new DialogFragmentShareNoramlBinding((DialogGrayFragment) rootView, mShareBtnCancel,
          rvShareIcon);
    }
    // Builds the message from the resource name of whichever id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
