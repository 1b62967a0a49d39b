/*
 * Holds typed references to the views of the dialog_live_desc layout, whose root is a
 * LinearLayout, so callers reach them without repeated lookups. Either inflate overload builds the
 * view tree and hands it to bind. bind looks up thirteen child views by id in the listed order and
 * passes them, with the root, to the private constructor. bind returns only when every lookup
 * succeeds; otherwise it throws, naming the first id it could not find. The instance keeps the
 * same view objects for its lifetime and holds no other state.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.text.justtext.JustTextView;

public final class DialogLiveDescBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable from outside only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivTag;

  /**
   * Declared as a Material Components ShapeableImageView, so a plain ImageView at this id fails
   * with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final LinearLayout llDesc;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView tvClose;

  /**
   * Typed as the app's JustTextView; the layout must use that class or a subclass for this id, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final JustTextView tvDesc;

  @NonNull
  public final TextView tvDescTag;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vSpace;

  @NonNull
  public final View viewStatus;

  /**
   * Reached only from bind, after every argument has been checked non-null, so each public field
   * is set once bind returns.
   */
  private DialogLiveDescBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivTag,
      @NonNull ShapeableImageView ivUserPic, @NonNull LinearLayout llDesc,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView tvClose,
      @NonNull JustTextView tvDesc, @NonNull TextView tvDescTag, @NonNull TextView tvFollow,
      @NonNull TextView tvName, @NonNull TextView tvTitle, @NonNull View vSpace,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivTag = ivTag;
    this.ivUserPic = ivUserPic;
    this.llDesc = llDesc;
    this.nestedScrollView = nestedScrollView;
    this.tvClose = tvClose;
    this.tvDesc = tvDesc;
    this.tvDescTag = tvDescTag;
    this.tvFollow = tvFollow;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.vSpace = vSpace;
    this.viewStatus = viewStatus;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get the concrete root type
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no LayoutParams from a container and is not attached anywhere.
   */
  @NonNull
  public static DialogLiveDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root;
    // attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.dialog_live_desc, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated root; it must be a LinearLayout, or the cast at construction
   * throws ClassCastException even when all children are found.
   */
  @NonNull
  public static DialogLiveDescBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the id that failed.
    missingId: {
      // Lookups search the root's descendants, not the root itself, and stop at the first absent
      // view: if cl_container exists but iv_tag does not, id is left at R.id.iv_tag and the rest
      // are not tried.
      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.iv_user_pic;
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.ll_desc;
      LinearLayout llDesc = ViewBindings.findChildViewById(rootView, id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      JustTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_tag;
      TextView tvDescTag = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTag == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_space;
      View vSpace = ViewBindings.findChildViewById(rootView, id);
      if (vSpace == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new DialogLiveDescBinding((LinearLayout) rootView, clContainer, ivTag, ivUserPic,
          llDesc, nestedScrollView, tvClose, tvDesc, tvDescTag, tvFollow, tvName, tvTitle, vSpace,
          viewStatus);
    }
    // getResourceName renders the id as package:type/entry, for example <package>:id/iv_tag, so
    // the message names the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never receive a partly built binding; a layout lacking any required view fails here
    // instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
