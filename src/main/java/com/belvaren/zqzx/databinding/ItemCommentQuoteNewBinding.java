/*
 * Binds the item_comment_quote_new layout: six children under a LinearLayout root. Both inflate
 * overloads end in bind. bind looks the children up by id in field order and throws a
 * NullPointerException carrying the resource name of the first missing one. It uses the ids
 * comment_expand_more, comment_post_praise, time and user_comment that
 * ItemCommentContentNewBinding also uses, but each binding searches only beneath the root it is
 * given.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.praise.PostPraiseView;

/**
 * Binding for layout item_comment_quote_new.
 */
public final class ItemCommentQuoteNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View commentExpandMore;

  @NonNull
  public final PostPraiseView commentPostPraise;

  /**
   * Typed as plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View moreMenu;

  /**
   * Also a plain View; bind checks only that a view with this id exists, not its class.
   */
  @NonNull
  public final View replyComment;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView userComment;

  private ItemCommentQuoteNewBinding(@NonNull LinearLayout rootView, @NonNull View commentExpandMore, @NonNull PostPraiseView commentPostPraise, @NonNull View moreMenu, @NonNull View replyComment, @NonNull TextView time, @NonNull TextView userComment) {
    this.rootView = rootView;
    this.commentExpandMore = commentExpandMore;
    this.commentPostPraise = commentPostPraise;
    this.moreMenu = moreMenu;
    this.replyComment = replyComment;
    this.time = time;
    this.userComment = userComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentQuoteNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentQuoteNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the manual addView below and bind both work on the layout
    // root.
    View root = inflater.inflate(R.layout.item_comment_quote_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentQuoteNewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null one breaks out with id pointing at it.
    missingId: {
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

      id = R.id.more_menu;
      View moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      // Reached only after comment_expand_more, comment_post_praise and more_menu were all found.
      id = R.id.reply_comment;
      View replyComment = ViewBindings.findChildViewById(rootView, id);
      if (replyComment == null) {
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

      // The LinearLayout cast runs last, so a wrong root type is reported only when all six
      // children exist.
      return new ItemCommentQuoteNewBinding((LinearLayout) rootView, commentExpandMore, commentPostPraise, moreMenu, replyComment, time, userComment);
    }
    // Example: with every child present except time, id is R.id.time and the message ends with
    // that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
