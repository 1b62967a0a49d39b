/*
 * Binds the three views of dialog_fragment_applet_share to typed fields on a FrameLayout root.
 * Both inflate overloads end in bind. bind looks up ll_bottom_container, m_share_btn_cancel and
 * rv_share_icon in that order and builds the binding only when all three exist; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class DialogFragmentAppletShareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final AppCompatTextView mShareBtnCancel;

  @NonNull
  public final RecyclerView rvShareIcon;

  /**
   * Called only from bind, after every argument has passed its null check.
   */
  private DialogFragmentAppletShareBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llBottomContainer, @NonNull AppCompatTextView mShareBtnCancel,
      @NonNull RecyclerView rvShareIcon) {
    this.rootView = rootView;
    this.llBottomContainer = llBottomContainer;
    this.mShareBtnCancel = mShareBtnCancel;
    this.rvShareIcon = rvShareIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAppletShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAppletShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent,
    // while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.dialog_fragment_applet_share, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAppletShareBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The first failed lookup decides the message. For example, if only rv_share_icon is absent,
    // id holds R.id.rv_share_icon at the break.
    missingId: {
      id = R.id.ll_bottom_container;
      LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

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

      // The cast requires the layout root to be a FrameLayout.
      return new DialogFragmentAppletShareBinding((FrameLayout) rootView, llBottomContainer,
          mShareBtnCancel, rvShareIcon);
    }
    // The message carries the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
