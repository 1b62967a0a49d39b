/*
 * Binds the item_card_my_follow_tag layout, whose LinearLayout root holds a follow control and a
 * name label. inflate builds the tree and passes it to bind, which resolves both children by id,
 * tv_name only after follow_view. bind throws naming the first absent one.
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
import com.belvaren.zqzx.widget.follow.FollowShapeView;

public final class ItemCardMyFollowTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FollowShapeView followView;

  @NonNull
  public final TextView tvName;

  private ItemCardMyFollowTagBinding(@NonNull LinearLayout rootView,
      @NonNull FollowShapeView followView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.followView = followView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardMyFollowTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardMyFollowTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the inflater takes layout params from it even though attachToRoot is
    // false; only the addView below depends on the flag.
    View root = inflater.inflate(R.layout.item_card_my_follow_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardMyFollowTagBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.follow_view;
      FollowShapeView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; otherwise ClassCastException is
      // thrown here rather than the missing-view error.
      return new ItemCardMyFollowTagBinding((LinearLayout) rootView, followView, tvName);
    }
    // Example: a root lacking tv_name leaves id at R.id.tv_name, so the message ends in that
    // resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
