/*
 * Binds the item_subject_horizontal layout: a SubjectDetailColumnLayout root holding two included
 * sub-layouts, a PengpaihaoRecHorizontalRefreshLayout and a RecyclerView. bind takes the root as
 * cardLayout, then resolves the included node picture and title views and wraps each in its own
 * binding. After that it finds the refresh layout and the RecyclerView. The first view found
 * missing ends the lookup with an exception naming its id, so a returned binding has all fields
 * set.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.SubjectDetailColumnLayout;
import com.belvaren.zqzx.widget.horizontalrefreshlayout.PengpaihaoRecHorizontalRefreshLayout;

public final class ItemSubjectHorizontalBinding implements ViewBinding {
  @NonNull
  private final SubjectDetailColumnLayout rootView;

  /**
   * Holds the root object again, so cardLayout is the same object getRoot returns for every
   * binding this class creates.
   */
  @NonNull
  public final SubjectDetailColumnLayout cardLayout;

  @NonNull
  public final ItemSubjectNodePicBinding includedNodePic;

  @NonNull
  public final ItemCommonTitleBinding includedTitle;

  @NonNull
  public final PengpaihaoRecHorizontalRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvItem;

  private ItemSubjectHorizontalBinding(@NonNull SubjectDetailColumnLayout rootView,
      @NonNull SubjectDetailColumnLayout cardLayout,
      @NonNull ItemSubjectNodePicBinding includedNodePic,
      @NonNull ItemCommonTitleBinding includedTitle,
      @NonNull PengpaihaoRecHorizontalRefreshLayout refreshLayout, @NonNull RecyclerView rvItem) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.includedNodePic = includedNodePic;
    this.includedTitle = includedTitle;
    this.refreshLayout = refreshLayout;
    this.rvItem = rvItem;
  }

  @Override
  @NonNull
  public SubjectDetailColumnLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the new view itself; parent only supplies layout
    // parameters here.
    View root = inflater.inflate(R.layout.item_subject_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectHorizontalBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup and throws ClassCastException if the root is some other
      // view type.
      SubjectDetailColumnLayout cardLayout = (SubjectDetailColumnLayout) rootView;

      id = R.id.included_node_pic;
      View includedNodePic = ViewBindings.findChildViewById(rootView, id);
      if (includedNodePic == null) {
        break missingId;
      }
      // A found included view is wrapped at once, so its own binding's checks run before
      // refresh_layout or rv_item is searched.
      ItemSubjectNodePicBinding binding_includedNodePic = ItemSubjectNodePicBinding.bind(includedNodePic);

      id = R.id.included_title;
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      ItemCommonTitleBinding binding_includedTitle = ItemCommonTitleBinding.bind(includedTitle);

      id = R.id.refresh_layout;
      // The lookup's type comes from this variable. A view with this id but of another class fails
      // here with ClassCastException, not with the missing-view message.
      PengpaihaoRecHorizontalRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_item;
      RecyclerView rvItem = ViewBindings.findChildViewById(rootView, id);
      if (rvItem == null) {
        break missingId;
      }

      return new ItemSubjectHorizontalBinding((SubjectDetailColumnLayout) rootView, cardLayout,
          binding_includedNodePic, binding_includedTitle, refreshLayout, rvItem);
    }
    // If rv_item alone is missing, id still holds R.id.rv_item when the block is left, so that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
