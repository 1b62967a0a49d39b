/*
 * Holds typed references to the views of the item_card_info_small layout, so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree from that layout and
 * hands it to bind. bind looks up each required child by id in a fixed order and throws as soon as
 * one is missing. A successful bind returns a holder whose final fields never change afterwards.
 * smallCardInfo and the private root are the same ConstraintLayout object, because bind uses the
 * root itself for that field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.praise.PostPraiseView;
import com.belvaren.zqzx.widget.text.CornerLabelTextView;

public final class ItemCardInfoSmallBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as ConstraintLayout rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout nodeCalculator;

  @NonNull
  public final TextView smallCardCommentNum;

  @NonNull
  public final ImageView smallCardDislike;

  /**
   * Refers to the same object as rootView; bind assigns both from the single root view passed in.
   */
  @NonNull
  public final ConstraintLayout smallCardInfo;

  @NonNull
  public final FrameLayout smallCardInfoEndLayout;

  @NonNull
  public final CornerLabelTextView smallCardLabel;

  @NonNull
  public final TextView smallCardNode;

  @NonNull
  public final PostPraiseView smallCardPostPraise;

  @NonNull
  public final TextView smallCardTime;

  private ItemCardInfoSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout nodeCalculator, @NonNull TextView smallCardCommentNum,
      @NonNull ImageView smallCardDislike, @NonNull ConstraintLayout smallCardInfo,
      @NonNull FrameLayout smallCardInfoEndLayout, @NonNull CornerLabelTextView smallCardLabel,
      @NonNull TextView smallCardNode, @NonNull PostPraiseView smallCardPostPraise,
      @NonNull TextView smallCardTime) {
    this.rootView = rootView;
    this.nodeCalculator = nodeCalculator;
    this.smallCardCommentNum = smallCardCommentNum;
    this.smallCardDislike = smallCardDislike;
    this.smallCardInfo = smallCardInfo;
    this.smallCardInfoEndLayout = smallCardInfoEndLayout;
    this.smallCardLabel = smallCardLabel;
    this.smallCardNode = smallCardNode;
    this.smallCardPostPraise = smallCardPostPraise;
    this.smallCardTime = smallCardTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardInfoSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardInfoSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachment
    // stays false here and happens below, so attachToParent alone decides it. When attachToParent
    // is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.item_card_info_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardInfoSmallBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.node_calculator;
      LinearLayout nodeCalculator = ViewBindings.findChildViewById(rootView, id);
      if (nodeCalculator == null) {
        break missingId;
      }

      id = R.id.small_card_comment_num;
      TextView smallCardCommentNum = ViewBindings.findChildViewById(rootView, id);
      if (smallCardCommentNum == null) {
        break missingId;
      }

      id = R.id.small_card_dislike;
      ImageView smallCardDislike = ViewBindings.findChildViewById(rootView, id);
      if (smallCardDislike == null) {
        break missingId;
      }

      // No lookup here: the root view itself fills this field, so the id checks never report it
      // missing. A root that is not a ConstraintLayout fails with ClassCastException instead.
      ConstraintLayout smallCardInfo = (ConstraintLayout) rootView;

      id = R.id.small_card_info_end_layout;
      FrameLayout smallCardInfoEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (smallCardInfoEndLayout == null) {
        break missingId;
      }

      id = R.id.small_card_label;
      CornerLabelTextView smallCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (smallCardLabel == null) {
        break missingId;
      }

      id = R.id.small_card_node;
      TextView smallCardNode = ViewBindings.findChildViewById(rootView, id);
      if (smallCardNode == null) {
        break missingId;
      }

      id = R.id.small_card_post_praise;
      PostPraiseView smallCardPostPraise = ViewBindings.findChildViewById(rootView, id);
      if (smallCardPostPraise == null) {
        break missingId;
      }

      id = R.id.small_card_time;
      TextView smallCardTime = ViewBindings.findChildViewById(rootView, id);
      if (smallCardTime == null) {
        break missingId;
      }

      return new ItemCardInfoSmallBinding((ConstraintLayout) rootView, nodeCalculator,
          smallCardCommentNum, smallCardDislike, smallCardInfo, smallCardInfoEndLayout,
          smallCardLabel, smallCardNode, smallCardPostPraise, smallCardTime);
    }
    // Reached only through a break, with id still holding the first id in lookup order that was
    // not found. For example, if node_calculator is found but small_card_comment_num is not, id is
    // R.id.small_card_comment_num and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
