/*
 * Holds typed references for the common_comment_single_card_share layout: a RelativeLayout root
 * with eight children. The children are text views, two icons, a container and a RecyclerView.
 * inflate builds the tree and hands it to bind, which finds the children by id in a fixed order
 * and constructs the binding only when all are present. On the first missing view it stops and
 * throws a NullPointerException whose message carries that id's resource name.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class CommonCommentSingleCardShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView commentComment;

  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final TextView commentDetailTitle;

  @NonNull
  public final TextView commentTime;

  @NonNull
  public final ImageView commentUserIcon;

  @NonNull
  public final ImageView commentUserIconVip;

  @NonNull
  public final TextView commentUserName;

  /**
   * Only located here; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private constructor. The public fields are final, so a binding keeps pointing at the same
   * views for its whole lifetime.
   */
  private CommonCommentSingleCardShareBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView commentComment, @NonNull LinearLayout commentContainer,
      @NonNull TextView commentDetailTitle, @NonNull TextView commentTime,
      @NonNull ImageView commentUserIcon, @NonNull ImageView commentUserIconVip,
      @NonNull TextView commentUserName, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.commentComment = commentComment;
    this.commentContainer = commentContainer;
    this.commentDetailTitle = commentDetailTitle;
    this.commentTime = commentTime;
    this.commentUserIcon = commentUserIcon;
    this.commentUserIconVip = commentUserIconVip;
    this.commentUserName = commentUserName;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonCommentSingleCardShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is detached and gets no container params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCommentSingleCardShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and, if requested, attaches afterwards, so bind always receives the
    // inflated RelativeLayout. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.common_comment_single_card_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonCommentSingleCardShareBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so on a break id names exactly the view that was
    // missing. Later lookups never run.
    missingId: {
      id = R.id.comment_comment;
      TextView commentComment = ViewBindings.findChildViewById(rootView, id);
      if (commentComment == null) {
        break missingId;
      }

      id = R.id.comment_container;
      LinearLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.comment_detail_title;
      TextView commentDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentDetailTitle == null) {
        break missingId;
      }

      id = R.id.comment_time;
      TextView commentTime = ViewBindings.findChildViewById(rootView, id);
      if (commentTime == null) {
        break missingId;
      }

      id = R.id.comment_user_icon;
      ImageView commentUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentUserIcon == null) {
        break missingId;
      }

      id = R.id.comment_user_icon_vip;
      ImageView commentUserIconVip = ViewBindings.findChildViewById(rootView, id);
      if (commentUserIconVip == null) {
        break missingId;
      }

      id = R.id.comment_user_name;
      // A wrongly typed view under this id would throw ClassCastException at this assignment
      // rather than take the missing-id path.
      TextView commentUserName = ViewBindings.findChildViewById(rootView, id);
      if (commentUserName == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // This is the last lookup; reaching the constructor means all eight were found.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found; a root of any other
      // type throws ClassCastException here.
      return new CommonCommentSingleCardShareBinding((RelativeLayout) rootView, commentComment,
          commentContainer, commentDetailTitle, commentTime, commentUserIcon, commentUserIconVip,
          commentUserName, recyclerView);
    }
    // Reached only via break. getResourceName maps the value left in id to its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
