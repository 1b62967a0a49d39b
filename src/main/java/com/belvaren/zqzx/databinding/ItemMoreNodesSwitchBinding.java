/*
 * Holds typed references into the item_more_nodes_switch layout: the LinearLayout root, also
 * exposed as ianItem, plus closeIv, the FrameLayout ianItemDrag and the TextView ianName. Both
 * inflate overloads end in bind, which checks each child by id and either builds the holder or
 * throws, naming the first absent view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemMoreNodesSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final LinearLayout ianItem;

  @NonNull
  public final FrameLayout ianItemDrag;

  @NonNull
  public final TextView ianName;

  private ItemMoreNodesSwitchBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull LinearLayout ianItem, @NonNull FrameLayout ianItemDrag, @NonNull TextView ianName) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.ianItem = ianItem;
    this.ianItemDrag = ianItemDrag;
    this.ianName = ianName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreNodesSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreNodesSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_more_nodes_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreNodesSwitchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // close_iv is looked up before the root is cast, so a missing close_iv is reported even when
      // the root is not a LinearLayout.
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      // ianItem and rootView are the same object. This cast throws ClassCastException if the root
      // is not a LinearLayout and close_iv was found.
      LinearLayout ianItem = (LinearLayout) rootView;

      id = R.id.ian_item_drag;
      FrameLayout ianItemDrag = ViewBindings.findChildViewById(rootView, id);
      if (ianItemDrag == null) {
        break missingId;
      }

      id = R.id.ian_name;
      TextView ianName = ViewBindings.findChildViewById(rootView, id);
      if (ianName == null) {
        break missingId;
      }

      return new ItemMoreNodesSwitchBinding((LinearLayout) rootView, closeIv, ianItem, ianItemDrag,
          ianName);
    }
    // Example: with close_iv present but ian_name absent, the lookups of close_iv and
    // ian_item_drag succeed, id ends as R.id.ian_name, and the message ends in :id/ian_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
