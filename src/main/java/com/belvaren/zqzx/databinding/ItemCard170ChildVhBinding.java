/*
 * Binds a LinearLayout holding a follow view, a user picture, a label image and a user name text,
 * exposing each as a typed final field. inflate builds the tree from its layout and passes it to
 * bind; bind looks up the four children in a fixed order and returns a binding only if every one
 * is found, otherwise it throws naming the first missing id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.follow.FollowShapeView;

public final class ItemCard170ChildVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FollowShapeView, so bind's assignment requires the layout element with this id to be
   * of that class or a subclass.
   */
  @NonNull
  public final FollowShapeView followView;

  @NonNull
  public final ShapeableImageView ivUserPic;

  /**
   * Field name kept as ivZqhLable; renaming it means updating every caller, because callers reach
   * the view through this field.
   */
  @NonNull
  public final ImageView ivZqhLable;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private; bind is the only caller, after null-checking all four views.
   */
  private ItemCard170ChildVhBinding(@NonNull LinearLayout rootView,
      @NonNull FollowShapeView followView, @NonNull ShapeableImageView ivUserPic,
      @NonNull ImageView ivZqhLable, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.followView = followView;
    this.ivUserPic = ivUserPic;
    this.ivZqhLable = ivZqhLable;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as a LinearLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemCard170ChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard170ChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root rather than the parent is returned and bound;
    // when requested, attaching follows as a separate step.
    View root = inflater.inflate(R.layout.k4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard170ChildVhBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // The first lookup; if it fails, the exception names this id no matter which other children
      // are also missing.
      id = R.id.j5;
      FollowShapeView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = R.id.ua;
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.Da;
      ImageView ivZqhLable = ViewBindings.findChildViewById(rootView, id);
      if (ivZqhLable == null) {
        break missingId;
      }

      // Checked last, so a missing name view is reported only when the other three views exist.
      id = R.id.Rq;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new ItemCard170ChildVhBinding((LinearLayout) rootView, followView, ivUserPic,
          ivZqhLable, tvUserName);
    }
    // Reached only through a break; getResourceName converts the failing id into a readable name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
