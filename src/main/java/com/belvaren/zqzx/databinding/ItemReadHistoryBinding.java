/*
 * Gives typed references to the item_read_history layout: a LinearLayout root, also held as
 * llReadHistoryItem, and twelve descendants found by ID, among them a ConstraintLayout, two
 * FrameLayouts, a nested LinearLayout and a WaterMarkSmallView. The inflate overloads build the
 * tree from the layout resource and pass the root to bind. bind checks the IDs in the order of the
 * field names and casts the root partway through. It returns the holder only when every lookup
 * succeeds; otherwise it throws NullPointerException naming the first ID that was not found.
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
import com.belvaren.zqzx.ui.base.waterMark.WaterMarkSmallView;

public final class ItemReadHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancelTarget;

  @NonNull
  public final FrameLayout cardInfoEndLayout;

  @NonNull
  public final TextView collectColumn;

  @NonNull
  public final ImageView collectImage;

  @NonNull
  public final TextView collectTime;

  @NonNull
  public final TextView collectTitle;

  @NonNull
  public final TextView commentNum;

  @NonNull
  public final FrameLayout imageFramelayout;

  /**
   * Same instance as rootView; bind assigns it by casting the root, because ID lookups there
   * search only below the root.
   */
  @NonNull
  public final LinearLayout llReadHistoryItem;

  /**
   * A LinearLayout found under node_calculator. It is a descendant of the root, not the root
   * itself.
   */
  @NonNull
  public final LinearLayout nodeCalculator;

  /**
   * Typed only as View, so a view of any class carrying the one_line ID is accepted.
   */
  @NonNull
  public final View oneLine;

  @NonNull
  public final ConstraintLayout smallCardInfo;

  /**
   * Must be a WaterMarkSmallView or a subclass; any other class under water_mark_layout fails the
   * cast in bind.
   */
  @NonNull
  public final WaterMarkSmallView waterMarkLayout;

  /**
   * Private, so bind is the only caller, and bind passes only references it has already checked
   * for null.
   */
  private ItemReadHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancelTarget,
      @NonNull FrameLayout cardInfoEndLayout, @NonNull TextView collectColumn,
      @NonNull ImageView collectImage, @NonNull TextView collectTime,
      @NonNull TextView collectTitle, @NonNull TextView commentNum,
      @NonNull FrameLayout imageFramelayout, @NonNull LinearLayout llReadHistoryItem,
      @NonNull LinearLayout nodeCalculator, @NonNull View oneLine,
      @NonNull ConstraintLayout smallCardInfo, @NonNull WaterMarkSmallView waterMarkLayout) {
    this.rootView = rootView;
    this.cancelTarget = cancelTarget;
    this.cardInfoEndLayout = cardInfoEndLayout;
    this.collectColumn = collectColumn;
    this.collectImage = collectImage;
    this.collectTime = collectTime;
    this.collectTitle = collectTitle;
    this.commentNum = commentNum;
    this.imageFramelayout = imageFramelayout;
    this.llReadHistoryItem = llReadHistoryItem;
    this.nodeCalculator = nodeCalculator;
    this.oneLine = oneLine;
    this.smallCardInfo = smallCardInfo;
    this.waterMarkLayout = waterMarkLayout;
  }

  /**
   * The return type is LinearLayout rather than View, so callers can use LinearLayout methods on
   * the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes give no layout params until the root is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReadHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params, while the
    // returned View stays the layout root rather than parent.
    View root = inflater.inflate(R.layout.item_read_history, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReadHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is written before its lookup, so after a break it names the view that failed. The
      // labeled block routes every failure to the single throw after it.
      id = R.id.cancel_target;
      ImageView cancelTarget = ViewBindings.findChildViewById(rootView, id);
      if (cancelTarget == null) {
        break missingId;
      }

      id = R.id.card_info_end_layout;
      FrameLayout cardInfoEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoEndLayout == null) {
        break missingId;
      }

      id = R.id.collect_column;
      TextView collectColumn = ViewBindings.findChildViewById(rootView, id);
      if (collectColumn == null) {
        break missingId;
      }

      id = R.id.collect_image;
      ImageView collectImage = ViewBindings.findChildViewById(rootView, id);
      if (collectImage == null) {
        break missingId;
      }

      id = R.id.collect_time;
      TextView collectTime = ViewBindings.findChildViewById(rootView, id);
      if (collectTime == null) {
        break missingId;
      }

      id = R.id.collect_title;
      TextView collectTitle = ViewBindings.findChildViewById(rootView, id);
      if (collectTitle == null) {
        break missingId;
      }

      id = R.id.comment_num;
      TextView commentNum = ViewBindings.findChildViewById(rootView, id);
      if (commentNum == null) {
        break missingId;
      }

      id = R.id.image_framelayout;
      FrameLayout imageFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (imageFramelayout == null) {
        break missingId;
      }

      // The root cast runs after eight successful lookups. A wrong root type is therefore reported
      // as ClassCastException only when cancel_target through image_framelayout are all present,
      // and before node_calculator and later IDs are checked.
      LinearLayout llReadHistoryItem = (LinearLayout) rootView;

      id = R.id.node_calculator;
      LinearLayout nodeCalculator = ViewBindings.findChildViewById(rootView, id);
      if (nodeCalculator == null) {
        break missingId;
      }

      id = R.id.one_line;
      View oneLine = ViewBindings.findChildViewById(rootView, id);
      if (oneLine == null) {
        break missingId;
      }

      // findChildViewById searches each child's whole subtree, so this view may sit at any depth
      // below the root.
      id = R.id.small_card_info;
      ConstraintLayout smallCardInfo = ViewBindings.findChildViewById(rootView, id);
      if (smallCardInfo == null) {
        break missingId;
      }

      id = R.id.water_mark_layout;
      WaterMarkSmallView waterMarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (waterMarkLayout == null) {
        break missingId;
      }

      // The twelve looked-up views, plus the root passed twice (as rootView and as
      // llReadHistoryItem), fill the fourteen constructor arguments.
      return new ItemReadHistoryBinding((LinearLayout) rootView, cancelTarget, cardInfoEndLayout,
          collectColumn, collectImage, collectTime, collectTitle, commentNum, imageFramelayout,
          llReadHistoryItem, nodeCalculator, oneLine, smallCardInfo, waterMarkLayout);
    }
    // The message reads "Missing required view with ID: " followed by the "package:type/entry"
    // name, such as "com.belvaren.zqzx:id/one_line".
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if comment_num is missing, the lookups through collect_title have already
    // succeeded, image_framelayout and every later ID are never examined, and the message names
    // comment_num.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
