/*
 * Binds the dialog_fragment_share_more_card layout to six typed fields on a DialogGrayFragment
 * root. The views are two RecyclerViews, three AppCompatTextViews and a plain View. Either inflate
 * overload yields the root and passes it to bind. bind resolves the ids in declaration order and
 * builds the binding only when all six are found; otherwise it throws a NullPointerException with
 * the first missing id's resource name.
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
 * Fields are final and set once by the private constructor, so a binding always refers to the same
 * view instances.
 */
public final class DialogFragmentShareMoreCardBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final AppCompatTextView mShareBtnCancel;

  /**
   * This RecyclerView is bound from m_share_recycler_view and is a separate view from rvShareIcon,
   * which comes from rv_share_icon.
   */
  @NonNull
  public final RecyclerView mShareRecyclerView;

  @NonNull
  public final AppCompatTextView mTxtShareCoverTitle;

  @NonNull
  public final AppCompatTextView mTxtShareLinkTitle;

  @NonNull
  public final RecyclerView rvShareIcon;

  /**
   * Typed as plain View, so bind accepts whatever view class the layout puts under share_line.
   */
  @NonNull
  public final View shareLine;

  /**
   * Receives only views that bind has already found, so it performs no checks itself.
   */
  private DialogFragmentShareMoreCardBinding(@NonNull DialogGrayFragment rootView,
      @NonNull AppCompatTextView mShareBtnCancel, @NonNull RecyclerView mShareRecyclerView,
      @NonNull AppCompatTextView mTxtShareCoverTitle,
      @NonNull AppCompatTextView mTxtShareLinkTitle, @NonNull RecyclerView rvShareIcon,
      @NonNull View shareLine) {
    this.rootView = rootView;
    this.mShareBtnCancel = mShareBtnCancel;
    this.mShareRecyclerView = mShareRecyclerView;
    this.mTxtShareCoverTitle = mTxtShareCoverTitle;
    this.mTxtShareLinkTitle = mTxtShareLinkTitle;
    this.rvShareIcon = rvShareIcon;
    this.shareLine = shareLine;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentShareMoreCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentShareMoreCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets the inflater build layout params for
    // parent, and the layout root is still what reaches bind.
    View root = inflater.inflate(R.layout.dialog_fragment_share_more_card, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentShareMoreCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The checks run top to bottom. For example, if m_txt_share_link_title and share_line are both
    // missing, id is left at R.id.m_txt_share_link_title and only that name is reported.
    missingId: {
      id = R.id.m_share_btn_cancel;
      AppCompatTextView mShareBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (mShareBtnCancel == null) {
        break missingId;
      }

      id = R.id.m_share_recycler_view;
      RecyclerView mShareRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mShareRecyclerView == null) {
        break missingId;
      }

      id = R.id.m_txt_share_cover_title;
      AppCompatTextView mTxtShareCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTxtShareCoverTitle == null) {
        break missingId;
      }

      id = R.id.m_txt_share_link_title;
      AppCompatTextView mTxtShareLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTxtShareLinkTitle == null) {
        break missingId;
      }

      id = R.id.rv_share_icon;
      RecyclerView rvShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (rvShareIcon == null) {
        break missingId;
      }

      id = R.id.share_line;
      View shareLine = ViewBindings.findChildViewById(rootView, id);
      if (shareLine == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast fails with ClassCastException if the
      // layout root is some other View type.
      return new DialogFragmentShareMoreCardBinding((DialogGrayFragment) rootView, mShareBtnCancel,
          mShareRecyclerView, mTxtShareCoverTitle, mTxtShareLinkTitle, rvShareIcon, shareLine);
    }
    // Looks up the resource name for the failing id so the message identifies the view, not just a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
