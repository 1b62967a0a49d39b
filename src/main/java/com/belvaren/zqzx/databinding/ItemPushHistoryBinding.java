/*
 * Gives typed references to the item_push_history layout: a LinearLayout root, also held as
 * pushItem, a plain View under one_line, and three TextViews under push_summary, push_time and
 * push_title. inflate builds the tree and passes its root to bind. bind checks the IDs in order
 * and either returns a full holder or throws NullPointerException naming the first absent ID.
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

public final class ItemPushHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so a view of any class with the one_line ID is accepted.
   */
  @NonNull
  public final View oneLine;

  /**
   * Same object as rootView, taken by casting the root in bind.
   */
  @NonNull
  public final LinearLayout pushItem;

  @NonNull
  public final TextView pushSummary;

  @NonNull
  public final TextView pushTime;

  @NonNull
  public final TextView pushTitle;

  private ItemPushHistoryBinding(@NonNull LinearLayout rootView, @NonNull View oneLine,
      @NonNull LinearLayout pushItem, @NonNull TextView pushSummary, @NonNull TextView pushTime,
      @NonNull TextView pushTitle) {
    this.rootView = rootView;
    this.oneLine = oneLine;
    this.pushItem = pushItem;
    this.pushSummary = pushSummary;
    this.pushTime = pushTime;
    this.pushTitle = pushTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPushHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPushHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is never attached during inflation, so the returned View is the layout root, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.item_push_history, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPushHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.one_line;
      View oneLine = ViewBindings.findChildViewById(rootView, id);
      if (oneLine == null) {
        break missingId;
      }

      // This cast runs after the one_line lookup. A missing one_line therefore throws
      // NullPointerException even if the root is also the wrong type. Otherwise, a root that is
      // not a LinearLayout throws ClassCastException here, before the text views are checked.
      LinearLayout pushItem = (LinearLayout) rootView;

      id = R.id.push_summary;
      TextView pushSummary = ViewBindings.findChildViewById(rootView, id);
      if (pushSummary == null) {
        break missingId;
      }

      id = R.id.push_time;
      TextView pushTime = ViewBindings.findChildViewById(rootView, id);
      if (pushTime == null) {
        break missingId;
      }

      id = R.id.push_title;
      TextView pushTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushTitle == null) {
        break missingId;
      }

      return new ItemPushHistoryBinding((LinearLayout) rootView, oneLine, pushItem, pushSummary,
          pushTime, pushTitle);
    }
    // Example: if push_time is absent, push_summary has already been found, push_title is never
    // looked up, and the message names push_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
