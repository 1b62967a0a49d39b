/*
 * Binds the item_subject_detail_column_card_view layout, whose root is a SubjectDetailColumnLayout
 * holding a RecyclerView and two included sub-layouts. bind reads the root as cardLayout and finds
 * the RecyclerView. It then finds each included view and wraps it in that layout's own binding,
 * nesting ItemSubjectNodePicBinding and ItemCommonTitleBinding inside this one. Callers reach the
 * included views through those nested bindings, not through direct fields.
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

public final class ItemSubjectDetailColumnCardViewBinding implements ViewBinding {
  @NonNull
  private final SubjectDetailColumnLayout rootView;

  /**
   * Same object as rootView. It is public, while rootView is private and reached only through
   * getRoot.
   */
  @NonNull
  public final SubjectDetailColumnLayout cardLayout;

  @NonNull
  public final RecyclerView cardRecyclerView;

  @NonNull
  public final ItemSubjectNodePicBinding includedNodePic;

  @NonNull
  public final ItemCommonTitleBinding includedTitle;

  private ItemSubjectDetailColumnCardViewBinding(@NonNull SubjectDetailColumnLayout rootView,
      @NonNull SubjectDetailColumnLayout cardLayout, @NonNull RecyclerView cardRecyclerView,
      @NonNull ItemSubjectNodePicBinding includedNodePic,
      @NonNull ItemCommonTitleBinding includedTitle) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.cardRecyclerView = cardRecyclerView;
    this.includedNodePic = includedNodePic;
    this.includedTitle = includedTitle;
  }

  @Override
  @NonNull
  public SubjectDetailColumnLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectDetailColumnCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectDetailColumnCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_subject_detail_column_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectDetailColumnCardViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is taken by cast rather than by lookup, because findChildViewById searches only
      // the root's descendants and never the root itself.
      SubjectDetailColumnLayout cardLayout = (SubjectDetailColumnLayout) rootView;

      id = R.id.card_recycler_view;
      RecyclerView cardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardRecyclerView == null) {
        break missingId;
      }

      id = R.id.included_node_pic;
      View includedNodePic = ViewBindings.findChildViewById(rootView, id);
      if (includedNodePic == null) {
        break missingId;
      }
      // The included root is passed to its own binding class. Anything that bind throws leaves
      // this method before included_title is searched.
      ItemSubjectNodePicBinding binding_includedNodePic = ItemSubjectNodePicBinding.bind(includedNodePic);

      id = R.id.included_title;
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      ItemCommonTitleBinding binding_includedTitle = ItemCommonTitleBinding.bind(includedTitle);

      // rootView is cast a second time here. Both casts see the same object, so cardLayout and
      // rootView end up identical.
      return new ItemSubjectDetailColumnCardViewBinding((SubjectDetailColumnLayout) rootView,
          cardLayout, cardRecyclerView, binding_includedNodePic, binding_includedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
