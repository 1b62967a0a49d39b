/*
 * Gives typed access to the children of the item_card_info_big layout, whose root is a
 * ConstraintLayout. The inflate overloads create the layout and hand its root to bind. bind finds
 * five children by id in a fixed order and fails with a NullPointerException naming the first
 * missing id. One field, bigCardInfo, is not looked up at all but is set to the root itself.
 * ItemHomeCommonBigCardViewBinding.bind also builds this binding for one of its children, so a
 * missing id here surfaces through that caller too.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.praise.PostPraiseView;
import com.belvaren.zqzx.widget.text.CornerLabelTextView;

/**
 * Binding for layout item_card_info_big.
 */
public final class ItemCardInfoBigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bigCardCommentNum;

  /**
   * Same object as rootView. bind assigns it from the root instead of looking it up, so getRoot()
   * and bigCardInfo always refer to one view.
   */
  @NonNull
  public final ConstraintLayout bigCardInfo;

  @NonNull
  public final CornerLabelTextView bigCardLabel;

  @NonNull
  public final TextView bigCardNode;

  @NonNull
  public final PostPraiseView bigCardPostPraise;

  @NonNull
  public final TextView bigCardTime;

  private ItemCardInfoBigBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bigCardCommentNum, @NonNull ConstraintLayout bigCardInfo, @NonNull CornerLabelTextView bigCardLabel, @NonNull TextView bigCardNode, @NonNull PostPraiseView bigCardPostPraise, @NonNull TextView bigCardTime) {
    this.rootView = rootView;
    this.bigCardCommentNum = bigCardCommentNum;
    this.bigCardInfo = bigCardInfo;
    this.bigCardLabel = bigCardLabel;
    this.bigCardNode = bigCardNode;
    this.bigCardPostPraise = bigCardPostPraise;
    this.bigCardTime = bigCardTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardInfoBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardInfoBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so bind gets the layout's own root. When a parent is given, it
    // only supplies layout params until the manual addView below.
    View root = inflater.inflate(R.layout.item_card_info_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardInfoBigBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup below leaves id set to the failing resource for the message after
    // the block.
    missingId: {
      id = R.id.big_card_comment_num;
      TextView bigCardCommentNum = ViewBindings.findChildViewById(rootView, id);
      if (bigCardCommentNum == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before the label, node, praise and time lookups run.
      ConstraintLayout bigCardInfo = (ConstraintLayout) rootView;

      id = R.id.big_card_label;
      CornerLabelTextView bigCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (bigCardLabel == null) {
        break missingId;
      }

      id = R.id.big_card_node;
      TextView bigCardNode = ViewBindings.findChildViewById(rootView, id);
      if (bigCardNode == null) {
        break missingId;
      }

      id = R.id.big_card_post_praise;
      PostPraiseView bigCardPostPraise = ViewBindings.findChildViewById(rootView, id);
      if (bigCardPostPraise == null) {
        break missingId;
      }

      id = R.id.big_card_time;
      TextView bigCardTime = ViewBindings.findChildViewById(rootView, id);
      if (bigCardTime == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter; by now the cast above has
      // already succeeded.
      return new ItemCardInfoBigBinding((ConstraintLayout) rootView, bigCardCommentNum, bigCardInfo, bigCardLabel, bigCardNode, bigCardPostPraise, bigCardTime);
    }
    // Reached only by a break. For example, if comment_num and label were found but node was not,
    // id is R.id.big_card_node.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
