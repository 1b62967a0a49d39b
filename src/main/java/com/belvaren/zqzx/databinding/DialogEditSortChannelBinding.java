/*
 * Binds the dialog_edit_sort_channel layout, the largest of these bindings, with eleven child
 * views: edit and save buttons, a close image, two RecyclerViews, a ConstraintLayout Group, four
 * text views and a plain View. The inflate overloads inflate the layout and delegate to bind. bind
 * looks up all eleven in alphabetical order of their ids and throws at the first one absent;
 * otherwise it builds the binding with the root cast to DialogGrayFragment. The binding only holds
 * references and configures none of the views.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeButton;
import cn.bratetia.android.widget.shape.view.ShapeImageView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

public final class DialogEditSortChannelBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final ShapeButton btnEdit;

  @NonNull
  public final ShapeButton btnSave;

  @NonNull
  public final ShapeImageView close;

  /**
   * One of two separate RecyclerViews. Neither gets an adapter or layout manager from this class,
   * so both must be set up by the caller before they can show items.
   */
  @NonNull
  public final RecyclerView hideRecyclerView;

  /**
   * A ConstraintLayout Group draws nothing of its own; changing its visibility applies to every
   * view it references in the layout.
   */
  @NonNull
  public final Group mGroup;

  @NonNull
  public final TextView myDesc;

  @NonNull
  public final TextView myDescMore;

  @NonNull
  public final TextView myTitle;

  @NonNull
  public final TextView myTitleMore;

  @NonNull
  public final RecyclerView showRecyclerView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View stateBar;

  private DialogEditSortChannelBinding(@NonNull DialogGrayFragment rootView,
      @NonNull ShapeButton btnEdit, @NonNull ShapeButton btnSave, @NonNull ShapeImageView close,
      @NonNull RecyclerView hideRecyclerView, @NonNull Group mGroup, @NonNull TextView myDesc,
      @NonNull TextView myDescMore, @NonNull TextView myTitle, @NonNull TextView myTitleMore,
      @NonNull RecyclerView showRecyclerView, @NonNull View stateBar) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnSave = btnSave;
    this.close = close;
    this.hideRecyclerView = hideRecyclerView;
    this.mGroup = mGroup;
    this.myDesc = myDesc;
    this.myDescMore = myDescMore;
    this.myTitle = myTitle;
    this.myTitleMore = myTitleMore;
    this.showRecyclerView = showRecyclerView;
    this.stateBar = stateBar;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditSortChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditSortChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns this layout's root for bind; when asked, attaching
    // happens through addView on parent.
    View root = inflater.inflate(R.layout.dialog_edit_sort_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditSortChannelBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_edit;
      // findChildViewById casts to ShapeButton at this assignment, so a view of another class
      // under btn_edit would throw ClassCastException.
      ShapeButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ShapeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.close;
      ShapeImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.hide_recycler_view;
      RecyclerView hideRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hideRecyclerView == null) {
        break missingId;
      }

      id = R.id.m_group;
      // Group extends View, so it is found by id like the other children.
      Group mGroup = ViewBindings.findChildViewById(rootView, id);
      if (mGroup == null) {
        break missingId;
      }

      id = R.id.my_desc;
      TextView myDesc = ViewBindings.findChildViewById(rootView, id);
      if (myDesc == null) {
        break missingId;
      }

      id = R.id.my_desc_more;
      TextView myDescMore = ViewBindings.findChildViewById(rootView, id);
      if (myDescMore == null) {
        break missingId;
      }

      id = R.id.my_title;
      TextView myTitle = ViewBindings.findChildViewById(rootView, id);
      if (myTitle == null) {
        break missingId;
      }

      id = R.id.my_title_more;
      TextView myTitleMore = ViewBindings.findChildViewById(rootView, id);
      if (myTitleMore == null) {
        break missingId;
      }

      id = R.id.show_recycler_view;
      RecyclerView showRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (showRecyclerView == null) {
        break missingId;
      }

      // This is the last of eleven lookups. If state_bar alone is missing, ten views are found and
      // then discarded when the exception is thrown.
      id = R.id.state_bar;
      View stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      return new DialogEditSortChannelBinding((DialogGrayFragment) rootView, btnEdit, btnSave, close,
          hideRecyclerView, mGroup, myDesc, myDescMore, myTitle, myTitleMore, showRecyclerView,
          stateBar);
    }
    // With several views missing, only the first in lookup order is named: if both my_desc and
    // state_bar are missing, the message reports my_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
