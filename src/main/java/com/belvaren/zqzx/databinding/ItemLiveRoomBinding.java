/*
 * Holds typed references into the item_live_room layout: the FrameLayout root, stored privately
 * and also as the public room field, plus roomImage and roomName. The inflate overloads inflate
 * the layout and delegate to bind. bind checks both children and throws with the resource name of
 * the first missing id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemLiveRoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout room;

  @NonNull
  public final ImageView roomImage;

  @NonNull
  public final TextView roomName;

  private ItemLiveRoomBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout room,
      @NonNull ImageView roomImage, @NonNull TextView roomName) {
    this.rootView = rootView;
    this.room = room;
    this.roomImage = roomImage;
    this.roomName = roomName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for, so the root's
    // layout_ attributes are dropped until the caller adds it with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveRoomBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // room is the root itself, cast up front, so a root that is not a FrameLayout throws
      // ClassCastException before any id check.
      FrameLayout room = (FrameLayout) rootView;

      id = R.id.room_image;
      ImageView roomImage = ViewBindings.findChildViewById(rootView, id);
      if (roomImage == null) {
        break missingId;
      }

      id = R.id.room_name;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      return new ItemLiveRoomBinding((FrameLayout) rootView, room, roomImage, roomName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
