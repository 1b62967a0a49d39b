/*
 * Binds the item_comment_content_new layout, a LinearLayout root with ten required children,
 * including a RecyclerView and a praise view. Inflation always goes through bind, which checks the
 * ids one by one in field order and stops at the first child not found beneath the root. The
 * resulting object only stores references and configures no view. List setup, text and click
 * handling are left to the code that holds the binding.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.praise.PostPraiseView;

/**
 * Binding for layout item_comment_content_new.
 */
public final class ItemCommentContentNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout commentCardLayout;

  @NonNull
  public final View commentExpandMore;

  @NonNull
  public final PostPraiseView commentPostPraise;

  @NonNull
  public final FrameLayout moreMenuContainer;

  /**
   * bind stores only the reference and sets neither an adapter nor a layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView userComment;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userName;

  @NonNull
  public final View userVip;

  private ItemCommentContentNewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout commentCardLayout, @NonNull View commentExpandMore, @NonNull PostPraiseView commentPostPraise, @NonNull FrameLayout moreMenuContainer, @NonNull RecyclerView recyclerView, @NonNull TextView time, @NonNull TextView userComment, @NonNull ImageView userIcon, @NonNull TextView userName, @NonNull View userVip) {
    this.rootView = rootView;
    this.commentCardLayout = commentCardLayout;
    this.commentExpandMore = commentExpandMore;
    this.commentPostPraise = commentPostPraise;
    this.moreMenuContainer = moreMenuContainer;
    this.recyclerView = recyclerView;
    this.time = time;
    this.userComment = userComment;
    this.userIcon = userIcon;
    this.userName = userName;
    this.userVip = userVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentContentNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout params; with attachToParent false, no parent
    // is ever touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentContentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself; the parent argument
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.item_comment_content_new, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent; on this branch parent has to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentContentNewBinding bind(@NonNull View rootView) {
    int id;
    // All ten lookups share this block, and the first null result breaks out with id still naming
    // it.
    missingId: {
      id = R.id.comment_card_layout;
      FrameLayout commentCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentCardLayout == null) {
        break missingId;
      }

      id = R.id.comment_expand_more;
      View commentExpandMore = ViewBindings.findChildViewById(rootView, id);
      if (commentExpandMore == null) {
        break missingId;
      }

      id = R.id.comment_post_praise;
      PostPraiseView commentPostPraise = ViewBindings.findChildViewById(rootView, id);
      if (commentPostPraise == null) {
        break missingId;
      }

      id = R.id.more_menu_container;
      FrameLayout moreMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.user_comment;
      TextView userComment = ViewBindings.findChildViewById(rootView, id);
      if (userComment == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Last lookup. If user_vip is missing, the nine earlier results are discarded along with the
      // thrown exception.
      id = R.id.user_vip;
      View userVip = ViewBindings.findChildViewById(rootView, id);
      if (userVip == null) {
        break missingId;
      }

      // Cast to LinearLayout only after every child is found; a root of another type throws
      // ClassCastException here instead of the missing-id exception.
      return new ItemCommentContentNewBinding((LinearLayout) rootView, commentCardLayout, commentExpandMore, commentPostPraise, moreMenuContainer, recyclerView, time, userComment, userIcon, userName, userVip);
    }
    // The message carries the full resource name of the one id that failed, not a count or a list
    // of all missing children.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
